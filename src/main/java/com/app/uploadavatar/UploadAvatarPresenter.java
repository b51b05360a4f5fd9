/*
 * Coordinates replacing the user's avatar. The view gets an image path from the album, the camera
 * or a capture and hands it to one shared callback. That callback uploads the path through the
 * user controller. On success it stores the returned big image on the local user and passes it
 * back to the view. Finishing or skipping either closes the view or, when a start process exists,
 * hands control to it.
 */
package com.app.uploadavatar;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.ui.IView;

public class UploadAvatarPresenter extends Presenter {

	private IUploadavatarView iview;
	private IUserController userController;
	private RequestDataCallback<String> callback;

	public UploadAvatarPresenter(IUploadavatarView iview) {
		this.iview = iview;
		this.userController = ControllerFactory.getUserController();
		initCallback();
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {

		return iview;
	}

	/**
	 * Builds the single callback that all three picking actions share; the null check keeps repeat
	 * calls from replacing it.
	 */
	private void initCallback() {
		if (callback == null) {
			callback = new RequestDataCallback<String>() {

				@Override
				public void dataCallback(String path) {
					userController.uploadAvatar(path,
							new RequestDataCallback<AvatarUploadResultP>() {

								@Override
								public void dataCallback(AvatarUploadResultP obj) {
									// A non-negative error code counts as success, and the avatar
									// is replaced only when a non-empty big image value comes
									// back.
									if (obj != null && obj.getError() >= 0) {
										iview.updateSuccess(obj
												.getError_reason());
										if (!TextUtils.isEmpty(obj.getBig())) {
											userController
													.getCurrentLocalUser()
													.setAvatar(obj.getBig());
											iview.uploadAvatar(obj.getBig());
										}
									}

								}
							}, null);
					// Runs once uploadAvatar returns, whatever the upload's result.
					finish();
				}
			};
		}
	}
	
	public boolean isMan(){
		// Sex code 1 counts as male, and a missing local user gives false.
		return userController.getCurrentLocalUser()!=null && userController.getCurrentLocalUser().getSex()==1;
	}

	public void toAlbum() {
		iview.toAlbum(callback);
	}

	public void toTakePhoto() {
		iview.toTakePhoto(callback);
	}

	public void takePicture() {
		iview.takePicture(callback);
	}

	public void finish() {
		StartProcess process = getAppController().getStartProcess();
		if(process==null){
			iview.finish();
		}else{
			process.afterUploadAvatar(userController.getCurrentLocalUser().getSex());	
		}
	}

	public void skip() {
		StartProcess process = getAppController().getStartProcess();
		if(process==null){
			iview.finish();
		}else{
			// Passes -1 in place of the user's sex, unlike finish.
			process.afterUploadAvatar(-1);	
		}
	}

}
