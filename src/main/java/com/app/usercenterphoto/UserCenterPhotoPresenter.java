/*
 * Keeps the current user's album photos and runs the fetch, upload and delete requests through the
 * user controller. A successful fetch replaces the shared list that the adapter reads through
 * getCount and getItem, then tells the view to redraw. Upload and delete both start a new fetch on
 * success before reporting their own result, so the list catches up only when that fetch returns.
 * The last successful album response is kept so that a later network failure is shown as a prompt
 * rather than a full offline state.
 */
package com.app.usercenterphoto;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.PhotoForm;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AblumUploadResultP;
import com.app.model.protocol.AlbumsP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterPhotoPresenter extends Presenter {
	public static  AlbumPhotoB placeholder = new AlbumPhotoB();
	/**
	 * Last successful album response; it stays null until the first fetch succeeds, and that
	 * decides between netUnable and netUnablePrompt.
	 */
	private AlbumsP albums = null;
	private List<AlbumPhotoB> currentAPBpageDate = new ArrayList<AlbumPhotoB>();
	private RequestDataCallback<AlbumsP> callbackAlbumsp = null;
	private HttpProgress httpProgress = null;
	private IUserCenterphotoView iview;
	private IUserController userController;
	private UserDetailP currUser;
	private PhotoForm form; 

	public List<AlbumPhotoB> getCurrentAPBpageDate() {
		return currentAPBpageDate;
	}
	/**
	 * Takes a grid position, not a list index: the add tile sits at 0, so tapping grid position 3
	 * opens photo index 2. The whole list is stored as temp data under the current user's uid
	 * before the view is asked to open the photo.
	 */
	public void setPhotoTempData(int position) {
		getAppController().setTempData(userController.getCurrentLocalUser().getUid(),currentAPBpageDate);
		form = new PhotoForm();
		form.setCurrIndex((position -1));
		form.setUid(currUser.getUid());
		iview.checkPhoto(form);
	}
	/**
	 * The fetch callback is built here, so getPhoto can be called at any time after construction;
	 * currUser is read once and not read again.
	 */
	public UserCenterPhotoPresenter(IUserCenterphotoView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		initCallback();
		currUser = userController.getCurrentLocalUser();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {
		
	}

	public int getCount()
	{
		return currentAPBpageDate.size();
	}
	
	public AlbumPhotoB getItem(int position)
	{
		return currentAPBpageDate.get(position);
	}
	/** 用户照片上传		 **/
	public void setupdata(String path){
		iview.startRequestData();
		// Created on the first upload and reused for later ones; its progress reports are ignored.
		if (httpProgress == null) {
			httpProgress = new HttpProgress() {
				@Override
				public void onProgress(int progress, int total, boolean indeterminate) {
					
				}
			};
		}
		userController.uploadAblum(path, new RequestDataCallback<AblumUploadResultP>() {
			@Override
			public void dataCallback(AblumUploadResultP obj) {
				iview.requestDataFinish();
				if(obj == null)
				{
					if(isNetAvailable())
						iview.delectPhotoFail("");
					else
						iview.netUnablePrompt();
				}else if(obj.getError() == BaseProtocol.Error.ErrorNone.getValue()){
					getPhoto();
					iview.getPhotoisExist();
					iview.setComeraPhotoSuccess(obj.getError_reason());
				}else{
					iview.setComeraPhotoFail(obj.getError_reason());
				}
			}
		}, httpProgress);
	}
	public void getPhoto(){
		getDataPhoto(albums);
	}
	
	private void getDataPhoto(AlbumsP albums) {
		iview.startRequestData();
		initUpCallback();
		userController.getAblums(callbackAlbumsp);
	}
	
	private void initCallback() {
		callbackAlbumsp = new RequestDataCallback<AlbumsP>() {
			@Override
			public void dataCallback(AlbumsP obj) {
				iview.requestDataFinish();
				if (obj == null) {
					if (isNetAvailable()) {
						iview.getPhotoExist("");
					} else {
						// With no album loaded yet the screen has nothing to show, so the full
						// offline state is used; after an earlier success only a prompt is shown.
						if(albums == null)
							iview.netUnable();
						else
							iview.netUnablePrompt();
					}
				} else if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					albums = obj;
					convertLocalUIData();
					iview.getPhotoisExist();
				} else {
					iview.getPhotoExist(obj.getError_reason());
				}
			}
		};
	}

	/**
	 * Rebuilds the shared list from the response in the same order; every branch leaves temp
	 * holding element i, and clearing first keeps repeated fetches from piling up duplicates.
	 */
	private void convertLocalUIData() {
		List<AlbumPhotoB> aldummArr = albums.getAlbums();
		int size = aldummArr.size();
		AlbumPhotoB temp = null;
		currentAPBpageDate.clear();
		for (int i = 0; i < size; i++) {
			switch (i % 3) {
			case 0:
				temp = new AlbumPhotoB();
				temp = aldummArr.get(i);
				break;
			case 1:
				temp = aldummArr.get(i);
				break;
			case 2:
				temp = aldummArr.get(i);
				break;
			}
			currentAPBpageDate.add(temp);
		}
	}
	
	private void initUpCallback()
	{
		if(callbackAlbumsp==null)
			callbackAlbumsp=new RequestDataCallback<AlbumsP>(){
			@Override
			public void dataCallback(AlbumsP obj) {
				if (obj == null) {
					if (isNetAvailable()) {
						iview.setComeraPhotoFail("");
					} else {
						iview.netUnablePrompt();
					}
				} else if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.setComeraPhotoSuccess(obj.getError_reason());
				} else {
					iview.setComeraPhotoFail(obj.getError_reason());
				}
			}
		};
	}
	
	public void delectPhoto(String id){
		userController.deleteAblum(id, new RequestDataCallback<GeneralResultP>(){

			@Override
			public void dataCallback(GeneralResultP obj) {
				if (obj == null) {
					if (isNetAvailable()) {
						iview.delectPhotoFail("");
					} else {
						iview.netUnablePrompt();
					}
				} else if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					getPhoto();
					iview.getPhotoisExist();
					iview.delectPhotoSuccess(obj.getError_reason());
				} else {
					iview.delectPhotoFail(obj.getError_reason());
				}
			}});
	}
	
	public boolean isMan() {
		// Sex code 1 counts as male; any other value gives false.
		return currUser.getSex() == 1;
	}

	
}
