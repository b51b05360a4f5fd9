package com.app.usercenterphoto;

import com.app.model.form.PhotoForm;
import com.app.ui.IView;

/** 通知view动作接口 **/
public interface IUserCenterphotoWidgetView extends IView {
	
	/** 获取照片成功刷新数据**/
	public void getPhotoisExist();
	
	
	/** 获取照片失败获取状态**/
	public void getPhotoExist(final String msg);
	
	/** 添加照片**/
	public void getCameraPhoto();
	
	/** 删除照片成功 **/
	public void delectPhotoSuccess(String reason);
	
	/** 删除照片失败**/
	public void delectPhotoFail(String reason);
	
	/** 添加照片成功 **/
	public void setComeraPhotoSuccess(String reason);
	
	/** 添加照片失败**/
	public void setComeraPhotoFail(String reason);
	
	/** 查看图片大图**/
	public void checkPhoto(PhotoForm form);
	
	/** VIP付费引导**/
	public void showJoinVIP();
}
