/*
 * Android widget for the avatar-upload screen that wires three clickable areas to presenter
 * actions. Picking, progress, error and closing calls are forwarded to a host view given through
 * setWidgetView. A finished upload is announced instead as a local broadcast carrying the new
 * avatar path. getPresenter creates the presenter lazily, and the host must call the presenter's
 * callback with the chosen image path.
 */
package com.app.uploadavatar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.uploadavatarwidget.R;

public class UploadavatarWidget extends BaseWidget implements
		IUploadavatarView, View.OnClickListener {
	/**
	 * Host view set by setWidgetView; every forwarding method dereferences it, so it must be set
	 * before any of them runs.
	 */
	private IUploadavatarWidgetView iview;
	private UploadAvatarPresenter presenter;

	private ImageView imgCenter = null;
	private ImageView imgView_des = null;
	private View viewCamera = null;
	private View viewSelect = null;


	public UploadavatarWidget(Context context) {
		super(context);
	}

	public UploadavatarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UploadavatarWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void netUnable() {
		iview.netUnable();

	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);

	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();

	}

	@Override
	protected void addViewAction() {
		imgCenter.setOnClickListener(this);
		viewSelect.setOnClickListener(this);
		viewCamera.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		// Created once and then reused; onAfterCreate, onClick and skip read the field directly,
		// so this must be called before them.
		if (presenter == null) {
			presenter = new UploadAvatarPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		// Picks the boy or girl hint image from the current user's sex.
		if(presenter.isMan()){
			imgView_des.setImageResource(R.drawable.update_avatar_des_boy);
		}else{
			imgView_des.setImageResource(R.drawable.update_avatar_des_girl);
		}

	}

	@Override
	protected void onCreateContent() {
		this.loadLayout(R.layout.uploadavatar_layout);
		imgCenter = (ImageView) findViewById(R.id.img_upload_avatar_center);
		imgView_des = (ImageView) findViewById(R.id.img_upload_avatar_des);
		viewSelect = findViewById(R.id.layout_upload_avatar_select_photo);
		viewCamera = findViewById(R.id.layout_upload_avatar_select_camera);

	}

	@Override
	public void setWidgetView(IView view) {
		// The cast throws ClassCastException if the view does not implement
		// IUploadavatarWidgetView.
		this.iview = (IUploadavatarWidgetView) view;
	}

	@Override
	public void onClick(View v) {
		// The photo area opens the album, the camera area starts the camera flow and the center
		// image takes a picture; other ids are ignored.
		if (v.getId() == R.id.layout_upload_avatar_select_photo) {
			this.presenter.toAlbum();
		} else if (v.getId() == R.id.layout_upload_avatar_select_camera) {
			this.presenter.toTakePhoto();
		}else if(v.getId()==R.id.img_upload_avatar_center){
			this.presenter.takePicture();
		}
	}


	@Override
	public void toAlbum(RequestDataCallback<String> callBack) {
		iview.toAlbum(callBack);
	}

	@Override
	public void toTakePhoto(RequestDataCallback<String> callBack) {
		iview.toTakePhoto(callBack);
	}

	@Override
	public void takePicture(RequestDataCallback<String> callBack) {
		iview.takePicture(callBack);
	}

	public void skip(){
		this.presenter.skip();
	}

	@Override
	public void finish() {
		iview.finish();
	}

	@Override
	public void updateSuccess(String error) {
		iview.updateSuccess(error);
	}
	
	/**
	 * Sends the app's avatar-refresh action through LocalBroadcastManager, with the native_url and
	 * avatar extras carrying the flag and path.
	 */
	public void sendBrodCast(boolean native_url,String path){
		Intent intent = new Intent();
		intent.setAction(presenter.getAppController().getAvatarRefreshAction());
		// The flag is set only on SDK level 12 and above.
		if (Build.VERSION.SDK_INT >= 12) {
			intent.setFlags(0x00000020);
		}
		intent.putExtra("native_url",native_url);
		intent.putExtra("avatar", path);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
		lbm.sendBroadcast(intent);
	}
	@Override
	public void uploadAvatar(String path) {
		sendBrodCast(false, path);
	}



}
