package com.app.controller;

/**
 * 本地或网络请求回调
 */
public abstract class RequestDataCallback<T> {

	/**
	 * 请求完成回调
	 * 
	 * 是其中一种情况,需要重写处理
	 * 
	 * @param data
	 */
	public abstract void dataCallback(T data);

	/**
	 * 回调带状态码
	 * 
	 * @param code
	 *            状态码
	 * @param data
	 */
	public void dataCallback(int code, T data) {
		// By default the status code is dropped, so subclasses see it only if they override this
		// form.
		dataCallback(data);
	}
}
