/*
 * Reads the macro file chosen in the dialog and turns its lines into actions on states. The first
 * line that is not a "#" comment sets the manager's strategy. Every later line that is neither a
 * comment nor blank becomes one EffectAction added to the named state, so the states file must
 * already have been read into the state table.
 */
package behavior.tmaze.sm;

import behavior.tmaze.StateManager;
import behavior.tmaze.TMConstants;
import behavior.tmaze.TMExecuter;
import behavior.tmaze.gui.dialog.TMDialogManager;
import behavior.tmaze.strategy.StrategyFactory;

import ij.IJ;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class MacroReader {
	
    public static void readMacroFile(StateManager manager) {
        String path = TMExecuter.getMacroPath();
        BufferedReader reader = null;
        try{
			reader = 
				new BufferedReader(new FileReader(
						path + TMDialogManager.getInstance().getMacroName()));
			String line;
			// This loop ends after the first non-comment line, and a blank line here is also taken
			// as the strategy line.
			while ((line = reader.readLine()) != null) {
				if(line.startsWith("#")) continue;
				// The strategy name is the text after the first "=", trimmed, so "key = value"
				// gives "value"; with no "=", indexOf returns -1 and the whole line is used.
				String strategyType = line.substring(line.indexOf("=")+1);
				strategyType = strategyType.trim();
				manager.setStrategy(StrategyFactory.getStrategy(strategyType));
				break;
			}
			
			// Reading resumes on the line after the strategy line.
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#")) continue;
				if(line.trim().equals("")) continue;
				makeActions(manager, line);
			}
			reader.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			IJ.error("No Such File : "
		        	+ path + TMDialogManager.getInstance().getMacroName());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {}
		}
    }
    
    /*
     * space separated tokens
     * 1. stateName
     * 2. correctAction ("LEFT" or "RIGHT")
     * 3. trigger (number, or "LFOOD", "RFOOD", "LPORKING", "RPORKING")
     * 4. DelayTime (seconds, "TIMELIMIT" or "PENALTY")
     * 5. next State
     * 6. optional "Y" to refer the delay
     */
    private static void makeActions(StateManager manager, String line){
        StringTokenizer tokenizer = new StringTokenizer(line, " ");
        String stateName = tokenizer.nextToken();
        // An unknown state name shows an error and ends the program.
        if (!manager.getStateTable().containsKey(stateName)) {
            IJ.error("error : the state is not defined");
            System.exit(1);
        }
        int correctOfAction = TMConstants.CORRECT_DEFAULT;
        int trigger;
        int delay;
        String nextStateName;
        boolean refDelay = false;
        
        // A line with fewer than five tokens makes nextToken throw NoSuchElementException, which
        // none of the catches in readMacroFile handle.
        String correctToken = tokenizer.nextToken();
        // RIGHT maps to CORRECT_RIGHT and LEFT to CORRECT_LEFT; any other word gives CORRECT_DEFAULT.
        if (correctToken.equals("RIGHT")) {
            correctOfAction = TMConstants.CORRECT_RIGHT;
        } else if (correctToken.equals("LEFT")) {
            correctOfAction = TMConstants.CORRECT_LEFT;
        } else {
            correctOfAction = TMConstants.CORRECT_DEFAULT;
        }
        
        /***
         * Trigger for instruments ON/OFF,
         *        or trigger for related ROI of moving
         */
        String triggerToken = tokenizer.nextToken();
        if (triggerToken.equals("RFOOD")) {
	        trigger = TMConstants.RIGHTBAIT;
	    } else if (triggerToken.equals("LFOOD")) {
	        trigger = TMConstants.LEFTBAIT;
	    } else if (triggerToken.equals("RPORKING")) {
	        trigger = TMConstants.RIGHTPORKING;
	    } else if (triggerToken.equals("LPORKING")) {
	        trigger = TMConstants.LEFTPORKING;
	    } else {
	        // Any other token must be an integer ROI number, otherwise a NumberFormatException is
	        // thrown.
	        trigger = new Integer(triggerToken);
	    }

        /***
         * Duration of this state.
         */
        String delayToken = tokenizer.nextToken();
        if (delayToken.equals("TIMELIMIT")) {
        	delay = TMDialogManager.getInstance().getTimeLimit() * 1000;
        } else if (delayToken.equals("PENALTY")) {
        	delay = TMDialogManager.getInstance().getPenalty() * 1000;
        } else {
        	delay = new Integer(delayToken).intValue() * 1000;
        }
        
        nextStateName = tokenizer.nextToken();
        // A sixth token other than "Y" leaves refDelay false, and any tokens after the sixth are
        // ignored.
        if (tokenizer.hasMoreTokens()) {
            String ref = tokenizer.nextToken();
            if (ref.equals("Y")) refDelay = true;
        }
        
        manager.getStateByName(stateName).addAction(
                new EffectAction(manager, correctOfAction, trigger, delay, nextStateName, refDelay));
    }
}
