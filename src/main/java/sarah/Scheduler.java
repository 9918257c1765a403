/*
 * Tracks transactions and locks for a concurrency-control scheduler and collects the operations it
 * emits. schedule() is the entry point: it advances a logical clock and refuses operations of
 * blocked, committed or rejected transactions. Otherwise it records a start time and passes the
 * operation to operation.accept(this), so the matching visit method decides what happens using
 * lock(), unlock(), block(), reject(), output() and the timestamp table. All state and the output
 * queue are guarded by the instance monitor, and takeOutput() drains what was emitted since the
 * last call. Lock rules come from the overridable lockTypesCompatible() and lockTypeUpgradeable(),
 * whose defaults answer false.
 */
package sarah;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import sarah.data.Data;
import sarah.operations.Abort;
import sarah.operations.Block;
import sarah.operations.Commit;
import sarah.operations.Lock;
import sarah.operations.LockType;
import sarah.operations.Operation;
import sarah.operations.OperationVisitor;
import sarah.operations.TerminationOperation;
import sarah.operations.Unlock;
import sarah.operations.Val;

public abstract class Scheduler implements OperationVisitor {
    
    /**
     * Stores for each lockType, the timestamps of the objects that are currently locked.
     * e.g., timestamps.get(READ_LOCK).get(data_x) stores the timestamp of the last (??)
     * readlock on data_x.
     */
    private final Map<LockType,Map<Data,Long>> timestamps;
    
    /**
     * Stores for each locktype, the transactions that hold a lock of that type on a certain data item.
     * e.g., locks.get(READ_LOCK).get(data_x) stores a list of all transactions that hold a read lock
     * on data_x.
     */
    private final Map<LockType,Map<Data,Set<Long>>> locks;
    /**
     * For each data item, the lock types that have been granted on it; checkLock and hasLock scan
     * only these types. A type is taken out when unlock or unlockAll empties its holder set for
     * that item.
     */
    private final Map<Data,Set<LockType>> activeLockTypes;
    
    /**
     * Status sets read by schedule(): an id in the blocked, committed or rejected set has its
     * further operations refused, and block() and unblock() move ids between active and blocked.
     */
    private final Set<Long> activeTransactions;
    private final Set<Long> blockedTransactions;
    private final Set<Long> committedTransactions;
    private final Set<Long> rejectedTransactions;
    
    /**
     * Operations emitted through output(), in emission order, until takeOutput() drains them.
     */
    private final LinkedList<Operation> outputQueue;
    
    /**
     * Logical clock, incremented once per schedule() call, including calls whose operation is
     * refused; start and end times are readings of it.
     */
    private long time;
    private final Map<Long,Long> startTimes;
    private final Map<Long,Long> endTimes;
    
    public Scheduler() {
        timestamps = new HashMap<LockType,Map<Data,Long>>();
        locks = new HashMap<LockType,Map<Data,Set<Long>>>();
        activeLockTypes = new HashMap<Data, Set<LockType>>();
        
        activeTransactions = new HashSet<Long>();
        blockedTransactions = new HashSet<Long>();
        committedTransactions = new HashSet<Long>();
        rejectedTransactions = new HashSet<Long>();
        
        outputQueue = new LinkedList<Operation>();
        
        time = 0;
        startTimes = new HashMap<Long,Long>();
        endTimes = new HashMap<Long,Long>();
    }
    
    /**
     * Returns true when the operation was let through and its transaction did not become blocked
     * while it was handled; returns false both for a refused operation and for one whose handling
     * called block(). Example: with time at 4, the first operation of transaction 7 makes time 5
     * and stores start time 5 for 7.
     */
    public final boolean schedule(Operation operation) {
        Preconditions.checkNotNull(operation);
        
        long t = operation.getTransaction();
        
        synchronized (this) {
            time++;

            // A refused operation has still consumed the clock tick above but changes nothing
            // else.
            if (blockedTransactions.contains(t) || committedTransactions.contains(t) || rejectedTransactions.contains(t)) {
                return false;
            }

            activeTransactions.add(t);
            // Only the first accepted operation sets the start time; later ones keep it.
            if (!startTimes.containsKey(t)) {
                startTimes.put(t, getTime());
            }

            // The visit method runs inside this monitor, so whatever it changes is seen by the
            // blocked check right after it.
            operation.accept(this);		
            return !blockedTransactions.contains(t);
        }
    }
    
