/*
 * Builds and posts two kinds of status-bar notifications: push notices and download-progress
 * notices. A push passes from a showPushNotification overload through showNotify, which takes a
 * cycling id, to the public updatePushNotify, which sets the avatar and then calls the private
 * overload to fill in text, sound, vibration, lights and the tap intent before posting. The field
 * form is shared state: each push overload sets it, and the final step reads it into the tap
 * intent, so it has to be set before showNotify runs. Download notices are built once per task
 * flag and then only refreshed by updateNotification.
 */
package com.app.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadTask;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.form.NotificationForm;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PushB;
import com.app.util.MLog;
import com.app.util.Util;
import com.lanbetia.base.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class NotificationsManager {
	/**
	 * Base of the push id range; the first id handed out is one above it.
	 */
	public final int PUSH_ID = 10000;
	/**
	 * Zero or less means push ids grow without wrapping; a positive value limits how many push ids
	 * are in use at once.
	 */
	private int maxShowCount = 0;
	private int currPushID = PUSH_ID;
	
	private Context mContext;
	/**
	 * Download notifications, keyed by the task flag; created lazily by initMap.
	 */
	private HashMap<Integer, Notification> notifications = null;
	/**
	 * Push notifications, keyed by push id; created lazily by getPushId and emptied by
	 * removeNotification().
	 */
	private HashMap<Integer, Notification> pushNotifications = null;
	private NotificationManager nm;
	private SysConfigB sysConfig = null;
	/**
	 * The form of the push being posted now, written by each showPushNotification overload and
	 * read when the tap intent is built.
	 */
	private NotificationForm form = null;
	private int notificationIcon = -1;
	/**
	 * A resource id used as the avatar for every push; -1 means the avatar image is loaded from
	 * the push instead.
	 */
	private int notificationImg = -1;
	private Vibrator vibrator = null;
    /**
     * Waits 100 ms, then vibrates for 300 ms.
     */
    long[] vibratorPattern = new long[]{100, 300 };

	@SuppressWarnings("deprecation")
	public NotificationsManager(Context context, int maxShowCount, int icon) {
		// Keeps the application context, so this manager does not hold on to the caller's
		// activity.
		mContext = context.getApplicationContext();
		nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		sysConfig = RuntimeData.getInstance().getConfigData();
		this.maxShowCount = maxShowCount;
		this.notificationIcon = icon;
		notificationImg=ControllerFactory.getAppController().getAppConfig().notificationImg;
		
		// If the vibrator service lookup fails, vibrator stays null and a push falls back to the
		// default vibration flag.
		try {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
        	vibrator = null;
        }
	}
	
	/**
	 * Cycles through ids above PUSH_ID. With maxShowCount 3 it returns 10001, 10002 and 10003; the
	 * next call sees 10003 >= 10003, resets to 10000 and returns 10001 again, so the oldest
	 * notification is replaced.
	 */
	private int getPushId(){
		if(pushNotifications==null){
			pushNotifications = new HashMap<Integer, Notification>();
		}
		
		if (maxShowCount>0 && currPushID >= PUSH_ID + maxShowCount) {
			currPushID = PUSH_ID;
		}
		currPushID++;
		MLog.e("push", "id"+currPushID);
		return currPushID;
	}

	public void showPushNotification(final NotifiesItemB notify,
			int layoutId) {
		MLog.e("push", "sound==="+notify.getSound());
		// Only these five types post a notification; any other type is ignored and leaves form as
		// it was.
		if (notify.getType() == NotifiesItemB.NotifyType.NotifyQuestion
				.getValue()
				|| notify.getType() == NotifiesItemB.NotifyType.NotifyGuest
						.getValue()
				|| notify.getType() == NotifiesItemB.NotifyType.NotifyFollowers
						.getValue()
				|| notify.getType() == NotifiesItemB.NotifyType.NotifyNewSender
						.getValue()
				|| notify.getType() == NotifiesItemB.NotifyType.NotifyNormal
						.getValue()) {
			form = new NotificationForm();
			form.setUid(notify.getUid());
			form.setAvatar(notify.getAvatar());
			form.setNickName(notify.getNickname());
			form.setType(notify.getType());
			// Falls back to the question text when there is no description, because an empty
			// description would stop the final step before it posts.
			String desc=notify.getDesc();
			if (TextUtils.isEmpty(desc)) {
				desc=notify.getQuestion();
			}
			boolean soundStatus=false;
			boolean vibrateStatus=false;
			boolean lightStatus=false;
			if (notify.getSound()>0) {
				soundStatus=true;
			}
			if (notify.getVibrate()>0) {
				vibrateStatus=true;
			}
			if (notify.getLight()>0) {
				lightStatus=true;
			}
			showNotify(notify.getTitle(), desc, notify.getTitle(),
					notify.getAvatar(),soundStatus,vibrateStatus,lightStatus);
		}
	}

	public void showPushNotification(final PushB push,
			int layoutId) {
		boolean soundStatus=false;
		boolean vibrateStatus=false;
		boolean lightStatus=false;
		if (push.getSound()>0) {
			soundStatus=true;
		}
		if (push.getVibrate()>0) {
			vibrateStatus=true;
		}
		if (push.getLight()>0) {
			lightStatus=true;
		}
		MLog.e("push", "sound==="+push.getSound());
		// A PushB carries no user data, so its form holds only the type.
		form = new NotificationForm();
		form.setType(NotifiesItemB.NotifyType.NotifyNormal.getValue());
		showNotify(push.getTitle(), push.getDesc(), push.getTitle(),
				push.getImg(),soundStatus,vibrateStatus,lightStatus);
	}

	/**
	 * Looks up the id that getPushId hands out. If a Notification object already exists for that
	 * id, it is reused and its content view is overwritten.
	 */
	public void showNotify(String title, String desc, String ticker,
			String imgUrl,boolean soundStatus,boolean vibrateStatus,boolean lightStatus) {
		initMap();
		int id = getPushId();
		Notification notification = pushNotifications.get(id);
		if (notification == null) {
			notification = new Notification();
			notification.icon = notificationIcon;
			notification.contentView = new RemoteViews(mContext.getPackageName(),
					R.layout.push_notify);
			pushNotifications.put(id, notification);
		}
		updatePushNotify(title, desc, ticker, imgUrl, id, notification,soundStatus,vibrateStatus,lightStatus);
	}

	public void updatePushNotify(final String title, final String desc,
			final String ticker, String imgUrl, final int notifyId,
			final Notification notification,final boolean soundStatus,
			final boolean vibrateStatus,final boolean lightStatus) {
		// When a fixed image is configured, no download happens and the notice is posted
		// synchronously.
		if (notificationImg>-1) {
			notification.contentView.setImageViewResource(
					R.id.img_push_notify_avatar, notificationImg);
			updatePushNotify(title, desc, ticker, notifyId, notification,soundStatus,vibrateStatus,lightStatus);
		}else {
			// Captured before the asynchronous load. The callback restores it, so this push's
			// intent carries this push's form even if another push changed the field in the
			// meantime.
			final NotificationForm pushForm = form;
			try {
				imgUrl=RuntimeData.getInstance().getURL(imgUrl);
				ControllerFactory.getImageController().loadBitmap(imgUrl,
						new RequestDataCallback<Bitmap>() {

							@Override
							public void dataCallback(Bitmap obj) {
								// When the bitmap fails to load, the app icon is used as the
								// avatar, so the notice is still posted.
								if (obj == null) {
									notification.contentView
											.setImageViewResource(
													R.id.img_push_notify_avatar,
													ControllerFactory
															.getAppController()
															.getAppConfig().iconResourceId);
								} else {
									notification.contentView.setImageViewBitmap(
											R.id.img_push_notify_avatar,
											obj);
								}
								form = pushForm;
								updatePushNotify(title, desc, ticker,
										notifyId, notification,soundStatus,vibrateStatus,lightStatus);
							}
						});
			} catch (Exception e) {
				if(MLog.debug){
					e.printStackTrace();
				}
				notification.contentView.setImageViewResource(
						R.id.img_push_notify_avatar,
						ControllerFactory
								.getAppController().getAppConfig().iconResourceId);
				updatePushNotify(title, desc, ticker, notifyId,
						notification,soundStatus,vibrateStatus, lightStatus);
			}
		}

	}

	/**
	 * Final step for every push. It fills in text and alerts, then posts under notifyId. If the
	 * title or description is empty, it returns without posting, although the object stays in
	 * pushNotifications.
	 */
	private void updatePushNotify(final String title, final String desc,
			final String ticker, final int notifyId, Notification notification
			,boolean soundStatus,boolean vibrateStatus,boolean lightStatus) {
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
			return;
		}

		// Both strings are treated as HTML, so markup in the push is rendered rather than shown as
		// raw text.
		Spanned spdTitle=Html.fromHtml(title);
		Spanned spdDesc=Html.fromHtml(desc);
		notification.contentView.setTextViewText(R.id.txt_push_notify_title,
				spdTitle);
		notification.contentView.setTextViewText(R.id.txt_push_notify_desc,
				spdDesc);

		if (!TextUtils.isEmpty(ticker)) {
			notification.tickerText = ticker;
		}

		// Sound and defaults are reset because a reused Notification would otherwise keep the
		// alerts of the push that had this id before.
		notification.sound = null;
		notification.defaults = 0;
		// Sound plays only if both the push asks for it and the user's config allows it.
		if (soundStatus&&sysConfig.isSound()) {
			notification.sound = Uri.parse("android.resource://"
					+ mContext.getPackageName() + "/"+R.raw.notify_sound);
		}

		if (vibrateStatus&&sysConfig.isVibrate()) {
            // With the vibrator service, the phone vibrates once right away (-1 means no repeat);
            // without it, vibration is left to the notification defaults.
            if (vibrator == null) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } else {
            	this.vibrator.vibrate(vibratorPattern, -1);
            }
        }
		
		 // Lights depend only on the push flag; the user's config is not checked.
		 if (lightStatus) {
			 notification.defaults |= Notification.DEFAULT_LIGHTS;
		 }

		notification.when = System.currentTimeMillis();

		Intent resultIntent = new Intent(mContext.getPackageName() + "."
				+ "action.notification");
		// form describes the notice or push posted now: a PushB gets its own NotifyNormal form
		// with no uid, so its tap reports the click and brings the app forward.
		if (form != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", form);
			resultIntent.putExtras(bundle);
		}
		// The request code is the notification id, so each id has its own PendingIntent, and
		// FLAG_UPDATE_CURRENT swaps in the new extras when an id is reused.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				notifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		try {
			MLog.e("push", "id==="+notifyId);
			nm.notify(notifyId, notification);
		} catch (Exception e) {
			if(MLog.debug){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cancels every push this manager has posted and forgets them; download notices and the id
	 * counter are left as they are.
	 */
	public void removeNotification() {
		if (pushNotifications != null) {
			Iterator<Integer> iterator = pushNotifications.keySet().iterator();
			while (iterator.hasNext()) {
				nm.cancel(iterator.next());
			}
			pushNotifications.clear();
		}

	}

	private void initMap() {
		if (notifications == null) {
			notifications = new HashMap<Integer, Notification>();
		}
	}
	
	/**
	 * The first call for a task flag builds the notification; later calls skip to
	 * updateNotification, so the icon, title and tap intent are fixed at creation.
	 */
	public void showNotification(DownloadTask task) {
		initMap();
		Notification notification = notifications.get(task.getFlag());
		if (notification == null) {
			notification = new Notification();
			// An icon id of -1 selects the system download icon for both the status bar and the
			// layout.
			if(task.getIconResourceId()==-1){
				notification.icon = android.R.drawable.stat_sys_download;
			}else{
				notification.icon = task.getIconResourceId();
			}
			final RemoteViews remoteView = new RemoteViews(
					mContext.getPackageName(), R.layout.notification_down);
			if(task.getIconResourceId()==-1){
				remoteView.setImageViewResource(R.id.img_icon, android.R.drawable.stat_sys_download);
			}else{
				remoteView.setImageViewResource(R.id.img_icon, task.getIconResourceId());
			}
			if (!TextUtils.isEmpty(task.getIconUrl())) {
				// The loaded icon replaces the one in the layout but is not posted by itself; it
				// appears on the next progress update.
				ControllerFactory.getImageController().loadBitmap(task.getIconUrl(), new RequestDataCallback<Bitmap>() {
					
					@Override
					public void dataCallback(Bitmap obj) {
						remoteView.setImageViewBitmap(R.id.img_icon, obj);
					}
				});
			} 
			
			String title=mContext.getString(R.string.notify_down)+task.getName();
			remoteView.setTextViewText(R.id.txt_download_name,title);
			notification.contentView = remoteView;
			notification.tickerText = title;
			// Tapping opens the saved APK with the package-archive MIME type, so the installer
			// handles it; the read-URI grant lets the installer open the file's content URI.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(Intent.ACTION_VIEW); 
			intent.setDataAndType(Util.getApkUri(mContext, new File(task.getDownloadSavePath())), "application/vnd.android.package-archive"); 
			// The request code is the task flag, so each download has its own tap intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, task.getFlag(), intent, PendingIntent.FLAG_UPDATE_CURRENT);  
			notification.contentIntent = pendingIntent;
			notifications.put(task.getFlag(), notification);
		}
		updateNotification(task, notification);
	}

	/**
	 * The view is updated in place and reposted under the task flag. Failure clears the time and
	 * speed and turns the name red. Success shows the install hint. Otherwise the remaining time
	 * is shown, but only when the speed is positive.
	 */
	private void updateNotification(DownloadTask task, Notification notification) {
		if (notification.contentView != null) {
			// 32: download failed, 16: download finished
			if (task.getStatus() == 32) {
				String title=mContext.getString(R.string.notify_down_fail)+task.getName();
				notification.contentView.setTextViewText(R.id.txt_download_name,title);
				notification.contentView.setTextColor(
						R.id.txt_download_name, Color.RED);
				notification.contentView.setTextViewText(
						R.id.txt_update_notification_remaining_time, "");
				notification.contentView.setTextViewText(
						R.id.txt_update_notification_speed, "");
			}else{
				if (task.getStatus() == 16) {
					String title=mContext.getString(R.string.notify_down_success)+task.getName();
					notification.contentView.setTextViewText(R.id.txt_download_name,title);			
					notification.contentView.setTextViewText(
							R.id.txt_update_notification_remaining_time, mContext.getString(R.string.notify_down_install));
					notification.contentView.setTextViewText(
							R.id.txt_update_notification_speed, "");
				}else if (task.getDownloadSpeed() > 0) {
					// Example: total 10,000,000, finished 4,000,000 and speed 200,000 give
					// (6,000,000 / 200,000) = 30, which formatTime turns into text using the
					// second and minute labels.
					int time = (int) ((task.getDownloadTotalSize() - task.getDownloadFinishedSize()) / task.getDownloadSpeed());
					String text = Util.formatTime(time, mContext.getString(R.string.notify_time_second), mContext.getString(R.string.notify_time_minute));
					notification.contentView.setTextViewText(
							R.id.txt_update_notification_remaining_time, text);
					text = Util.formatSpeed(task.getDownloadSpeed());
					notification.contentView.setTextViewText(
							R.id.txt_update_notification_speed, text);
				}
				// 设置进度
				int progress = (int) (task.getDownloadFinishedSize() * 100 / task
						.getDownloadTotalSize());
				// Also runs on success. For example, 4,000,000 of 10,000,000 finished gives
				// 4,000,000*100/10,000,000 = 40 out of 100.
				notification.contentView.setProgressBar(
						R.id.pgb_update_notification, 100, progress, false);
			}
			nm.notify(task.getFlag(), notification);
		}
	}

	/**
	 * Removing the entry means a later showNotification for the same flag builds a fresh
	 * notification.
	 */
	public void removeNotification(DownloadTask task) {
		nm.cancel(task.getFlag());
		notifications.remove(task.getFlag());
	}

}
