package com.app.model;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the activities that registered themselves (main tabs, avatar pages and the like) so that
 * logout, re-register and exit can close them all at once.
 */
public class ActivityManager {

	/**
	 * Created on first use; getInstance is synchronized, so only one instance is ever made.
	 */
	private static ActivityManager _instance = null;

	/** Registered activities, oldest first. */
	private final List<Activity> activityStack = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getInstance() {
		if (_instance == null) {
			_instance = new ActivityManager();
		}
		return _instance;
	}

	/**
	 * Registers an activity. Activities that already finished are dropped first, so the list does
	 * not grow with every screen that was opened and closed; adding the same activity twice keeps
	 * one entry.
	 */
	public synchronized void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		removeFinished();
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * Finishes every registered activity that is still open and forgets them all.
	 */
	public synchronized void finishAllActivity() {
		// The list is cleared before any finish runs, so a call back into this manager during
		// finish sees an empty list and cannot disturb the loop over the copy.
		List<Activity> copy = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		// Newest first, the reverse of registration order.
		for (int i = copy.size() - 1; i >= 0; i--) {
			Activity activity = copy.get(i);
			// Activities already finishing are skipped, so none is finished twice.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Leaves the app: closes every registered activity. The process itself is not killed, since
	 * the caller still reports the background state to the service afterwards.
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}

	/**
	 * Modifies the list without its own lock; it is called only from the synchronized addActivity.
	 */
	private void removeFinished() {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity == null || activity.isFinishing()) {
				it.remove();
			}
		}
	}
}
