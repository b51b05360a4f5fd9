/*
 * Holds a CheckBox together with the UserSimpleB it belongs to, through plain getters and setters
 * that do no checking.
 */
package com.app.yuanfen;

import android.widget.CheckBox;

import com.app.model.protocol.bean.UserSimpleB;

public class YuanfenVoiceBean {

	private CheckBox cb;
	private UserSimpleB userSimpleB;

	public CheckBox getCb() {
		return cb;
	}

	public void setCb(CheckBox cb) {
		this.cb = cb;
	}

	public UserSimpleB getUserSimpleB() {
		return userSimpleB;
	}

	public void setUserSimpleB(UserSimpleB userSimpleB) {
		this.userSimpleB = userSimpleB;
	}

}
