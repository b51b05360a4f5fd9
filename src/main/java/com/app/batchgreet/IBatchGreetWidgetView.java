package com.app.batchgreet;

import com.app.ui.IView;

/**
 * 功能描述：提供给WIDGET的接口，实现它的实例有activity
 */
public interface IBatchGreetWidgetView extends IView {


    /**
     * 弹出提示
     */
    public void showToast(String str);
}
