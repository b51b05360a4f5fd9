/*
 * Pairs a chat message item with an AnimationDrawable in a mutable holder; the constructor and
 * setters store the values exactly as passed, with no null checks.
 */
package com.app.message.chat;

import android.graphics.drawable.AnimationDrawable;

import com.app.model.protocol.bean.MessageItemB;

public class MediaBean {
	private MessageItemB itemB;
	private AnimationDrawable drawable;
	
	public MediaBean(MessageItemB itemB,AnimationDrawable drawable){
		this.itemB = itemB;
		this.drawable = drawable;
	}
	
	public MessageItemB getItemB() {
		return itemB;
	}
	public void setItemB(MessageItemB itemB) {
		this.itemB = itemB;
	}
	public AnimationDrawable getDrawable() {
		return drawable;
	}
	public void setDrawable(AnimationDrawable drawable) {
		this.drawable = drawable;
	}
	
}