    public final long getTime() {
        synchronized (this) {
            return time;
        }
    }
    
    /**
     * Negative ids answer Long.MIN_VALUE, before any real transaction; an id never scheduled
     * answers Long.MAX_VALUE, so comparisons place it after every started one.
     */
    public final long getStartTime(long transaction) {
        synchronized (this) {
            if (transaction < 0) {
                return Long.MIN_VALUE;
            }
            Long time = startTimes.get(transaction);
            return time != null ? time : Long.MAX_VALUE;
        }
    }
    
    /**
     * An id with no termination recorded yet answers Long.MAX_VALUE, which compares later than
     * every recorded end time.
     */
    public final long getEndTime(long transaction) {
        synchronized (this) {
            if (transaction < 0) {
                return Long.MIN_VALUE;
            }
            Long time = endTimes.get(transaction);
            return time != null ? time : Long.MAX_VALUE;
        }
    }
    
    /**
     * Alias of getStartTime, with the same sentinel values.
     */
    public final long getBOT(long transaction) {
        return getStartTime(transaction);
    }
    
    /**
     * Alias of getEndTime, with the same sentinel values.
     */
    public final long getEOT(long transaction) {
        return getEndTime(transaction);
    }
    
    public final void block(Operation operation) {
        Preconditions.checkNotNull(operation);
        
        block(operation.getTransaction());
    }
    
    /**
     * Emits a Block operation and moves the transaction from active to blocked, so schedule()
     * refuses its operations until unblock() or unblockAll().
     */
    public final void block(long transaction) {
        synchronized (this) {
            output(new Block(transaction));
            activeTransactions.remove(transaction);
            blockedTransactions.add(transaction);
        }
    }
    
    /**
     * Emits nothing and does not check whether the transaction was blocked.
     */
    public final void unblock(long transaction) {
        synchronized (this) {
            blockedTransactions.remove(transaction);
            activeTransactions.add(transaction);
        }
    }
    
    /**
     * Called by unlock and unlockAll so every waiting transaction can retry its pending operation.
     */
    public final void unblockAll() {
        //do not output a block operation        
        synchronized (this) {
            activeTransactions.addAll(blockedTransactions);
            blockedTransactions.clear();
        }        
    }
    
    public final boolean isActive(long transaction) {
        synchronized (this) {
            if (transaction < 0) {
                return false;
            }
            return activeTransactions.contains(transaction);
        }
    }
    
    public final boolean isBlocked(long transaction) {
        synchronized (this) {
            if (transaction < 0) {
                return false;
            }
            return blockedTransactions.contains(transaction);
        }
    }
    
    /**
     * Negative ids count as committed, in line with their start and end times of Long.MIN_VALUE.
     */
    public final boolean isCommitted(long transaction) {
        synchronized (this) {
            if (transaction < 0) {
                return true;
            }
            return committedTransactions.contains(transaction);
        }
    }

    public final boolean isRejected(long transaction) {
        synchronized (this) {
            if (transaction < 0) {
                return false;
            }
            return rejectedTransactions.contains(transaction);
        }
    }
    
    /**
     * Alias of isRejected.
     */
    public final boolean isAborted(long transaction) {
        return isRejected(transaction);
    }
    
    /**
     * Only emits an Abort; output() records the transaction as rejected and, if Abort is a
     * TerminationOperation, also ends it.
     */
    public final void reject(Operation operation) {
        Preconditions.checkNotNull(operation);
        
        long t = operation.getTransaction();
        
        synchronized (this) {
            output(new Abort(t));
        }
    }
    
