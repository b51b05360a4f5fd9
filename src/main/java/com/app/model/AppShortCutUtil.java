package com.app.model;

import android.content.Context;
import android.content.Intent;

/**
 * Unread-count badge on the launcher icon. Stock Android has no badge API, so the count is kept
 * here and offered to launchers that listen for the common BADGE_COUNT_UPDATE broadcast; other
 * launchers simply ignore it.
 */
public class AppShortCutUtil {

	/**
	 * Launchers that listen for this broadcast match the action literally, so the string must stay
	 * exactly as it is.
	 */
	private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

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
		if (context == null || launcherActivity == null) {
			return;
		}
		try {
			Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
			// Negative counts are clamped, e.g. -3 is sent as 0, which clears the badge.
			intent.putExtra("badge_count", number > 0 ? number : 0);
			intent.putExtra("badge_count_package_name", context.getPackageName());
			// The full class name together with the package name tells the launcher which icon
			// carries the badge.
			intent.putExtra("badge_count_class_name", launcherActivity.getName());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			// A launcher without badge support is not an error.
		}
	}
}
