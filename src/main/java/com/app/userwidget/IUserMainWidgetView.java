/*
 * Base view contract for the user main widget: photo capture with a result callback, toasts and
 * navigation.
 */
package com.app.userwidget;

import com.app.controller.RequestDataCallback;
import com.app.ui.IView;

public interface IUserMainWidgetView extends IView {
    void takePicture(RequestDataCallback<String> dispatchCallback);

    void showToast(String text);

    void toHelloVoice();

    void toYfzs();

    void toMyAttention();
}