    /**
     * Every emitted operation passes through here, so a Commit or Abort emitted this way also
     * updates the status sets.
     */
    public final void output(Operation operation) {
        Preconditions.checkNotNull(operation);
        
        synchronized (this) {
            long t = operation.getTransaction();


            // A termination is stamped with the current clock value, the same tick as the
            // schedule() call being handled.
            if (operation instanceof TerminationOperation) {
                activeTransactions.remove(t);
                endTimes.put(t, getTime());
            }

            // Commit and Abort are checked apart from the termination test, so they are recorded
            // as committed or rejected whatever their type hierarchy.
            if (operation instanceof Commit) {
                committedTransactions.add(t);
            }
            else if (operation instanceof Abort) {
                rejectedTransactions.add(t);
            }

            outputQueue.addLast(operation);
        }
    }
    
    /**
     * Copies and clears the queue in one monitor hold, so no operation is returned twice or lost
     * between callers; the returned list is new and belongs to the caller.
     */
    public final List<Operation> takeOutput() {
        List<Operation> operations = new ArrayList<Operation>();
        
        synchronized (this) {
            operations.addAll(outputQueue);              
            outputQueue.clear();
        }
        
        return operations;        
    }
    
    /**
     * A missing entry is created as Long.MIN_VALUE, so an item never stamped compares older than
     * any real timestamp; this getter therefore writes to the table.
     */
    public final long getTimestamp(Data data, LockType lockType) {
        Preconditions.checkNotNull(data);
        Preconditions.checkNotNull(lockType);
        
        synchronized (this) {
            Map<Data,Long> lockTypeTS = timestamps.get(lockType);

            if (lockTypeTS == null) {
                lockTypeTS = new HashMap<Data,Long>();
                timestamps.put(lockType, lockTypeTS);
            }

            Long ts = lockTypeTS.get(data);

            if (ts == null) {
                ts = Long.MIN_VALUE;
                lockTypeTS.put(data, ts);
            }

            return ts;
        }
    }
    
    /**
     * Overwrites any earlier timestamp for this item and lock type, creating the per-type map on
     * first use.
     */
    public final void setTimestamp(Data data, LockType lockType, long ts) {
        Preconditions.checkNotNull(data);
        Preconditions.checkNotNull(lockType);
        
        synchronized (this) {
            Map<Data,Long> lockTypeTS = timestamps.get(lockType);

            if (lockTypeTS == null) {
                lockTypeTS = new HashMap<Data,Long>();
                timestamps.put(lockType, lockTypeTS);
            }

            lockTypeTS.put(data, ts);
        }
    }
    
    /**
     * Runs with the monitor held by lock(). Refuses when another transaction holds a type on the
     * same item that lockTypesCompatible(requested, held) rejects; the requester's own locks never
     * conflict, which lets a transaction upgrade its own lock. Example: T1 holds a read lock on x
     * and T2 asks for a write lock; with the default compatibility of false this returns false. An
     * item with no active types always passes.
     */
    private boolean checkLock(long transaction, Data data, LockType lockType) {
        Preconditions.checkNotNull(data);
        Preconditions.checkNotNull(lockType);

        Set<LockType> dataActiveLockTypes = activeLockTypes.get(data);            
            if (dataActiveLockTypes != null) {
                
                for(LockType dataActiveLockType : dataActiveLockTypes) {                           
                    Map<Data,Set<Long>> dataLocks = locks.get(dataActiveLockType);                
                    if (dataLocks != null) {                                   
                        Set<Long> transactions = dataLocks.get(data);                        
                        if (transactions != null) {                    
                            for(long otherTransaction :transactions) {
                                if (otherTransaction != transaction) {                                
                                    if (!lockTypesCompatible(lockType, dataActiveLockType)) { 
                                        return false;
                                    } 
                                }
                            }
                        }                       
                    }
                 }                          
            }                      
        return true;
    }
    
