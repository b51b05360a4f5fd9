/*
 * Callback contract for raw message bytes and a client id string.
 */
package com.app.msg;

public interface IMsgObserver {
	public void message(byte[] msg);
	public void cid(String cid);
}
