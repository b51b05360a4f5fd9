/*
 * Navigation and update callbacks a host supplies to the settings widget; the widget calls them
 * when a settings row is tapped or an update check starts or ends.
 */
package com.app.usersettingwidget;

import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.IView;

/**
 * 设置主页
 */
public interface IUserSettingWidgetView extends IView{
    public void toCreditSet();/*跳转积分规则*/
    public void toAccountSet();/*跳转设置账号页*/
    public void toSecurityWeb();/*跳转安全中心*/
    public void toHelpWeb();/*跳转帮助*/
    public void toAboutUsWeb();/*跳转关于我们*/
    public void toUpdate(IAppController iAppController,SoftVersionP obj);/*更新应用*/
    public void toDisturbingSet();/*免打扰页*/
    public void startCheckUpdate();/*开始检测版本*/
}
