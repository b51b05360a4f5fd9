package com.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.activity.iview.ICameraPresenterView;
import com.app.activity.persenter.Presenter;
import com.app.activity.presenter.CameraPresenter;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.lanbetia.base.R;

/**
 * Base for screens that need a picture (chat, avatar upload, my page, my album): camera, gallery
 * or a menu offering both, optionally followed by a crop activity such as CropActivity. The local
 * path of the final picture goes to the callback; nothing is called back when the user cancels.
 */
public abstract class CameraActivity extends YFBaseActivity implements ICameraPresenterView {

	/** takePicture menu: slide-up pop-up from the bottom of the screen. */
	public static final int MENU_POPUP = 1;

	/**
	 * Created on first use by getCameraPresenter, so onDestroy only tears it down when a pick was
	 * ever started.
	 */
	private CameraPresenter cameraPresenter = null;
	/**
	 * Kept from the last takePicture call and read when the presenter asks for the menu; camera
	 * and selectAlbum leave it as it is.
	 */
	private int menuType = MENU_POPUP;
	/**
	 * Null whenever no pop-up is held; dismissPopMenu resets it so a closed window is never
	 * reused.
	 */
	private PopupWindow popMenu = null;

	/**
	 * The camera presenter; BaseActivity passes it every activity result.
	 */
	@Override
	protected Presenter getPresenter() {
		return getCameraPresenter();
	}

	private CameraPresenter getCameraPresenter() {
		if (cameraPresenter == null) {
			cameraPresenter = new CameraPresenter(this);
			// Hands the presenter this activity as its Context for the content resolver and the
			// cache folder.
			cameraPresenter.onCreate(this);
		}
		return cameraPresenter;
	}

	/**
	 * Takes a picture with the camera app.
	 *
	 * @param callback
	 *            gets the local path of the picture
	 * @param cropActivity
	 *            crop step, or null for none
	 */
	public void camera(RequestDataCallback<String> callback, Class<? extends Activity> cropActivity) {
		getCameraPresenter().camera(callback, cropActivity);
	}

	/**
	 * Picks a picture from the gallery.
	 *
	 * @param callback
	 *            gets the local path of the picture
	 * @param cropActivity
	 *            crop step, or null for none
	 */
	public void selectAlbum(RequestDataCallback<String> callback, Class<? extends Activity> cropActivity) {
		getCameraPresenter().selectAlbum(callback, cropActivity);
	}

	/**
	 * Asks the user for camera or gallery, then continues as camera or selectAlbum.
	 *
	 * @param menuType
	 *            MENU_POPUP (1) for the pop-up at the bottom, anything else for a list dialog
	 */
	public void takePicture(RequestDataCallback<String> callback,
			Class<? extends Activity> cropActivity, int menuType) {
		this.menuType = menuType;
		getCameraPresenter().takePicture(callback, cropActivity);
	}

	@Override
	public void showTakePictureMenu() {
		// No menu on a finishing activity; the pending callback stays set and nothing is picked.
		if (isFinishing()) {
			return;
		}
		if (menuType == MENU_POPUP) {
			showPopMenu();
		} else {
			showDialogMenu();
		}
	}

	/**
	 * camera_pop_menu: camera, album and cancel buttons.
	 */
	private void showPopMenu() {
		// Closes a pop-up that is still open, so a second call does not stack two windows.
		dismissPopMenu();
		View view = LayoutInflater.from(this).inflate(R.layout.camera_pop_menu, null);
		popMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// On older platforms outside touches and the back key only close a PopupWindow that has a
		// background, hence the transparent one.
		popMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popMenu.setOutsideTouchable(true);
		popMenu.setAnimationStyle(R.style.animation_camera_pop_menu);
		view.findViewById(R.id.btn_camera_pop_camera).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The pop-up is closed before the picker comes to the front.
						dismissPopMenu();
						getCameraPresenter().getPicFromCamera();
					}
				});
		view.findViewById(R.id.btn_camera_pop_album).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopMenu();
						getCameraPresenter().getPicFromAlbum();
					}
				});
		view.findViewById(R.id.btn_camera_pop_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopMenu();
					}
				});
		popMenu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * array_takepic: item 0 camera, item 1 album.
	 */
	private void showDialogMenu() {
		new AlertDialog.Builder(this).setItems(R.array.array_takepic,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Any other index does nothing; backing out of the dialog also calls
						// nothing back.
						if (which == 0) {
							getCameraPresenter().getPicFromCamera();
						} else if (which == 1) {
							getCameraPresenter().getPicFromAlbum();
						}
					}
				}).show();
	}

	private void dismissPopMenu() {
		if (popMenu != null) {
			if (popMenu.isShowing()) {
				popMenu.dismiss();
			}
			popMenu = null;
		}
	}

	/**
	 * A result arrives just before onResume, while the picker or crop screen is still the current
	 * activity; this screen is in front again, so it is made current before the callback runs
	 * (the avatar upload, for one, moves on by finishing the current activity).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		RuntimeData.getInstance().setCurrentActivity(this);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the pop-up does not outlive its window; the
		// presenter then drops the pending callback.
		dismissPopMenu();
		super.onDestroy();
		if (cameraPresenter != null) {
			cameraPresenter.onDestroy();
		}
	}
}
