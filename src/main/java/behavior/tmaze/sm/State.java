/*
 * Represents one state of the state machine. execute turns each stored action into an EffectThread
 * and runs it. Pooled threads wait until fireTrigger starts the ones whose trigger matches, and
 * stopAll interrupts the active threads and clears the pool. isStopped gates startUnlessStopped,
 * so a stopped state cannot launch new work.
 */
package behavior.tmaze.sm;

import behavior.tmaze.StateManager;
import behavior.tmaze.sm.thread.EffectThread;

import java.util.Iterator;
import java.util.Vector;

public class State {
    private Vector actions;
    private Vector pooledThreads;
    private Vector activeThreads;
    private String name;
    private volatile boolean isStopped = true;
    private boolean isLoopOut = false;
    
    public State(StateManager manager, String name) {
        this.name = name;
        actions = new Vector();
        pooledThreads = new Vector();
        activeThreads = new Vector();
    }
    
    public void execute(){
        isStopped = false;
        // Iterating over a copy lets addAction run during execute without a
        // ConcurrentModificationException.
        Iterator it = ((Vector)actions.clone()).iterator();
        while(it.hasNext()){
            EffectAction action = (EffectAction)it.next();
            // makeThread must return an EffectThread or this cast fails. Each thread.execute runs
            // on its own plain Thread, so execute returns without waiting for them.
            final EffectThread thread = (EffectThread)action.makeThread();
            Thread t = new Thread(){
                public void run(){
                    thread.execute(behavior.tmaze.sm.State.this);
                }
            };
            t.start();
        }
        isLoopOut = true;
    }
    
    public synchronized void fireTrigger(int trigger){
        // A copy is iterated because matching threads are removed from pooledThreads inside the
        // loop.
        Iterator it = ((Vector)pooledThreads.clone()).iterator();
        EffectThread thread;
        while (it.hasNext()){
            thread = (EffectThread)it.next();
            if(thread.getTrigger() == trigger){
				thread.start();
                pooledThreads.remove(thread);
                activeThreads.add(thread);
            }
        }
    }
    
    public synchronized void stopAll(){
        isStopped = true;
	    isLoopOut = false;
	    pooledThreads.removeAllElements();
	    // Active threads are interrupted but not joined, so each one must respond to the interrupt
	    // itself.
	    Iterator it = activeThreads.iterator();
	    while (it.hasNext()) {
	    	((Thread)it.next()).interrupt();
	    }
	    activeThreads.removeAllElements();
    }

    public void addAction(EffectAction action) {
        actions.add(action);
    }

	public String getName() {
		return name;
	}
	
	public synchronized void addActiveThread(Thread th) {
		activeThreads.add(th);
	}
	
	public synchronized void addPooledThread(Thread th){
		pooledThreads.add(th);
	}
	
	/**
	 * Starts th unless this state is stopped, under the lock that stopAll holds, so a stopped
	 * state starts no thread.
	 */
	public synchronized void startUnlessStopped(Thread th) {
		if (!isStopped) {
			th.start();
		}
	}
	
	public boolean isStopped(){
	    return isStopped;
	}
	
	public boolean isLoopOut() {
		return isLoopOut;
	}
}
