/*
 * Drives a Scheduler on its own thread. Callers queue operations, run() feeds them to the
 * scheduler in order, and each batch the scheduler emits is appended to an output queue and
 * announced to the registered listeners. Both queues and the wait/notify use this object's
 * monitor, while each listener set is guarded by its own monitor. After each accepted operation,
 * run() sleeps for the configured delay and restarts from the head of the queue. It waits on the
 * monitor while paused or empty until addOperation, setPaused or finish wakes it.
 */
package sarah;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sarah.operations.Operation;

public final class SchedulerRunner implements Runnable {

    private boolean finished;
    private boolean paused;
    private long delay;
	
    private final Scheduler scheduler;
	
    /**
     * Operations not yet accepted, in arrival order; one leaves only when it is accepted or when
     * its transaction is found rejected or committed.
     */
    private final LinkedList<Operation> inputQueue;
    private final LinkedList<Operation> outputQueue;
	
    private final Set<OutputListener> outputListeners;
    private final Set<RejectedOperationListener> rejectedOperationListeners;
	
    public SchedulerRunner(Scheduler scheduler) {
        Preconditions.checkNotNull(scheduler);
		
        this.scheduler = scheduler;
        this.inputQueue = new LinkedList<Operation>();
        this.outputQueue = new LinkedList<Operation>();
        this.finished = false;
        this.paused = false;
        this.delay = 1000;
		
        this.outputListeners = new HashSet<OutputListener>();
        this.rejectedOperationListeners = new HashSet<RejectedOperationListener>();
    }
	
    @Override
    public final void run() {
        // Each pass works on a snapshot, so operations added meanwhile wait for the next pass.
        while (!finished) {
            List<Operation> input = null;
            synchronized(this) {
                input = new ArrayList<Operation>(inputQueue);
            }
			
            // Transactions found blocked during this pass; their later operations are skipped so
            // they cannot run ahead of the blocked one.
            Set<Long> blockedTransactions = new HashSet<Long>();
			
            for(Operation o : input) {
                long t = o.getTransaction();
                if (blockedTransactions.contains(t)) {
                    continue;
                }
				
                if (scheduler.schedule(o)) {
                    synchronized(this) {
                        inputQueue.remove(o);
                    }
					
                    List<Operation> newOutput = scheduler.takeOutput();
					
                    if(!newOutput.isEmpty()) {
                        synchronized(this) {
                            outputQueue.addAll(newOutput);
                        }
						
                        synchronized(outputListeners) {
                            for(OutputListener listener : outputListeners) {
                                listener.operationOutput(new OutputEvent(this, scheduler, o, newOutput));
                            }
                        }
							
                        // An accepted operation that does not appear in its own output batch is
                        // reported to the rejection listeners as well.
                        if(!newOutput.contains(o)) { //operation rejected
                            synchronized(rejectedOperationListeners) {
                                for(RejectedOperationListener listener : rejectedOperationListeners){
                                    listener.operationRejected(new RejectedOperationEvent(this, scheduler, o));
                                }
                            }							
                        }
                    }				
					
                    try {
                        Thread.sleep(delay);
                    } 
                    catch (InterruptedException e) {
                        //do nothing
                    }
					
                    // Restarting lets operations of transactions unblocked by this step be retried
                    // in their original order.
                    break; //start with input again from the first position
                }
                // Refused because the transaction has already ended: the operation can never run,
                // so it is dropped and reported as rejected.
                if (scheduler.isRejected(t) || scheduler.isCommitted(t)) {
                    synchronized(this) {
                        inputQueue.remove(o);
                    }
						
                    synchronized(rejectedOperationListeners) {
                        for(RejectedOperationListener listener : rejectedOperationListeners) {
                            listener.operationRejected(new RejectedOperationEvent(this, scheduler, o));
                        }
                    }
                } 
                else {
                    // Otherwise the transaction is blocked; its operation stays queued, and any
                    // output the refused call produced is still forwarded.
                    blockedTransactions.add(t);
					
                    List<Operation> newOutput = scheduler.takeOutput();
					
                    if (!newOutput.isEmpty()) {
                        synchronized(this) {
                            outputQueue.addAll(newOutput);
                        }
							
                        synchronized(outputListeners) {
                            for(OutputListener listener : outputListeners) {
                                listener.operationOutput(new OutputEvent(this, scheduler, o, newOutput));
                            }
                        }
							
                        try {
                            Thread.sleep(delay);
                        } 
                        catch (InterruptedException e) {
                            //do nothing
                        }
                    }
                }
            }
			
            synchronized (this) {
                // The pause flag is only checked here, so a pass already under way completes
                // first.
                while((paused || inputQueue.isEmpty()) && !finished) {
                    try {
                        this.wait();
                    } 
                    catch (InterruptedException e) {
                        //do nothing
                    }
                }
            }
        }
    }
	
    public final void addOperation(Operation operation) {
        Preconditions.checkNotNull(operation);
		
        synchronized(this) {
            inputQueue.addLast(operation);
            this.notifyAll();
        }
    }
	
    public final void addOperations(List<Operation> operations) {
        Preconditions.checkNotNull(operations);
		
        synchronized(this) {
            inputQueue.addAll(operations);
            this.notifyAll();
        }
    }
	
    public final List<Operation> takeOutput() {
        List<Operation> operations = new ArrayList<Operation>();
        
        synchronized (this) {
            operations.addAll(outputQueue);              
            outputQueue.clear(); 
        }
        
        return operations;        
    }
	
    /**
     * The flag is set before notifying, so a thread woken from wait sees it and leaves the loop
     * once its current pass ends.
     */
    public final void finish() {
        this.finished = true;
			
        synchronized(this) {
            this.notifyAll();
        }
    }
	
    /**
     * Notifying wakes a waiting run() so it rechecks the flag; unpausing resumes it.
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
	
        synchronized(this) {
            this.notifyAll();
        }
    }
	
    public final boolean isPaused() {
        return this.paused;
    }
	
    /**
     * Milliseconds that run() sleeps after each accepted operation and after each blocked one that
     * produced output; zero means no pause.
     */
    public final void setDelay(long delay) {
        Preconditions.checkArgument(delay >= 0);
		
        this.delay = delay;
    }
	
    public final long getDelay() {
        return delay;
    }
	
    /**
     * Listeners are called on the runner thread while their set's monitor is held.
     */
    public final void addOutputListener(OutputListener outputListener) {
        Preconditions.checkNotNull(outputListener);
		
        synchronized(outputListeners) {
            outputListeners.add(outputListener);
        }
    }
	
    public final void removeOutputListener(OutputListener outputListener) {
        Preconditions.checkNotNull(outputListener);
		
        synchronized(outputListeners) {
            outputListeners.remove(outputListener);
        }
    }
	
    public final void removeAllOutputListeners() {
		synchronized(outputListeners) {
            outputListeners.clear();
        }
	}
	
    public final void addRejectedOperationListener(RejectedOperationListener rejectedOperationListener) {
        Preconditions.checkNotNull(rejectedOperationListener);
		
        synchronized(rejectedOperationListeners) {
            rejectedOperationListeners.add(rejectedOperationListener);
        }
    }
	
    public final void removeRejectedOperationListener(RejectedOperationListener rejectedOperationListener) {
        Preconditions.checkNotNull(rejectedOperationListener);
		
        synchronized(rejectedOperationListeners) {
            rejectedOperationListeners.remove(rejectedOperationListener);
        }
    }
	
    public final void removeAllRejectedOperationListeners() {
		synchronized(rejectedOperationListeners) {
            rejectedOperationListeners.clear();
        }
    }
}
