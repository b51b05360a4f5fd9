/*
 * Backs a user detail screen. It loads one user's profile by uid, or a random next user, and keeps
 * the latest successful result. It then carries out follow, block, greet, chat, report and photo
 * actions for that user through the user controller and the function router. The uid comes from
 * the view's parameter form and is held in a static field, so every presenter shares it and it
 * survives when a later form has no uid. Result handlers are built lazily, reused, and report
 * success or failure back to the view.
 */
package com.app.details;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MessageUserB;
import com.app.ui.IView;

public class DetailsPresenter extends Presenter {
	/**
	 * Static, so the last non-empty uid read by any instance stays in effect until another form
	 * supplies a new one.
	 */
	public static String uid = "";
	private IDetailsView iview = null;
	private IUserController userController = null;
	private RequestDataCallback<UserDetailP> detailCallback = null;
	private RequestDataCallback<GreetP> greetCallback = null;
	private RequestDataCallback<GeneralResultP> followCallback = null;
	private RequestDataCallback<GeneralResultP> blackCallback = null;
	/**
	 * True when no current activity existed at construction; in that case back opens the main
	 * activity instead of just finishing this screen.
	 */
	private boolean singleStart = false;
	private UserDetailP currUser = null;
	/**
	 * Permission flags are copied from the last successful detail result and stay false until one
	 * arrives.
	 */
	private boolean isCan_message;
	private boolean isCan_view_online;
	private boolean isCan_view_constact;

	public DetailsPresenter(IDetailsView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		getUid();
		if (getAppController().getCurrentActivity() == null) {
			singleStart = true;
		}
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}

	private void getUid() {
		// Leaves uid unchanged when the form is missing or its uid is empty.
		UIDForm uidForm = iview.getParamForm();
		if (uidForm != null && !TextUtils.isEmpty(uidForm.getUid())) {
			uid = uidForm.getUid();
		}
	}

	public UserDetailP getUserDetailP() {
		return currUser;
	}

	public boolean isGreat(String toId) {
		return userController.isGreetToday(toId);
	}

	public void getData() {
		// Re-reads the form first so that a new uid passed to the view is picked up. With no uid
		// known, no request is made and the view is not put into its loading state.
		getUid();
		if (!TextUtils.isEmpty(uid)) {
			iview.startRequestData();
			initDetailCallback();
			userController.getUserDetails(uid, detailCallback);
		}
	}

	public boolean selfIsVip() {
		return userController.getCurrentLocalUser().isVip();
	}

