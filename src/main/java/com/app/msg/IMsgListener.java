/*
 * Callback contract for a client id, single or grouped notifications, and single or grouped push
 * messages.
 */
package com.app.msg;

import com.app.model.protocol.NotifiesP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PushB;

public interface IMsgListener {
	public void cid(String cid);


	public void message(NotifiesItemB item);
	public void message(NotifiesP items);
	public void push(PushB push);
	public void push(PushP pushs);
}
