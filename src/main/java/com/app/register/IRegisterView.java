/*
 * Register screen's view type; it adds nothing beyond IRegisterWidgetView.
 */
package com.app.register;

public interface IRegisterView extends IRegisterWidgetView{

}
