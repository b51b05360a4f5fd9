/*
 * Adapts loopj's response handler to simpler hooks: the four-argument failure callback forwards
 * status and body to onFailure(int, byte[]) and prints the error, and long progress values are
 * cast to int for onProgress(int, int).
 */
package com.app.model.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class HttpResponseHandler extends AsyncHttpResponseHandler{
	public void onFailure(int status, byte[] data){
	}
	@Override
	public void onFailure(int status, Header[] header, byte[] data,
			Throwable error) {
		onFailure(status,data);
		error.printStackTrace();
	}
	
	 public void onProgress(int writesize,int allsize){
		 
	 }

	@Override
	public void onProgress(long writesize, long allsize) {
		onProgress((int) writesize, (int) allsize);
	}

}
