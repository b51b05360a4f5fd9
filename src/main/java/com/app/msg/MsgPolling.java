/*
 * Polls the server for notifications on a background timer and hands each parsed result to the
 * listeners kept by the base class. A worker thread sleeps, then posts to a Handler that runs
 * getNotifies. The HTTP callback parses the JSON, shifts expiry times onto the local clock and
 * broadcasts the result. Pausing and resuming use the worker thread's monitor, the same one the
 * loop waits on. Stopping clears the running flag and interrupts the thread.
 */
package com.app.msg;

import android.os.Handler;
import android.os.Message;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.HttpResponseHandler;
import com.app.model.protocol.NotifiesP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.util.MLog;
import com.google.gson.Gson;

import org.apache.http.Header;

public class MsgPolling extends MsgBase{

	private static MsgPolling _instance = null;

	private Thread threadNotify = null;

	private boolean isRunning = false;
	private boolean isPause = false;
	private Handler handler = null;
	private Gson gson = null;

	private final int HANDLER_REQUEST_NOTIFY = 0;

	public static MsgPolling Instance()
	{
		if(_instance == null)
		{
			_instance = new MsgPolling();
		}

		return _instance;
	}

	private  MsgPolling()
	{
		super();
		// Created without a Looper argument, so it is tied to the looper of the thread that first
		// calls Instance(), and requests start from that thread.
		this.handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == HANDLER_REQUEST_NOTIFY)
				{
					getNotifies();
				}
			}

		};

		gson = new Gson();
	}



	@Override
	public  void startMsgService() {
		startPolling();
	}

	@Override
	public  void stopMsgService() {
		if(threadNotify != null && threadNotify.isAlive()) {
			isRunning = false;
			threadNotify.interrupt();
		}
	}

	public void onPause() {
		if(threadNotify != null && threadNotify.isAlive()) {
			synchronized(threadNotify) {
				isPause = true;
			}
		}
	}

	public void onResume() {
		if(threadNotify != null && threadNotify.isAlive() && isPause) {
			synchronized (threadNotify) {
				isPause = false;
				threadNotify.notify();
			}
		}
	}

	public  void startPolling() {
		// Starts a new thread only when none exists or the old one has ended, so repeated calls
		// while polling is running do nothing.
		if(threadNotify == null || threadNotify.isAlive() == false) {
			//**********************开启线程请求通知****************************************//
			threadNotify = new Thread()
		       {
				public void run() 
				{
					super.run();
					try
					{
						while(isRunning)
						{
							MLog.d("notifies", "getNotifyes");
							
							// The paused state is checked only once, at the top of each cycle;
							// after onResume notifies, the loop goes straight on into the sleep.
							if(isPause) {
								synchronized(threadNotify) {
									threadNotify.wait();
								}
							}
							
							// One cycle is 10 s of waiting, a request, then 22 s more, so a
							// request goes out about every 32 s. An interrupt during either sleep
							// ends the loop through the catch.
							Thread.sleep(10000);
							handler.sendEmptyMessage(HANDLER_REQUEST_NOTIFY);
							Thread.sleep(22000);
						}
						
					}
					catch(Exception e)
					{
						e.printStackTrace(); 
					}
				}
				
			};
			
			isRunning = true;
			threadNotify.start();
		}
	}

	public void stopOldMessage()
	{
		isRunning = false;
		isPause = false;
		
		if(threadNotify != null && threadNotify.isAlive())
		{
			threadNotify.interrupt();
		}
	}

	/**
	 * http网络回调
	 */
	private HttpResponseHandler callback = new HttpResponseHandler()
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
		{
			try
			{
				String str = new String(responseBody,"utf-8");
				if(MLog.debug)
					MLog.i("Http", "notify "+statusCode+" "+str);

				NotifiesP notify = gson.fromJson(str,NotifiesP.class);

				if(notify != null && notify.getMessage_groups() != null) {
					long serverTime = 0;

					if(headers != null && headers.length > 0) {
						for(int i=0; i<headers.length; i++) {
							if(headers[i].getName().trim().toLowerCase().equals("x-now-at")) {
								serverTime = Long.parseLong(headers[i].getValue().trim());
								break;
							}
						}
					}

					// shift expiry times from server clock to local clock
					if(serverTime > 0) {
						// Server time minus local time, in seconds. For example, server 1000 and
						// local 990 give diff 10, so an expiry of 1500 becomes 1490 on the local
						// clock.
						long diff = serverTime - (System.currentTimeMillis()/1000);

						for(int i=0; i<notify.getMessage_groups().size(); i++) {
							NotifiesItemB nb = notify.getMessage_groups().get(i);

							nb.setExpire_at(nb.getExpire_at() - diff);
						}
					}
				}


				// Reached even when parsing yields null or no groups, so listeners can receive a
				// null result; only an exception while reading or parsing skips the broadcast.
				message(notify);

			}
			catch(Exception e)
			{
				if(MLog.debug)
					e.printStackTrace();
			}





		}
	};

	/**
	 * 请求通知
	 */
	private void getNotifies()
	{
		String url = RuntimeData.getInstance().getURL("/api/notifies");
		HTTPCaller.Instance().get(url, RuntimeData.getInstance().getServerHeader(), callback);
	}
}
