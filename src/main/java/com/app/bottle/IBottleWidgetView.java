/*
 * Adds a back action and a short message call to the base view.
 */
package com.app.bottle;

import com.app.ui.IView;

/**
 * 功能描述：实现IView的接口，用于Presenter跟View交互处理
 **/

public interface IBottleWidgetView extends IView{
    void back();
    void backMsg(String msg);//提示输入框为空
}
