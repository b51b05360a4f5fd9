/*
 * Broadcast receiver that reads an action code from the intent extras and forwards either the
 * payload bytes or a non-empty client id. These go to the observer given at construction or, when
 * the receiver is built with the no-argument constructor, to the MsgPush singleton; other actions
 * and intents without extras are ignored.
 */
package com.app.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class MsgReceiver extends BroadcastReceiver {
	
	private IMsgObserver observer = null;
	public MsgReceiver(){
		
	}
	
	public MsgReceiver(IMsgObserver observer){
		this.observer = observer;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			Log.e("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

			switch (bundle.getInt("action")) {
				case 10001: {
					// 获取透传(payload)数据
					byte[] payload = bundle.getByteArray("payload");
					if (payload != null) {
						if(observer==null){
							MsgPush.Instance().message(payload);
						}else{
							observer.message(payload);
						}
					}

					break;
				}
				case 10002: {
					// 获取ClientID(CID)
					String cid = bundle.getString("clientid");
					if(!TextUtils.isEmpty(cid)){
						if(observer==null){
							MsgPush.Instance().cid(cid);
						}else{
							observer.cid(cid);
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}
}
