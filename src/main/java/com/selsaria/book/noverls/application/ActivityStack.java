/*
 * Process-wide registry of open activities in insertion order, plus helpers that start activities
 * with a fixed or caller-chosen transition. exitApp finishes every registered activity, ends the
 * AppUnionSDK session, cancels all notifications, calls killBackgroundProcesses for the package by
 * reflection and exits the process.
 */
package com.selsaria.book.noverls.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.ops.appunion.sdk.AppUnionSDK;
import com.selsaria.book.noverls.activity.BaseActivity;

import java.lang.reflect.Method;
import java.util.LinkedList;

public class ActivityStack {
	
	private LinkedList<Activity> activities;
	private static ActivityStack instance;
	
	private ActivityStack() {
		activities = new LinkedList<Activity>();
	}
	
	/**
	 * Created on the first call and shared by every later caller.
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	
	public void startActivityWithTransition(Activity activity, Intent intent) {
		activity.startActivity(intent);
		// Both fixed-transition helpers apply the same enter and exit animation pair right after
		// the start call.
		activity.overridePendingTransition(2130968583, 2130968576);
	}
	
	public void startActivityForResultWithTransition(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(2130968583, 2130968576);
	}
	
	public void startActivityWithCustomTransition(Activity activity, Intent intent, int inAnim, int outAnim) {
		activity.startActivity(intent);
		// A zero for either animation skips the override, so the system default transition is
		// used.
		if (inAnim != 0 && outAnim != 0)
			activity.overridePendingTransition(inAnim, outAnim);
	}
	
	public LinkedList<Activity> getActivities() {
		// The live list itself is returned, so changes made by a caller change the registry.
		return activities;
	}
	
	public void removeActivity(Activity activity) {
		if (activities != null) {
			// remove(Object) drops only the first occurrence, so an activity added twice is still
			// listed once.
			int index = activities.indexOf(activity);
			if (index >= 0)
				activities.remove(activity);
		}
	}
	
	public void finishAllActivities() {
		while (activities.size() != 0) {
			// poll takes from the head, so activities finish oldest first and the list ends empty.
			activities.poll().finish();
		}
	}
	
	/**
	 * Any exception thrown in these steps is printed and the remaining steps are skipped, so the
	 * process then keeps running.
	 */
	public void exitApp(BaseActivity activity) {
		try {
			finishAllActivities();
			AppUnionSDK.getInstance(activity).quitSdk();
	    	NotificationManager nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
	    	nm.cancelAll();
			ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
			// invoked reflectively, then the process is terminated
			Method method = am.getClass().getDeclaredMethod("killBackgroundProcesses", new Class[]{String.class});
			method.setAccessible(true);
			method.invoke(am, new Object[]{activity.getPackageName()});
			System.exit(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
