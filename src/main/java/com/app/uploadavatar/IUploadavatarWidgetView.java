/*
 * Declares the host operations the avatar widget relies on: getting an image path from the album,
 * camera or a capture, reporting success and closing.
 */
package com.app.uploadavatar;

import com.app.controller.RequestDataCallback;
import com.app.ui.IView;

public interface IUploadavatarWidgetView extends IView {
	
	public void toAlbum(RequestDataCallback<String> callBack);
	public void toTakePhoto(RequestDataCallback<String> callBack);
	public void takePicture(RequestDataCallback<String> callBack);
	
	/**
	 * 更新成功 
	 */
	public void updateSuccess(String msg);
	/**
	 * 完成并结束 
	 */
	public void finish();

}
