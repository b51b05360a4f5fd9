/*
 * Callbacks a host gives the nickname widget: warn on rejected input, and finish.
 */
package com.app.userinfowidget.nickname;

import com.app.ui.IView;

public interface IUserNickNameWidgetView extends IView{
    /*提示操作字数验证失败*/
    public void toastWarn();

    public void finish();
}
