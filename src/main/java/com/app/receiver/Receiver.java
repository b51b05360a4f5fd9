/*
 * Dispatches broadcasts. A connectivity change reports network availability to the main service,
 * and the package's own ".action.notification" action goes to ReceiverMain to open a screen. Every
 * broadcast then restarts the configured service. Subclasses supply the chat and detail
 * activities.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.model.RuntimeData;
import com.app.service.ServiceMain;
import com.app.util.Util;

public abstract class Receiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			boolean available = Util.isNetworkAvailable(ctx);
			ServiceMain.Instance().networkAvailable(available);
		}
		else if (intent.getAction().equals(ctx.getPackageName() + ".action.notification"))
		{
			ReceiverMain.pushAction(ctx, intent, this);
		}
		ReceiverMain.serviceCheck(ctx, RuntimeData.getInstance().getAppConfig().service);
	}

	/**
	 * Opened for a new-sender notification, after the sender's details are stored as temporary
	 * data.
	 */
	public abstract Class<?> getChatClass();

	public abstract Class<?> getDetailClass();
}
