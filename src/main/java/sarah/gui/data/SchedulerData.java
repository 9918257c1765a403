package sarah.gui.data;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import sarah.Model;
import sarah.SchedulerRegister;
import sarah.SchedulerRunner;

/**
 * Container of SchedulerRunner-related Data
 * (for example, the currently chosen scheduler and the scheduler runner itself).
 * 
 */
public class SchedulerData extends Model {

    private SchedulerRunner schedulerRunner;
    private List<String> schedulerNames;
    private boolean paused;
    private String selectedSchedulerName;
    private long delay;

    public SchedulerData() {
        // Names are read once here. getSchedulerNames hands out copies of this list.
        schedulerNames = SchedulerRegister.instance().getSchedulerNames();
        // No scheduler is selected until setSelectedScheduler is called.
        selectedSchedulerName = null;
        schedulerRunner = null;
        paused = false;
        // Always non-negative. setDelay rejects negative values.
        delay = 1000;
    }

    public boolean isRunning() {
        synchronized (this) {
            // Running only means a runner is set. Setting null marks the scheduler stopped.
            return schedulerRunner != null;
        }
    }

    public boolean isPaused() {
        synchronized (this) {
            return paused;
        }
    }

    public void setPaused(boolean paused) {
        synchronized (this) {
            this.paused = paused;
            automaticNotify();
        }
    }

    /**
     * gives the name of the currently chosen scheduler.
     * 
     * @return currently chosen scheduler
     */
    public String getSelectedSchedulerName() {
        synchronized (this) {
            return selectedSchedulerName;
        }
    }

    /**
     * gives the names of all available schedulers.
     * 
     * @return current registered schedulers
     */
    public List<String> getSchedulerNames() {
        synchronized (this) {
            // A copy, so callers cannot change the stored list.
            return new ArrayList<>(schedulerNames);
        }
    }

    /**
     * sets thew scheduler selected as the new scheduler
     * 
     * @param schedulerName
     *            name of the scheduler, which should be selected
     */
    public void setSelectedScheduler(String schedulerName) {
        synchronized (this) {
            this.selectedSchedulerName = schedulerName;
            automaticNotify();
        }
    }

    /**
     * gets the current (active) scheduler runner
     * 
     * @return current scheduler runner
     */
    public SchedulerRunner getSchedulerRunner() {
        synchronized (this) {
            return schedulerRunner;
        }
    }

    /**
     * sets the active scheduler runner
     * 
     * @param schedulerRunner
     *            a scheduler runner fitting to the selected scheduler
     */
    public void setSchedulerRunner(SchedulerRunner schedulerRunner) {
        synchronized (this) {
            this.schedulerRunner = schedulerRunner;
            automaticNotify();
        }
    }

    public void setDelay(long newDelay) {
        synchronized (this) {
            // A negative value throws IllegalArgumentException and leaves delay unchanged, without
            // notifying.
            Preconditions.checkArgument(newDelay >= 0);
            this.delay = newDelay;
            automaticNotify();
        }
    }

    public long getDelay() {
        synchronized (this) {
            return delay;
        }
    }
}
