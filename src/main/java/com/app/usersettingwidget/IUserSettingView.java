package com.app.usersettingwidget;

/**
 * 设置主页
 */
public interface IUserSettingView extends IUserSettingWidgetView{
}
