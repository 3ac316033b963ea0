/*
 * Keeps a shared registry of live activities so that screens can be closed together. getInstance()
 * creates one object lazily and every caller shares its lists. Activities add and remove
 * themselves, and exit() or exitToHome() then finishes entries of the main list.
 */
package com.garbedor.hpzline.util;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class ExitApp extends Application {
	
	private List<Activity> activityList = new LinkedList<Activity>();
	private List<Activity> serviceActivityList = new LinkedList<Activity>();
	private List<Activity> newsActivityList = new LinkedList<Activity>();
	private static ExitApp instance;
	private boolean flag = false;
	
	private ExitApp(){
		
	}
	
	public static ExitApp getInstance(){
		if(null == instance){
			instance = new ExitApp();
		}
		return instance;
	}
	
	public void addActivity(Activity activity){
		activityList.add(activity);
	}
	
	public void removeActivity(Activity activity){
		activityList.remove(activity);
	}
	
	public void exit(){
		for(Activity activity : activityList){
			activity.finish();
		}
	}
	
	public void addServiceActivity(Activity activity){
		serviceActivityList.add(activity);
	}
	
	public void removeServiceActivity(Activity activity){
		serviceActivityList.remove(activity);
	}
	
	public void addNewsActivity(Activity activity){
		newsActivityList.add(activity);
	}
	
	public void removeNewsActivity(Activity activity){
		newsActivityList.remove(activity);
	}
	
	public void exitToHome(){
		// Counts down from the last entry to index 1, which leaves the first-added activity open:
		// with four entries it finishes indexes 3, 2 and 1. Entries stay in the list until
		// removeActivity runs.
		for(int index = activityList.size()-1;index > 0;index --){
			Activity activity = activityList.get(index);
			activity.finish();
		}
	}

}
