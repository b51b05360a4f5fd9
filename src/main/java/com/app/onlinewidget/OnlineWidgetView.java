/*
 * Callbacks the online widget forwards to its host about page loads and greetings.
 */
package com.app.onlinewidget;

import com.app.ui.IView;

public interface OnlineWidgetView extends IView{
    void getDataFail(String s);
    void getDataSuccess();
    void greetSuccess(String msg);
    void greetFail(String s);
    void greetFirst(String msg);
    void visite(String uid);
}
