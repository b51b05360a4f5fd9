/*
 * Callback contract for receiving chat push entries and chat user updates.
 */
package com.app.msg;

import com.app.model.bean.PushEntryB;
import com.app.model.dao.bean.ChatUser;

public interface IChatListener {
	public void chat(PushEntryB push);
	public void user(ChatUser user);
}
