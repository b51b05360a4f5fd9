package com.app.shake;

import com.app.model.protocol.UsersP;
import com.app.ui.IView;

/**
 * 摇一摇 view: what the presenter reports back to the shake widget.
 */
public interface IShakeView extends IView {

	/** 摇晃开始: animation, vibration and sound, then the search. */
	void shakeStart();

	/** 摇到了人; the list of usersP holds at least one user. */
	void shakeSuccess(UsersP usersP);

	/** 没有摇到人; info is the server's reason. */
	void shakeFaild(String info);

	/** 网络不可用时摇晃失败 */
	void shakeFaild();

	void greetSuccess(String error_reason);

	void greetFaild(String error_reason);
}