    /**
     * Adds the transaction to the holder set of this type on this item and marks the type active
     * on the item. The Lock operation is emitted only when the transaction was not already a
     * holder, so a repeated request adds no duplicate output.
     */
    private void addLock(long transaction, Data data, LockType lockType) {        
        Preconditions.checkNotNull(data);
        Preconditions.checkNotNull(lockType);
        
        Map<Data,Set<Long>> dataLocks = locks.get(lockType);
        
        if (dataLocks == null) {
            // A TreeMap needs the Data keys to be mutually comparable, and unlockAll walks the
            // items in their sorted order.
            dataLocks = new TreeMap<Data,Set<Long>>();
            locks.put(lockType, dataLocks);
        }
        
        Set<Long> transactions = dataLocks.get(data);
        
        if (transactions == null) {
            transactions = new HashSet<Long>();
            dataLocks.put(data, transactions);
        }
        
        if (!transactions.contains(transaction)) {
            transactions.add(transaction);
            output(new Lock(transaction, lockType, data));
        }
        Set<LockType> dataActiveLockTypes = activeLockTypes.get(data);
        
        if(dataActiveLockTypes == null) {
            dataActiveLockTypes = new HashSet<LockType>();
            activeLockTypes.put(data, dataActiveLockTypes);
        }
        dataActiveLockTypes.add(lockType);        
    }
    
    /**
     * After a grant, drops the transaction from each other lock type on the item that
     * lockTypeUpgradeable(held, requested) says the new type supersedes. No Unlock operation is
     * emitted for a lock dropped this way.
     */
    private void removeWeakerLocks(long transaction, Data data, LockType lockType) {
        Preconditions.checkNotNull(data);
        Preconditions.checkNotNull(lockType); 
        
        Set<LockType> dataActiveLockTypes = activeLockTypes.get(data);
        
        if (dataActiveLockTypes != null) {
                        
            for(LockType dataActiveLockType : dataActiveLockTypes) {
                if (!dataActiveLockType.equals(lockType)) {
                    if (lockTypeUpgradeable(dataActiveLockType, lockType)) {
                        Map<Data,Set<Long>> dataLocks = locks.get(dataActiveLockType);                
                        if (dataLocks != null) {                            
                            Set<Long> transactions = dataLocks.get(data);                        
                            if (transactions != null) {                        
                                transactions.remove(transaction);                               
                            }
                        }                  
                    }                    
                }
            }      
        }
    }
    
    /**
     * On a grant the new lock is added before weaker ones are dropped, and true is returned. On
     * refusal a Lock operation is emitted, the lock tables stay unchanged and false is returned;
     * blocking the transaction is left to the caller.
     */
    public final boolean lock(long transaction, Data data, LockType lockType) {
        Preconditions.checkNotNull(data);
        Preconditions.checkNotNull(lockType);
        
        synchronized (this) {
            if (checkLock(transaction, data,lockType)) {
                addLock(transaction, data, lockType);
                removeWeakerLocks(transaction, data, lockType);
                
                return true;
            } 
            output(new Lock(transaction, lockType, data));            
            return false;            
        }        
    }
    
    /**
     * Answers true exactly when the transaction is in the holder set of lockType on the item. Both
     * passes read that same set; the first does so only when some active type on the item is one
     * lockType upgrades to. Holding a stronger lock therefore does not count as holding the weaker
     * one.
     */
    public final synchronized boolean hasLock(long transaction, Data data, LockType lockType) {
        Preconditions.checkNotNull(data);
        Preconditions.checkNotNull(lockType);
        
        Set<LockType> dataActiveLockTypes = activeLockTypes.get(data);            
        if (dataActiveLockTypes != null) {                               
            for(LockType dataActiveLockType : dataActiveLockTypes) {                
                if (lockTypeUpgradeable(lockType, dataActiveLockType)) {
                    Map<Data,Set<Long>> dataLocks = locks.get(lockType);                
                    if (dataLocks != null) {                                   
                        Set<Long> transactions = dataLocks.get(data);                        
                        if (transactions != null) {                    
                            if (transactions.contains(transaction)) {
                                return true;
                            }                                
                        }
                    }
                }               
             }
        }
                
        synchronized (this) {
            Map<Data,Set<Long>> dataLocks = locks.get(lockType);
            
            if (dataLocks == null) {
                return false;
            }
            
            Set<Long> transactions = dataLocks.get(data);
            
            if (transactions == null) {
                return false;
            }
            
            return transactions.contains(transaction);
        }
    }
    
