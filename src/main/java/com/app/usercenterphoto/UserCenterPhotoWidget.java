/*
 * Shows the user's photos in a grid and acts as the view for UserCenterPhotoPresenter, passing
 * most presenter callbacks on to an outer view supplied through setWidgetView. The first cell adds
 * a photo, a tap on any other cell opens it, and a long press offers deletion. Setup needs
 * getPresenter to have created the presenter before onCreateContent builds the adapter, and
 * onAfterCreate then attaches the adapter and starts the first fetch.
 */
package com.app.usercenterphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.usercenterphoto.R;

public class UserCenterPhotoWidget extends BaseWidget implements IUserCenterphotoView,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	
	private IUserCenterphotoWidgetView iview = null;
	private UserCenterPhotoPresenter presenter = null;
	
	private GridView gridView;
	private UserCenterPhotoAdapter _adapter;
	
	public UserCenterPhotoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public UserCenterPhotoWidget(Context context) {
		super(context);
	}
	public UserCenterPhotoWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.usercenter_photowidget);
		gridView = (GridView)findViewById(R.id.gridview);
		// The adapter keeps this presenter reference for its whole life, so a null passed here
		// would stay null.
		_adapter = new UserCenterPhotoAdapter(getContext(), presenter);
	}
	
	@Override
	public void onDestroy(){
		presenter.getAppController().sendRefreshUserDetailBroadcast();
		super.onDestroy();
	}

	@Override
	protected void onAfterCreate() {
		gridView.setAdapter(_adapter);
		presenter.getPhoto();
	}

	@Override
	protected void addViewAction() {
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if(presenter==null)
			presenter=new UserCenterPhotoPresenter(this);
		return presenter;
	}
	
	@Override
	public void setWidgetView(IView iview) {
		// The outer view must implement IUserCenterphotoWidgetView or this cast throws; every
		// forwarding method below needs this field set first.
		this.iview = (IUserCenterphotoWidgetView) iview;
	}
	/**
	 * 网络无法连接
	 */
	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	/**
	 * 请求后台数据错误
	 */
	@Override
	public void requestDataFail(final String resson) {
		iview.requestDataFail(resson);
	}

	/**
	 * 请求后台数据完成
	 */
	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	/**
	 * 开始请求后台数据
	 */
	@Override
	public void startRequestData() {
		iview.startRequestData();
	}
	@Override
	public void getPhotoisExist() {
		_adapter.dataPhotoChanged();
	}

	@Override
	public void getPhotoExist(String msg) {
		iview.getPhotoExist(msg);
	}
	
	@Override
	public void netUnable() {
		iview.netUnable();
	}
	
	public UserCenterPhotoAdapter get_adapter() {
		return _adapter;
	}
	
	public void set_adapter(UserCenterPhotoAdapter _adapter) {
		this._adapter = _adapter;
	}
	@Override
	public void getCameraPhoto() {
		iview.getCameraPhoto();
	}
	
	/**
	 * Entry point for a chosen image's file path; it starts the upload, whose result comes back
	 * through setComeraPhotoSuccess or setComeraPhotoFail.
	 */
	public void setCameraPhotoPath(String path) {
		presenter.setupdata(path);
	}
	@Override
	public void setComeraPhotoSuccess(String msg) {
		iview.setComeraPhotoSuccess(msg);
	}
	@Override
	public void setComeraPhotoFail(String msg) {
		iview.setComeraPhotoFail(msg);
	}
	/**
	 * Takes a list index that is already shifted from the grid position. Only the first menu entry
	 * deletes; picking any other entry just closes the dialog.
	 */
	private void DeleteDialog(final int position){
		new AlertDialog.Builder(getContext())
				// 第1个参数为选单项目用String型数组指定(The first argument specifies the
				// menu items as a String array)
				.setItems(getResources().getStringArray(R.array.delete_dialog_items),
						new DialogInterface.OnClickListener() {
							// 第1个参数是对话框，第2个参数是选单项目的索引(The first argument is
							// the dialog, the second argument is the index of the menu entry)
							@Override
							public void onClick(DialogInterface dialog,// AlertDialog
									int which) {// 选单项目的索引(Index of menu items)

								switch (which) {
								case 0:
									AlbumPhotoB up = presenter
											.getItem(position);
									presenter.delectPhoto(up.getId());
									break;
								}
							}
						}).show();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The raw grid position goes to the presenter, which subtracts one itself.
		if(position == 0){
			getCameraPhoto();
		}else{
			presenter.setPhotoTempData(position);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		// The add tile cannot be deleted; grid position 2 becomes list index 1 here. Returning
		// true consumes the long press so no click follows it.
		if(position > 0){
			DeleteDialog(position -1);
		}
		return true;
	}
	
	@Override
	public void delectPhotoSuccess(String msg) {
		iview.delectPhotoSuccess(msg);
	}
	@Override
	public void delectPhotoFail(String msg) {
		iview.delectPhotoFail(msg);
	}
	@Override
	public void showJoinVIP() {
		iview.showJoinVIP();
	}
	@Override
	public void checkPhoto(PhotoForm form) {
		iview.checkPhoto(form);
	}
}
