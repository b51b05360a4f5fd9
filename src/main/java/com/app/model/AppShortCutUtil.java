package com.app.model;

import android.content.Context;
import android.content.Intent;

/**
 * Unread-count badge on the launcher icon. Stock Android has no badge API, so the count is kept
 * here and offered to launchers that listen for the common BADGE_COUNT_UPDATE broadcast; other
 * launchers simply ignore it.
 */
public class AppShortCutUtil {

	private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	/** Last number shown on the badge; 0 means no badge. */
	private static int badgeNumber = 0;

	/**
	 * Shows number on the icon of the launcher activity; 0 or less clears the badge.
	 *
	 * @param context
	 * @param launcherActivity
	 *            the activity the launcher icon starts (AppConfig.startActivity)
	 * @param number
	 *            unread count
	 */
	public void showShortcutNumber(Context context, Class<?> launcherActivity, int number) {
		badgeNumber = number > 0 ? number : 0;
		if (context == null || launcherActivity == null) {
			return;
		}
		try {
			Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
			intent.putExtra("badge_count", badgeNumber);
			intent.putExtra("badge_count_package_name", context.getPackageName());
			intent.putExtra("badge_count_class_name", launcherActivity.getName());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			// A launcher without badge support is not an error.
		}
	}

	/**
	 * The number last set with showShortcutNumber.
	 */
	public static int getBadgeNumber() {
		return badgeNumber;
	}
}
