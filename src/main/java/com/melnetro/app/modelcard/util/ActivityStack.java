/*
 * Keeps a process-wide stack of live activities behind a lazily created singleton, so any screen
 * can finish others by class or all at once. The stack is static and created on the first
 * pushActivity; before that every method treats it as absent. Within this class finish() only asks
 * an activity to close, and entries leave the stack solely through removeActivity.
 */
package com.melnetro.app.modelcard.util;

import android.app.Activity;

import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
	private static Stack<Activity> activities;

	private static ActivityStack instance;
	private ActivityStack(){}
	public static ActivityStack getInstance(){
		if(ActivityStack.instance == null){
			ActivityStack.instance = new ActivityStack();
		}
		return ActivityStack.instance;
	}

	public void removeActivity(Activity e){
		if(activities!=null && e!=null){
			activities.remove(e);
		}
	}
	public void finishAllExceptMain(){
		if(activities!=null){
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = activities.elementAt(i);
				// Matches the exact class name, so subclasses of MainActivity are finished too.
				if(activity.getClass().getName().equals(MainActivity.class.getName()))
					continue;
				activity.finish();
			}
		}
	}
	
	public void finishAll(){
		if(activities!=null){
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = activities.elementAt(i);
				activity.finish();
			}
		}
	}

	public void pushActivity(Activity activity) {
		if (activities == null) {
			activities = new Stack<Activity>();
		}
		// Opening a chat finishes the earlier chat and everything above it
		if (activity.getClass().getName().equals(ChatActivity.class.getName())) {
			List<Activity> toDelete = new ArrayList<Activity>();
			boolean isFound = false;
			// Walks from the bottom, so the oldest chat and every entry above it are finished:
			// with [Main, Chat, Profile], pushing a chat finishes Chat and Profile, then adds the
			// new one on top.
			for (int i = 0; i < activities.size(); i++) {
				Activity activity1 = activities.elementAt(i);
				if (!isFound && ChatActivity.class.getName().equals(activity1.getClass().getName())) {
					isFound = true;
				}
				if (isFound) {
					toDelete.add(activity1);
				}
			}
			for (Activity activity1 : toDelete) {
				activity1.finish();
			}
		}
		activities.add(activity);
	}

	public void finishActivity(Class<?> cls) {
		Activity a = findActivity(cls);
		if (a != null)
			a.finish();
	}

	public Activity findActivity(Class<?> cls) {
		if (activities != null) {
			for (Activity a : activities) {
				if (a.getClass().equals(cls))
					return a;
			}
		}
		return null;
	}

	public Stack<Activity> getActivities() {
		return activities;
	}

}
