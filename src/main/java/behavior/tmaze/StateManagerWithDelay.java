/*
 * StateManager variant that also steps through delay values read from a file in the delays
 * directory, as space-separated integers on any number of lines. A bait-arm trigger arms
 * needDelay, and the next start-ROI trigger advances the index, wrapping to 0 after the last
 * value. getDelayValue returns the value at the current index. counter and needDelay are static,
 * so the constructor resets both.
 */
package behavior.tmaze;

import behavior.tmaze.gui.dialog.TMDialogManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class StateManagerWithDelay extends StateManager {

	private static boolean needDelay = false;
	private Vector delayValueStack;
	private static int counter = -1;
	public StateManagerWithDelay(){
		counter = -1;
		needDelay = false;
		delayValueStack = new Vector<Integer>();
		readDelayFile();
	}
	
	@Override
	public synchronized void fireTrigger(int trigger) {
		// The index moves before super.fireTrigger handles the start-ROI return, so anything that
		// return triggers already sees the next delay.
		if(trigger == rightBaitROI || trigger == leftBaitROI){
			needDelay = true;
		}else if(trigger == startPositionROI && needDelay){
			incrementDelayCounter();
			needDelay = false;
		}
		super.fireTrigger(trigger);
	}
	
	
	/**
	 * -1 means no step yet and is read as index 0; an empty list makes get throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getDelayValue(){
		if(counter == -1)
			counter = 0;
		return ((Integer)delayValueStack.get(counter)).intValue();
	}
	
	private void incrementDelayCounter(){
		// Example with three values: from -1 the first step lands on 0, then 1, 2, and back to 0.
		if(counter >= delayValueStack.size() - 1){
			counter = 0;
		}else
			counter++;
	}
	
	private void readDelayFile(){
		String path = TMExecuter.getDelaysPath();
		String fileName = TMDialogManager.getInstance().getDelayFileName();
		String line = null;
		BufferedReader reader = null;
		try {
			// Path and file name are joined as given, so the path needs its own trailing
			// separator. A token that is not an integer throws NumberFormatException, which
			// neither catch handles.
			reader = new BufferedReader(new FileReader(path+fileName));
			while ((line = reader.readLine()) != null) {
				StringTokenizer tokenizer = new StringTokenizer(line," ");
				while(tokenizer.hasMoreTokens()){
					String valueString = tokenizer.nextToken();
					delayValueStack.add(new Integer(valueString));
				}
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {}
		}
	}

}
