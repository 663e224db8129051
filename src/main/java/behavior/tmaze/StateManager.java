/*
 * Runs a T-maze session as a state machine. The constructor loads states and their command arrays
 * through StatesFileReader and MacroReader. It asks the strategy for the first correct arm and
 * baits that arm, except under spontaneous alternation. TMAnalyzer passes ROI numbers to
 * fireTrigger, which advances the current State, records visits and choices in TMResultManager,
 * and rebaits on return to the start ROI. changeState applies each state's command array to
 * EController and scores a pending correct entry, and the end flag set by finalizeAnalysis or
 * interrupt is polled through isEndAnalyze.
 */
package behavior.tmaze;

import behavior.tmaze.TMResultManager.TestType;
import behavior.tmaze.command.EController;
import behavior.tmaze.gui.dialog.TMDialogManager;
import behavior.tmaze.sm.MacroReader;
import behavior.tmaze.sm.State;
import behavior.tmaze.sm.StatesFileReader;
import behavior.tmaze.strategy.AbstractStrategy;
import behavior.tmaze.strategy.Forced_AlternationStrategy;
import behavior.tmaze.strategy.LeftStrategy;
import behavior.tmaze.strategy.RightStrategy;
import behavior.tmaze.strategy.Spontaneous_AlternationStrategy;

import ij.IJ;

import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Hashtable;

public class StateManager {
	
	/**
	 * isEntered becomes true 200 ms after a correct bait-arm entry under a non-spontaneous
	 * strategy; the next changeState scores that entry and clears the flag. It is static, so the
	 * constructor resets it.
	 */
	protected static boolean isEntered = false;
	/**
	 * flag is set on the first bait-arm entry of a choice and cleared on return to the start ROI,
	 * so only that first entry is scored and rebaiting runs once per return.
	 */
	protected static boolean flag = false;
	protected Hashtable stateTable;					//key: stateName, value: stateObject
	/**
	 * Maps a state name to an int[] of command values; execute sends the first
	 * TMConstants.CommandNum (15) entries to EController, so each array needs at least 15 entries.
	 */
	protected Hashtable commandTable;
	/**
	 * Arm code from strategy.getNextCorrect, compared against CORRECT_RIGHT, CORRECT_LEFT and
	 * CORRECT_BOTH.
	 */
	protected int currentCorrect;
	protected final int rightBaitROI = 3;			//number means ROI number
	protected final int leftBaitROI = 1;			//number means ROI number
	protected final int startPositionROI = 5;		//number means ROI number
	private boolean end;
	protected State currentState = null;
	protected AbstractStrategy strategy;
	protected TMResultManager resultManager;
	/**
	 * Counts scored bait-arm entries; under forced alternation an odd count makes a pending
	 * success count as a forced result instead of a left or right one.
	 */
	protected int counterForForced = 0;

	public StateManager() {
		end = false;
		flag = false;
		isEntered = false;
		counterForForced = 0;
		
		stateTable = new Hashtable<String,State>();
		commandTable = new Hashtable<String,int[]>();
		StatesFileReader.readReferenceFile(this);
		MacroReader.readMacroFile(this);
		
		// The strategy must already be set at this point; both readers above receive this manager.
		currentCorrect = strategy.getNextCorrect(true);
		
		EController.createInfoWindow();
		
		if(!(strategy instanceof Spontaneous_AlternationStrategy))	//when this is spontaneous alternation, needn't to feed.
			EController.getEControllerInstance().feed(currentCorrect);
		
		resultManager = new TMResultManager(TMDialogManager.getInstance().getChoiceNum());
	}

	/**
	 * Under spontaneous alternation a 1 at command index 7, or otherwise at index 8, is set to 0;
	 * the array is the one stored in commandTable, so the change persists for later visits to this
	 * state.
	 */
	private void execute(State state) {
		int[] commands = (int[])commandTable.get(state.getName());
		if(commands.length >= 8 && commands[7] == 1 &&strategy instanceof Spontaneous_AlternationStrategy)
			commands[7] = 0;
		else if(commands.length >= 9 && commands[8]==1 && strategy instanceof Spontaneous_AlternationStrategy)
			commands[8] = 0;
		for (int i = 0; i < TMConstants.CommandNum; i++) {
			EController.getEControllerInstance().execute(i, commands[i]);
		}
	}

