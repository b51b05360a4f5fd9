package com.app.usercenterphoto;

/** 查看用戶所有照片接口 **/
public interface IUserCenterphotoView extends IUserCenterphotoWidgetView {

}
