/*
 * Process-wide text log reached through the single shared instance: append() collects strings in
 * memory, and save() writes the whole buffer to log.txt in the working directory, replacing any
 * earlier file.
 */
package behavior.common.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logger {
	
	private static Logger singleton = new Logger();
	/**
	 * StringBuffer is synchronized, so appends from several threads do not interleave within one
	 * call.
	 */
	private StringBuffer buffer;
	
	private Logger(){
		buffer = new StringBuffer();
	}
	
	public static Logger getInstance(){
		return singleton;
	}
	
	public void append(String content){
		buffer.append(content);
	}
	
	public void save(){
		BufferedWriter writer;
		try {
			writer = new BufferedWriter(new FileWriter(new File("log.txt")));
			writer.write(buffer.toString());
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
