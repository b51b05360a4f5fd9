/*
 * Supplies this app's chat and user-details screens to the library Receiver, which handles the
 * broadcast itself; onReceive only delegates to the superclass.
 */
package com.minotix.main.app;

import android.content.Context;
import android.content.Intent;

import com.app.receiver.Receiver;
import com.minotix.main.activity.ChatActivity;
import com.minotix.main.activity.DetailsActivity;

public class YAMessage extends Receiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        super.onReceive(ctx, intent);
    }

    @Override
    public Class<?> getChatClass() {
        return ChatActivity.class;
    }

    @Override
    public Class<?> getDetailClass() {
        return DetailsActivity.class;
    }

}