	/**
	 * Order matters: a pending entry is scored first, the old state is stopped, and the new
	 * state's commands reach EController before State.execute runs. An unknown name yields null
	 * and throws NullPointerException at getName.
	 */
	public synchronized void changeState(String nextState) {
		if(isEntered && !(strategy instanceof Spontaneous_AlternationStrategy))
			dealOmission();
		State state = (State) stateTable.get(nextState);
		if(currentState != null)
			currentState.stopAll();
		currentState = state;
		resultManager.addStateName(state.getName());
		execute(currentState);
		currentState.execute();
	}
	
	/**
	 * ST1 must exist in the state table; the start ROI is then logged as the first visited ROI.
	 */
	public void setInitialState(){
		this.changeState("ST1");
		resultManager.addVisitedROI(startPositionROI);
	}

	private void dealOmission() {
		// if forced alternation, this strategy is here.
		if(strategy instanceof Forced_AlternationStrategy && counterForForced%2 == 1){
			resultManager.addForcedResult(true);
		}else{
			switch (currentCorrect) {
				case TMConstants.CORRECT_RIGHT:
					resultManager.addRightCorrectResult(true);
					break;
				case TMConstants.CORRECT_LEFT:
					resultManager.addLeftCorrectResult(true);
					break;
				default:
					break;
			}
		}
		isEntered = false;
		// Scoring can complete the trial, which sets the end flag.
		if(resultManager.isTrialOver())
			this.finalizeAnalysis();
	}
	
	public int getStartRoi(){
		return startPositionROI;
	}

	public synchronized void fireTrigger(int trigger) {
		// The current state always receives the trigger before any scoring below.
		currentState.fireTrigger(trigger);
		// Returning to the start ROI after an arm choice closes that choice. The trace is reset,
		// the entry and choice number go to the result window, and the strategy picks the next
		// correct arm from the last result.
		if (flag && (trigger == startPositionROI)){
			TMMovieOrganizer.getInstance().resetTrace();
			resultManager.insertEnterToRoiResultWindow();
			resultManager.insertChoiceNumToWindow();
			int nextCorrect = this.strategy.getNextCorrect(this.resultManager.getLastResult());
			this.currentCorrect = nextCorrect;
			EController.setChoice(resultManager.getCurrentChoiceNum());
			if(!(strategy instanceof Spontaneous_AlternationStrategy)){
				// Rebaiting runs on its own thread, so fireTrigger returns without waiting through
				// the 500 ms gap between dropping all food and feeding; the thread reads
				// currentCorrect when it wakes.
				new Thread(){
					public void run(){
						EController.getEControllerInstance().dropAll();
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						EController.getEControllerInstance().feed(currentCorrect);
					}
				}.start();
			}
			flag = false;
			isEntered = false;
		}
		resultManager.addVisitedROI(trigger);	
		// Example: trigger 1 (left bait) while currentCorrect is CORRECT_RIGHT is wrong and
		// records addLeftCorrectResult(false). With CORRECT_NO or the default code, neither arm is
		// correct and nothing is recorded.
		if ((trigger == leftBaitROI || trigger == rightBaitROI) && !flag) {
			addStrategyHistory(trigger);
			this.flag = true;
			counterForForced++;
			if (isCorrect(trigger)) {
				if(strategy instanceof Spontaneous_AlternationStrategy){
					switch (currentCorrect) {
						case TMConstants.CORRECT_RIGHT:
							resultManager.addRightCorrectResult(true);
							break;
						case TMConstants.CORRECT_LEFT:
							resultManager.addLeftCorrectResult(true);
							break;
						default:
							break;
					}
					if(resultManager.isTrialOver())
						this.finalizeAnalysis();
				}else{
					// Correct entries under other strategies are not scored here; isEntered is
					// raised after 200 ms, and the next changeState scores the entry through
					// dealOmission.
					new Thread(){
						public void run(){
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							isEntered = true;
						}
					}.start();
				}
			} else {
				if(!isCorrect(trigger)){
					switch(currentCorrect){
						case TMConstants.CORRECT_RIGHT:
							resultManager.addLeftCorrectResult(false);
							break;
						case TMConstants.CORRECT_LEFT:
							resultManager.addRightCorrectResult(false);
							break;
						default:
							break;
					}
					this.isEntered = false;
					if(resultManager.isTrialOver())
						this.finalizeAnalysis();
				}
			}
		}
	}
	