	private void initDetailCallback() {
		if (detailCallback == null) {
			// getData and next share this handler, so both kinds of load arrive here. Only an
			// ErrorNone result replaces currUser and the flags; an error keeps the previous user
			// and shows the reason.
			detailCallback = new RequestDataCallback<UserDetailP>() {
				@Override
				public void dataCallback(UserDetailP obj) {
					iview.requestDataFinish();
					if (checkCallbackData(obj, true)) {
						if (obj.getError() == BaseProtocol.Error.ErrorNone
								.getValue()) {
							DetailsPresenter.this.currUser = obj;
							isCan_message = obj.isCan_message();
							isCan_view_online = obj.isCan_view_online();
							isCan_view_constact = obj.isCan_view_contact();
							iview.dataChange(obj);
						} else {
							iview.requestDataFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}

	public void report() {
		if (currUser != null && !TextUtils.isEmpty(currUser.getUid())) {
			iview.report(currUser.getUid());
		}
	}

	/**
	 * Block and follow act only on a loaded user that has a uid. Both hand the server's reason
	 * text to the view on success as well as on failure.
	 */
	public void black() {
		if (currUser != null && !TextUtils.isEmpty(currUser.getUid())) {
			initBlackCallback();
			userController.blackUser(currUser.getUid(), blackCallback);
		}
	}

	private void initBlackCallback() {
		if (blackCallback == null) {
			blackCallback = new RequestDataCallback<GeneralResultP>() {
				@Override
				public void dataCallback(GeneralResultP obj) {
					if (checkCallbackData(obj, false)) {
						if (obj.getError() == BaseProtocol.Error.ErrorNone
								.getValue()) {
							iview.blackSuccess(obj.getError_reason());
						} else {
							iview.blackFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}

	public void follow() {
		if (currUser != null && !TextUtils.isEmpty(currUser.getUid())) {
			initFollowCallback();
			userController.followUser(currUser.getUid(), followCallback);
		}
	}

	private void initFollowCallback() {
		if (followCallback == null) {
			followCallback = new RequestDataCallback<GeneralResultP>() {
				@Override
				public void dataCallback(GeneralResultP obj) {
					if (checkCallbackData(obj, false)) {
						if (obj.getError() == BaseProtocol.Error.ErrorNone
								.getValue()) {
							iview.followSuccess(obj.getError_reason());
						} else {
							iview.followFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}

	/**
	 * Loads a random user instead of the current uid, and the result does not update the static
	 * uid.
	 */
	public void next() {
		iview.startRequestData();
		initDetailCallback();
		userController.nextRandomUser(detailCallback);
	}

	public void message(UserDetailP uDetailP) {

	}

	public void greet() {
		if (currUser != null && !TextUtils.isEmpty(currUser.getUid())) {
			// When messaging is allowed, the user's id, avatar and nickname are stored as temp
			// data under the uid before the chat opens. Otherwise a greeting with an empty message
			// is sent, and its result goes to greetSuccess or greetFail.
			if (currUser.isCan_message()) {
				MessageUserB u=new MessageUserB();
				u.setUid(currUser.getUid());
				u.setAvatar(currUser.getAvatar());
				u.setNickname(currUser.getNickname());
				getAppController().setTempData(u.getUid(), u);
				UIDForm uid=new UIDForm();
				uid.setUid(currUser.getUid());
				getAppController().getFunctionRouter().chatWith(uid);
			} else {
				initGreetCallback();
				userController.greet(currUser.getUid(), "", greetCallback);
			}
		}
	}

	private void initGreetCallback() {
		if (greetCallback == null) {
			greetCallback = new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					if (checkCallbackData(obj, false)) {
						if (obj.getError() == BaseProtocol.Error.ErrorNone
								.getValue()) {
							iview.greetSuccess(obj.getError_reason());
						} else {
							iview.greetFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}

	public void back() {
		if (singleStart) {
			getAppController().getFunctionRouter().mainActivity();
		} else {
			iview.finish();
		}
	}

	@Override
	public IView getIView() {
		return iview;
	}

	/**
	 * Reads currUser without a null check, so this must run only after a detail load has
	 * succeeded. The form ends up with the index passed in, replacing the earlier zero.
	 */
	public void toMorePhotos(int index) {
		setTempData();
		PhotoForm form = new PhotoForm();
		form.setCurrIndex(0);
		form.setNickName(currUser.getNickname());
		form.setUid(currUser.getUid());
		form.setCurrIndex(index);
		iview.toMorePhotos(form);
	}

	private void setTempData() {
		if (currUser != null) {
			// The album list is stored as temp data keyed by the uid before the photo form is
			// handed to the view.
			getAppController().setTempData(currUser.getUid(),
					currUser.getAlbums());
		}
	}

	public boolean isCan_view_online() {
		return isCan_view_online;
	}

	public boolean isCan_view_constact() {
		return isCan_view_constact;
	}

	public boolean isCan_message() {
		return isCan_message;
	}

	/**
	 * Stores a fuller MessageUserB than greet does, adding age, height, marriage and province,
	 * then opens a chat through the function router. Does nothing before a user has loaded.
	 */
	public void chat() {
		if (currUser != null) {
			MessageUserB user = new MessageUserB();
			user.setAge(currUser.getAge());
			user.setAvatar(currUser.getAvatar());
			user.setHeight(currUser.getHeight());
			user.setMarriage(currUser.getMarriage());
			user.setNickname(currUser.getNickname());
			user.setProvince(currUser.getProvince());
			user.setUid(currUser.getUid());
			getAppController().setTempData(user.getUid(), user);
			UIDForm form = new UIDForm();
			form.setUid(currUser.getUid());
			getAppController().getFunctionRouter().chatWith(form);
		}
	}
}
