/*
 * Reads the states file chosen in the dialog and registers every line that is neither blank nor a
 * "#" comment as a State in the manager's state table. The line's integer commands go into the
 * command table under the same name. This must run before MacroReader, which rejects actions for
 * states that are not in the table.
 */
package behavior.tmaze.sm;

import behavior.tmaze.StateManager;
import behavior.tmaze.TMConstants;
import behavior.tmaze.TMExecuter;
import behavior.tmaze.gui.dialog.TMDialogManager;

import ij.IJ;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class StatesFileReader {
	
	public static void readReferenceFile(StateManager manager) {
		String path = TMExecuter.getMacroPath();
		BufferedReader reader = null;
		try{
			reader = new BufferedReader(new FileReader(path +
					TMDialogManager.getInstance().getStatesFileName()));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#") || line.trim().equals("")) continue;
				register(manager, line);
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			IJ.error("No Such File :" + path +
					TMDialogManager.getInstance().getStatesFileName());
		} catch (IOException e) {
			e.printStackTrace();
			IJ.error("Cannot read :" + path +
					TMDialogManager.getInstance().getStatesFileName());
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {}
		}
	}
	
    /**
     * Line format: a state name, then up to CommandNum integer commands. Missing values stay 0 and extra
     * ones are ignored, e.g. "S1 3 4" gives [3, 4, 0, ...].
     */
    private static void register(StateManager manager, String line) {
        StringTokenizer tokenizer = new StringTokenizer(line, " ");
        String stateName = tokenizer.nextToken();
        Hashtable stateTable = manager.getStateTable(); 
        int commandNum = TMConstants.CommandNum;
        // A repeated name keeps its first State object and only shows an error, while its commands
        // still replace the earlier ones.
        if (!stateTable.containsKey(stateName)) {
            stateTable.put(stateName, new State(manager, stateName));
        } else {
            IJ.error("No such state Name as " + stateName + " : " 
                    + "check your reference file and macro file ");
        }
        
        int[] commands = new int[commandNum];
        for (int i = 0; i < commandNum; i++) commands[i] = 0;
        int i;
        for (i = 0; i < commandNum && tokenizer.hasMoreTokens(); i++) {
            String command = tokenizer.nextToken();
            // A non-integer command throws NumberFormatException, which readReferenceFile does not
            // catch. The same array is put on every pass, so a line with only a state name adds no
            // command table entry.
            commands[i] = new Integer(command).intValue();
            manager.getCommandTable().put(stateName, commands);
        }
    }
}
