/*
 * Base class for data models that push changes to registered observers. Subclasses call
 * automaticNotify after a change, and it forwards to notifyObservers only while automaticUpdate is
 * true, which is the default. Observers are kept in a HashSet, so adding one twice returns false
 * and keeps a single entry, and the notification order is unspecified.
 */
package sarah;

import static com.google.common.base.Preconditions.checkNotNull;

import java.util.Collection;
import java.util.HashSet;

/*
 * Observer Pattern für MVC
 * Das Modell (Subject) informiert seine Observer mit update() über Änderungen
 */

public abstract class Model {

	boolean automaticUpdate;
	private final Collection<Observer> observers = new HashSet<>();

	public Model() {
		super();
		this.automaticUpdate = true;
	}

	public final boolean addObserver(Observer observer) {
		checkNotNull(observer);

		return observers.add(observer);
	}

	public final boolean removeObserver(Observer observer) {
		checkNotNull(observer);

		return observers.remove(observer);
	}

	protected final void automaticNotify() {
		if (automaticUpdate)
			notifyObservers();
	}

	public final void notifyObservers() {
		for (Observer observer : observers)
			synchronized (this) {
				observer.update(this);
			}
	}

	public final void setAutomaticUpdate(boolean automaticUpdate) {
		this.automaticUpdate = automaticUpdate;
	}

	public final boolean isAutomaticUpdate() {
		return automaticUpdate;
	}

}
