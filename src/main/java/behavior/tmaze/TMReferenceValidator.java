/*
 * Checks a reference file of "name=macroFile" lines. Keys are read by hand first, and there must
 * be at least one. Values are then looked up through Properties, and each must name a macro file
 * whose "correct" entry maps to a strategy other than "OTHER". Any exception during reading yields
 * false.
 */
package behavior.tmaze;

import behavior.common.gui.dialog.BehaviorDialog;
import behavior.tmaze.strategy.StrategyFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Properties;
import java.util.Vector;

public class TMReferenceValidator {

	public static boolean validate(String referenceFileName){
		File file = new File(referenceFileName);
		Vector nameList = new Vector();
		BufferedReader reader = null;
		try{
			reader = new BufferedReader(new FileReader(file));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// The "#" test runs before trimming, so an indented comment is parsed as data. A
				// blank line fails the same way as a line without "=".
				if (line.startsWith("#")) continue;
				line = line.trim();
				// A non-comment line with no "=" throws here, so validate returns false. The key
				// is trimmed as Properties trims it.
				String mouseName = line.substring(0, line.indexOf("=")).trim();
				nameList.add(mouseName);
			}
			reader.close();
			// A file that is empty or holds only comments is rejected.
			if(nameList.size() == 0) return false;
			Properties macroProperty = new Properties();
			FileInputStream input = new FileInputStream(referenceFileName);
			macroProperty.load(input);
			input.close();
			for(int i = 0; i < nameList.size(); i++){
				// A duplicate key is checked twice, each time against the value Properties kept
				// for it.
				if(getStrategyType(macroProperty.getProperty((String)nameList.elementAt(i))).equals("OTHER")){
					return false;
				}
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			try{
				if(reader != null) reader.close();
			}catch(Exception ex){}
			return false;
		}
	}

    /**
     * Reads the macro file from the macro folder and stops at the first non-comment line
     * containing "correct". It maps the text after that line's first "=" through StrategyFactory.
     * It returns "" when no such line exists, or after a missing-file dialog, and "OTHER" on other
     * exceptions. validate rejects only "OTHER".
     */
    static String getStrategyType(String macroFile){
		String result = "";
		String path = TMExecuter.getMacroPath();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(path + macroFile)));
			String line = "";
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#")) continue;
				if (line.indexOf("correct") != -1) {
					result = line.substring(line.indexOf("=") + 1).trim();
					result = StrategyFactory.getStrategyString(result);
					break;
				}
			}
			reader.close();
			return result.trim();

		} catch (FileNotFoundException e) {
			BehaviorDialog.showErrorDialog("Exception: " + e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			return "OTHER";
		}

		return result;
	}

}