	protected void addStrategyHistory(int trigger){
		if (trigger == rightBaitROI) {
			strategy.addHistory(TMConstants.CORRECT_RIGHT);
		} else if (trigger == leftBaitROI) {
			strategy.addHistory(TMConstants.CORRECT_LEFT);
		}
	}

	public Hashtable getStateTable() {
		return this.stateTable;
	}

	public Hashtable getCommandTable() {
		return this.commandTable;
	}

	public void setStrategy(AbstractStrategy strategy) {
		this.strategy = strategy;
	}

	public State getStateByName(String name) {
		return (State) stateTable.get(name);
	}

	public int getCorrect() {
		return currentCorrect;
	}

	public State getCurrentState() {
		return this.currentState;
	}
	
	/**
	 * CORRECT_BOTH accepts either bait ROI; any other code that is not a matching right or left
	 * accepts neither.
	 */
	protected boolean isCorrect(int trigger){
		if (currentCorrect == TMConstants.CORRECT_BOTH)
			return true;
		if(trigger == rightBaitROI && currentCorrect == TMConstants.CORRECT_RIGHT)
			return true;
		if(trigger == leftBaitROI && currentCorrect == TMConstants.CORRECT_LEFT)
			return true;
		return false;
	}
	
	public void finalizeAnalysis(){
		end = true;
	}
	
	/**
	 * Besides ending, this marks Alt and Shift as held in ImageJ's key state, so IJ's key queries
	 * then report them as pressed.
	 */
	public void interrupt(){
		end = true;
		IJ.setKeyDown(KeyEvent.VK_ALT);
		IJ.setKeyDown(KeyEvent.VK_SHIFT);
	}
	
	public boolean isEndAnalyze(){
		return end;
	}
	
	public void allSetOff(){
		if(!(strategy instanceof Spontaneous_AlternationStrategy))
			EController.getEControllerInstance().allSetOff();
	}

	public void setEndTime(int time) {
		this.resultManager.setEndTime(time);		
	}
	
	/**
	 * instanceof picks the TestType, so a subclass is saved under its parent's type, and any other
	 * strategy saves as UNKNOWN.
	 */
	public void save(boolean isFirst){
		if(strategy instanceof LeftStrategy){
			resultManager.save(isFirst,TestType.LEFT);
		}else if(strategy instanceof RightStrategy){
			resultManager.save(isFirst,TestType.RIGHT);
		}else if(strategy instanceof Forced_AlternationStrategy){
			resultManager.save(isFirst,TestType.FORCED_ALTERNATION);
		}else if(strategy instanceof Spontaneous_AlternationStrategy){
			resultManager.save(isFirst,TestType.SPONTANEOUS_ALTERNATION);
		}else{
			resultManager.save(isFirst,TestType.UNKNOWN);
		}
		EController.getEControllerInstance().save();
	}
	
	public void dropAll(){
		// currentState must already be set, which setInitialState does.
		this.currentState.stopAll();
		if(!(strategy instanceof Spontaneous_AlternationStrategy))
			EController.getEControllerInstance().dropAll();
	}
	
	public void setTotalDistanceToResultManager(double distance){
		this.resultManager.setTotalDistance(distance);
	}
	
	public void setLatency(double latency){
		this.resultManager.setLatency(latency);
	}
	
	public void setCalendar(Calendar calendar){
		this.resultManager.setCalendar(calendar);
	}

	public String getStrategyString(){
		return this.strategy.getString();
	}
	
	public void disposeWindows(){
		this.resultManager.disposeWindows();
		EController.getEControllerInstance().disposeInfoWindow();
	}
	
	public void initializeResultWindows(){
		resultManager.initializeResultWindows();
	}
}