    /**
     * Removes the transaction's lock of this type; when no holder is left, the type stops being
     * active on the item. Unlike unlockAll, no Unlock operation is emitted. Every blocked
     * transaction is unblocked afterwards, even if nothing was released.
     */
    public final void unlock(long transaction, Data data, LockType lockType) {
        Preconditions.checkNotNull(data);
        Preconditions.checkNotNull(lockType);
        
        synchronized (this) {
            Map<Data,Set<Long>> dataLocks = locks.get(lockType);

            if (dataLocks != null) {
                Set<Long> transactions = dataLocks.get(data);

                if (transactions != null) {
                    transactions.remove(transaction);
                    
                    if(transactions.isEmpty()) {
                        Set<LockType> dataActiveLockTypes = activeLockTypes.get(data);
                        if (dataActiveLockTypes != null) {
                            dataActiveLockTypes.remove(lockType);
                        }
                    }
                }
            }            
            unblockAll();
        }
    }
    
    /**
     * Releases every lock of this type held by the transaction, emitting one Unlock per released
     * item, then unblocks all blocked transactions so they retry.
     */
    public final void unlockAll(long transaction, LockType lockType) {
        Preconditions.checkNotNull(lockType);
        
        synchronized (this) {
            Map<Data,Set<Long>> dataLocks = locks.get(lockType);

            if (dataLocks != null) {
                for(Data data : dataLocks.keySet()) {
                    Set<Long> transactions = dataLocks.get(data);

                    if (transactions != null) {
                        if(transactions.contains(transaction)) {
                            transactions.remove(transaction); 
                            output(new Unlock(transaction, lockType, data));
                        }                            
                        
                        // Also checked for items the transaction did not hold, so a holder set
                        // left empty earlier, for example by removeWeakerLocks, has its type
                        // cleared here.
                        if(transactions.isEmpty()) {
                            Set<LockType> dataActiveLockTypes = activeLockTypes.get(data);
                            if (dataActiveLockTypes != null) {
                                dataActiveLockTypes.remove(lockType);
                            }
                        }
                    }                    
                }
            }            
            unblockAll();            
        }
    }
    
    /**
     * Overridable. The default treats every pair as conflicting, so any lock another transaction
     * holds on an item refuses a request.
     */
    public boolean lockTypesCompatible(LockType lockType1, LockType lockType2) {
        Preconditions.checkNotNull(lockType1);
        Preconditions.checkNotNull(lockType2);
        
        return false;
    }
    
    /**
     * Overridable. The default false means removeWeakerLocks drops nothing and the first pass of
     * hasLock never matches.
     */
    public boolean lockTypeUpgradeable(LockType existingLock, LockType requestedLock) {
        Preconditions.checkNotNull(existingLock);
        Preconditions.checkNotNull(requestedLock);
        
        return false;
    }
    
    
    /**
     * Lock, Block, Unlock and Val operations pass through schedule() without changing any state
     * here.
     */
    @Override
    public final void visit(Lock lock) {
        Preconditions.checkNotNull(lock);
    }
	
    @Override
    public final void visit(Block block) {
        Preconditions.checkNotNull(block);
    }
    
    @Override
    public final void visit(Unlock unlock) {
        Preconditions.checkNotNull(unlock);
    }
    
    @Override
    public final void visit(Val val) {
        Preconditions.checkNotNull(val);
    }
}
