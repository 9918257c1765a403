/*
 * Keeps a process-wide map from display names to Scheduler subclasses and builds instances by name
 * through reflection. The single instance is created lazily on first use and starts with "No
 * Scheduler" registered.
 */
package sarah;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SchedulerRegister {
	
	private static SchedulerRegister register = null;
	
	public static SchedulerRegister instance() {
		if( register == null ) {
			register = new SchedulerRegister();
		}
		
		return register;
	}	
	
	private Map<String, Class<? extends Scheduler>> schedulerClasses = null;
	
	private SchedulerRegister() {
		schedulerClasses = new HashMap<String, Class<? extends Scheduler>>();
		
		registerScheduler("No Scheduler", NoScheduler.class);
	}
	
	/**
	 * The first registration of a name wins; a duplicate returns false and leaves the earlier
	 * class in place.
	 */
	public final boolean registerScheduler(String name, Class<? extends Scheduler> schedulerClass) {
		Preconditions.checkNotNull(name);
		Preconditions.checkNotNull(schedulerClass);
		
		if(!schedulerClasses.containsKey(name)) {
			schedulerClasses.put(name, schedulerClass);
			return true;
		}
		
		return false;
	}
	
	public static final boolean register(String name, Class<? extends Scheduler> schedulerClass) {
		return instance().registerScheduler(name, schedulerClass);
	}
	
	public final Class<? extends Scheduler> getSchedulerClass(String name) {
		Preconditions.checkNotNull(name);
		
		return schedulerClasses.get(name);
	}
	
	/**
	 * Returns null for an unknown name; Class.newInstance needs an accessible no-argument
	 * constructor and passes on the exceptions it raises.
	 */
	public final Scheduler createScheduler(String name) throws InstantiationException, IllegalAccessException {
		Preconditions.checkNotNull(name);
		
		Class<? extends Scheduler> schedulerClass = getSchedulerClass(name);
		
		return schedulerClass != null ? schedulerClass.newInstance() : null;
	}	
	
	/**
	 * A sorted copy, so callers may change it freely.
	 */
	public final List<String> getSchedulerNames() {
		List<String> names = new ArrayList<String>(schedulerClasses.keySet()); 
				
		Collections.sort(names);
		
		return names;
	}
}
