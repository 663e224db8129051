package behavior.tmaze.sm;

import behavior.tmaze.StateManager;
import behavior.tmaze.gui.dialog.TMDialogManager;
import behavior.tmaze.sm.thread.ROIThread;
import behavior.tmaze.sm.thread_delay.ROIThreadWithDelay;

public class EffectAction extends Thread {
    private StateManager manager;
    private int correct;
    private int trigger;
    private int delayTime = 0;
    private String nextState;
    private boolean refDelay = false;
    
    /**
     * delayTime is in milliseconds; correct and trigger use the codes assigned by MacroReader.
     */
    public EffectAction (StateManager manager, int correct, 
            int trigger, int delayTime, String nextState, boolean refDelay) {
        this.manager = manager;
        this.correct = correct;
        this.trigger = trigger;
        this.delayTime = delayTime;
        this.nextState = nextState;
        this.refDelay = refDelay;
    }
    
    public void setDelayTime(int time) {
        this.delayTime = time;
    }
    
    public int getTrigger() {
        return trigger;
    }
    
    /**
     * The delay setting is read on every call, so each new thread follows the dialog's current
     * choice. The two thread types take their arguments in different orders.
     */
    public Thread makeThread() {
        if(!TMDialogManager.getInstance().isDelayReferred()){
            return new ROIThread(trigger, correct, 
                    delayTime, nextState, manager);
        } else {
            return new ROIThreadWithDelay(manager, correct, trigger,
                    delayTime, nextState, refDelay);
        }
    }
}
