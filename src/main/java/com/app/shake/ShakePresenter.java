/*
 * Runs the shake lookup as two requests and sends greetings, reporting each outcome to an
 * IShakeView. getShakeData sends getShake(true). Once that answers, whatever it holds,
 * getShake(false) follows 2 s later, and its list decides between shakeSuccess and a failure call.
 * greet sends a user's uid tagged "shake".
 */
package com.app.shake;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

/**
 * 摇一摇
 */
public class ShakePresenter extends Presenter {

	private UsersP shaUsersP;

	private IShakeView iview;

	private Context context;

	private RequestDataCallback<UsersP> callbackShake = null;
	private RequestDataCallback<UsersP> callbackStart = null;
	private IUserController userController = null;

	private float volume = 1;
	private SoundPool pool;

	public ShakePresenter(IShakeView view) {
		iview = view;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {
		this.context = context;
	}

	@Override
	public void onDestroy() {

	}

	public void initCallback() {
		callbackShake = new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP usersP) {
				// A null reply reaches the view only when the network is down; with the network up
				// it is dropped and the view gets no call.
				if (usersP == null) {
					if (!isNetAvailable()) {
						iview.netUnablePrompt();
						iview.shakeFaild();
					}
					return;
				}
				shaUsersP = usersP;
				// A reply with a null or empty list counts as a failure and passes on its
				// error_reason.
				if (usersP.getList() != null && usersP.getList().size() > 0) {
					iview.shakeSuccess(shaUsersP);
				} else {
					iview.shakeFaild(usersP.getError_reason());
				}

			}
		};
	}

	/**
	 * 摇一摇获取数据
	 *
	 */
	public void getShakeData() {
		initCallback();
		startCallBack();
		userController.getShake(true, callbackStart);
	}

	/**
	 * 摇一摇开始
	 *
	 */
	public void startCallBack() {
		callbackStart = new RequestDataCallback<UsersP>() {

			@Override
			public void dataCallback(UsersP usersP) {
				// The start reply's content is ignored; it only times the second request, 2000 ms
				// later, on the looper of the thread that delivers this callback.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						userController.getShake(false, callbackShake);
					}
				}, 2000);

			}
		};
	}

	public void greet(UserSimpleB userSimpleB) {
		ControllerFactory.getUserController().greet(userSimpleB.getUid(), "shake", new RequestDataCallback<GreetP>() {
			@Override
			public void dataCallback(GreetP greetP) {
				// When checkCallbackData returns false, the reply is dropped and the view gets
				// neither greet call.
				if(! checkCallbackData(greetP, false))return;
				if (greetP.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.greetSuccess(greetP.getError_reason());
				} else {
					iview.greetFaild(greetP.getError_reason());
				}

			}
		});

	}

}
