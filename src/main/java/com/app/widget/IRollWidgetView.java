/*
 * Navigation callbacks to a user's details, a chat, a love-show entry by id, or messages.
 */
package com.app.widget;

import com.app.model.form.UIDForm;

public interface IRollWidgetView {

	public void toUserDetail(UIDForm form);
	
	public void toChat(UIDForm form);
	
	public void toLoveShow(String loveShowId);

	public void toMessage();
	
}
