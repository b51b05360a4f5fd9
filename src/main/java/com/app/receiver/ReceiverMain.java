/*
 * Handles a tapped notification and keeps the app's service running. pushAction reads a
 * NotificationForm from the intent's "param" extra and reports the click to the user controller.
 * Depending on the notify type, it then opens the detail screen or the chat screen, or brings the
 * app forward. Whether or not a form was found, it replaces the stored NotificationsManager and
 * calls removeNotification on it. serviceCheck starts the given service with a "type" extra of 4.
 */
package com.app.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.form.Form;
import com.app.model.form.NotificationForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.NotifiesItemB.NotifyType;
import com.app.widget.NotificationsManager;

import java.io.Serializable;
import java.util.List;

public class ReceiverMain
{
	/**
	 * Rebuilt from the app config on each pushAction call.
	 */
	private static NotificationsManager notification;

	public static void pushAction(Context context, Intent intent, Receiver receiver)
	{
		Bundle bundle = intent.getExtras();
		NotificationForm form = null;
		if (bundle != null)
		{
			Serializable obj = bundle.getSerializable("param");
			if (obj != null)
			{
				try
				{
					// A payload of another type throws ClassCastException here, which is
					// swallowed, so form stays null and no screen opens.
					form = (NotificationForm) obj;
				}
				catch (Exception e)
				{
				}
			}
		}
		if (form != null)
		{
			// The result of the click report is ignored, and the screen opens without waiting for
			// it.
			ControllerFactory.getUserController().notifyClick(new RequestDataCallback<GeneralResultP>() {

				@Override
				public void dataCallback(GeneralResultP obj)
				{
					
				}
			});
			// 根据app具体的需求启动相应的页面
			int type = form.getType();
			// Followers, question and guest notifications all open the detail class with the
			// sender's uid wrapped in a UIDForm.
			if (type == NotifyType.NotifyFollowers.getValue() || type == NotifyType.NotifyQuestion.getValue()
					|| type == NotifyType.NotifyGuest.getValue())
			{
				UIDForm uid = new UIDForm();
				uid.setUid(form.getUid());
				startActivity(context, receiver.getDetailClass(), uid);
			}
			else if (type == NotifyType.NotifyNewSender.getValue())
			{
				UIDForm uid = new UIDForm();
				uid.setUid(form.getUid());
				MessageUserB msgUser = new MessageUserB();
				msgUser.setAvatar(form.getAvatar());
				msgUser.setUid(form.getUid());
				msgUser.setNickname(form.getNickName());
				// Keyed by the same uid that is passed to the chat class.
				ControllerFactory.getAppController().setTempData(uid.getUid(), msgUser);
				startActivity(context, receiver.getChatClass(), uid);
			}
			else
			{
				// Any other type, including unknown values, only brings the app forward.
				actApp(context);
			}
		}

		notification = new NotificationsManager(context, ControllerFactory.getAppController().getAppConfig().notificationCount, ControllerFactory
				.getAppController().getAppConfig().iconResourceId);
		notification.removeNotification();
	}

	/**
	 * Puts the form under the same "param" key that pushAction reads. NEW_TASK is required because
	 * the context here may not be an activity.
	 */
	private static void startActivity(Context context, Class<?> clazz, Form form)
	{
		Intent intent = new Intent(context, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (form != null)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", form);
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	private static void actApp(Context context)
	{
		ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 100 running tasks for the first one whose top activity belongs to this
		// package.
		List<RunningTaskInfo> RunningTaskInfo = mAm.getRunningTasks(100);
		boolean result = false;
		for (RunningTaskInfo rti : RunningTaskInfo)
		{
			if (rti.topActivity.getPackageName().equals(context.getPackageName()))
			{
				// On API 11 and later the found task is moved to the front. Older versions
				// relaunch its top activity by class name with SINGLE_TOP.
				if (Build.VERSION.SDK_INT >= 11)
				{
					mAm.moveTaskToFront(rti.id, 0);
				}
				else
				{
					try
					{
						Intent resultIntent = new Intent(context, Class.forName(rti.topActivity.getClassName()));
						resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(resultIntent);
					}
					catch (ClassNotFoundException e)
					{
						e.printStackTrace();
					}
				}
				result = true;
				break;
			}
		}
		// No task of this app was found, so the configured start activity is launched as a
		// MAIN/LAUNCHER intent.
		if (result == false)
		{
			Intent resultIntent = new Intent(context,ControllerFactory.getAppController().getAppConfig().startActivity);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			resultIntent.setAction(Intent.ACTION_MAIN);
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(resultIntent);
		}

	}

	/**
	 * Called after every broadcast that Receiver handles, and always goes through the application
	 * context.
	 */
	public static void serviceCheck(Context context, Class<?> service){
		Intent intent = new Intent(context, service);
		intent.putExtra("type", 4);
		context.getApplicationContext().startService(intent);
	}
	
}
