package sarah.gui.data;

import sarah.Model;

/**
 * Container which stores, when teh about box should be shown or not.
 * 
 */
public class AboutData extends Model {

    private boolean showAbout = false;

    /**
     * according to the showAbout flag, the about-box is shown or not.
     * 
     * returns, if the about box should be shown.
     */
    public boolean shouldShowAbout() {
        boolean isShown;
        // Read under the same monitor as setShowAbout, so a value set on another thread is seen
        // here.
        synchronized (this) {
            isShown = showAbout;
        }

        return isShown;
    }

    /**
     * sets the showAbout flag and notes the observers (which possibly show the about dialog)
     * 
     * @param isShown
     *            if the about dialog should be shown
     */
    public void setShowAbout(boolean isShown) {
        synchronized (this) {
            showAbout = isShown;
            // Notifying inside the lock keeps concurrent setters notifying in the same order they
            // wrote the flag.
            automaticNotify();
        }
    }

}
