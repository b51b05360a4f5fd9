/*
 * Extends CameraActivity and passes CropActivity to each of its image helpers. Album picks, camera
 * shots and picture requests therefore all go through cropping before the result reaches the
 * widget's callback. The skip text and the hardware back key both call the widget's skip; the back
 * key also closes the screen.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.RequestDataCallback;
import com.app.model.ActivityManager;
import com.app.ui.BaseWidget;
import com.app.uploadavatar.IUploadavatarWidgetView;
import com.app.uploadavatar.UploadavatarWidget;
import com.minotix.main.R;

/**
 * 上传头像：实现拍照、获取相册图片，以及上传服务器
 * */
public class UploadavatarActivity extends CameraActivity implements IUploadavatarWidgetView {
	private UploadavatarWidget uploadWidget;
	@Override
	protected BaseWidget onCreateWidget() {
		// Records this screen in ActivityManager before the widget is bound and started.
		ActivityManager.getInstance().addActivity(this);
		uploadWidget = (UploadavatarWidget) findViewById(R.id.widget_uploadavatar);
		uploadWidget.setWidgetView(this);
		uploadWidget.start();
		return uploadWidget;
	}




	@Override
	public void toAlbum(RequestDataCallback<String> callBack) {
		// The selected album image is cropped by CropActivity before callBack receives its String
		// result.
		selectAlbum(callBack, CropActivity.class);
	}

	@Override
	public void toTakePhoto(RequestDataCallback<String> callBack) {
		camera(callBack, CropActivity.class);
	}

	@Override
	public void takePicture(RequestDataCallback<String> callBack)  {
		// Resolves to the three-argument CameraActivity helper, not to this method, so it does not
		// recurse.
		takePicture(callBack, CropActivity.class, 1);
	}
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.uploadavatar);
		setRightText(R.string.skip, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uploadWidget.skip();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key calls skip and then finish. Every other key returns false without reaching
		// super.onKeyDown.
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
		    uploadWidget.skip();
			
			result = true;
			finish();
		}	
		return result;
		
	};

	@Override
	public void updateSuccess(String str) {
	}
}
