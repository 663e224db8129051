/*
 * Holds the parameters of one macro action line and builds a fresh worker thread for it each time
 * its state runs. MacroReader creates these actions and adds them to a State, and State.execute
 * calls makeThread for every action the state holds.
 */
package behavior.tmaze.sm;

import behavior.tmaze.StateManager;
import behavior.tmaze.TMConstants;
import behavior.tmaze.gui.dialog.TMDialogManager;
import behavior.tmaze.sm.thread.LeftFoodThread;
import behavior.tmaze.sm.thread.LeftPorkingThread;
import behavior.tmaze.sm.thread.ROIThread;
import behavior.tmaze.sm.thread.RightFoodThread;
import behavior.tmaze.sm.thread.RightPorkingThread;
import behavior.tmaze.sm.thread_delay.LeftFoodThreadWithDelay;
import behavior.tmaze.sm.thread_delay.LeftPorkingThreadWithDelay;
import behavior.tmaze.sm.thread_delay.ROIThreadWithDelay;
import behavior.tmaze.sm.thread_delay.RightFoodThreadWithDelay;
import behavior.tmaze.sm.thread_delay.RightPorkingThreadWithDelay;

public class EffectAction extends Thread {
    private StateManager manager;
    /**
     * Who should be chosen: CORRECT_RIGHT, CORRECT_LEFT or CORRECT_DEFAULT, as parsed by
     * MacroReader.
     */
    private int correct;
    /**
     * Either one of the LEFTBAIT, RIGHTBAIT, LEFTPORKING or RIGHTPORKING constants, or a plain ROI
     * number taken from the macro line.
     */
    private int trigger;
    /**
     * In milliseconds when built by MacroReader, which multiplies the macro's value by 1000.
     */
    private int delayTime = 0;
    private String nextState;
    /**
     * Set by a trailing "Y" on the macro line; only the delayed thread variants receive it.
     */
    private boolean refDelay = false;
    
    public EffectAction (StateManager manager, int correct, 
            int trigger, int delayTime, String nextState, boolean refDelay) {
        this.manager = manager;
        this.correct = correct;
        this.trigger = trigger;
        this.delayTime = delayTime;
        this.nextState = nextState;
        this.refDelay = refDelay;
    }
    
    /**
     * Affects only threads made after the call, since makeThread reads the field each time it
     * runs.
     */
    public void setDelayTime(int time) {
        this.delayTime = time;
    }
    
    public int getTrigger() {
        return trigger;
    }
    
    /**
     * The delay setting is read on every call, so each new thread follows the dialog's current
     * choice. The food and poke triggers get their own threads, any other trigger an ROI thread.
     * The two thread types take their arguments in different orders.
     */
    public Thread makeThread() {
        if(!TMDialogManager.getInstance().isDelayReferred()){
            switch (trigger) {
            case TMConstants.LEFTBAIT: return new LeftFoodThread(trigger, correct, delayTime, nextState, manager);
            case TMConstants.RIGHTBAIT: return new RightFoodThread(trigger, correct, delayTime, nextState, manager);
            case TMConstants.LEFTPORKING: return new LeftPorkingThread(trigger, correct, delayTime, nextState, manager);
            case TMConstants.RIGHTPORKING: return new RightPorkingThread(trigger, correct, delayTime, nextState, manager);
            }
            // Any trigger not matched above, such as ROI number 3, falls through the switch to
            // this ROI thread.
            return new ROIThread(trigger, correct, 
                    delayTime, nextState, manager);
        } else {
            switch (trigger) {
            case TMConstants.LEFTBAIT: return new LeftFoodThreadWithDelay(manager, correct, trigger, delayTime, nextState, refDelay);
            case TMConstants.RIGHTBAIT: return new RightFoodThreadWithDelay(manager, correct, trigger, delayTime, nextState, refDelay);
            case TMConstants.LEFTPORKING: return new LeftPorkingThreadWithDelay(manager, correct, trigger, delayTime, nextState, refDelay);
            case TMConstants.RIGHTPORKING: return new RightPorkingThreadWithDelay(manager, correct, trigger, delayTime, nextState, refDelay);
            }
            return new ROIThreadWithDelay(manager, correct, trigger,
                    delayTime, nextState, refDelay);
        }
    }
}
