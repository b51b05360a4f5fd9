/*
 * Message broadcast receiver that keeps the base receiver's handling and names ChatActivity and
 * DetailsActivity as the screens for chat and user detail.
 */
package com.minotix.main;

import android.content.Context;
import android.content.Intent;

import com.app.receiver.Receiver;
import com.minotix.main.activity.ChatActivity;
import com.minotix.main.activity.DetailsActivity;

public class TCMessage extends Receiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
	
	public Class<?> getChatClass() {
		// Supplies the chat screen class to the base receiver.
		return ChatActivity.class;
	}
	
	public Class<?> getDetailClass() {
		// Supplies the user detail screen class to the base receiver.
		return DetailsActivity.class;
	}
	
}
