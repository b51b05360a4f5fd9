/*
 * Adds the fee-guide dialog callback to the view the bottle widget exposes.
 */
package com.app.bottle;

/**
 * 功能描述：供Presenter调用的View接口，在IBottleWidgetView之上增加弹窗
 **/

public interface IBottleView extends IBottleWidgetView {
    void initThrowDialog(String message);
}
