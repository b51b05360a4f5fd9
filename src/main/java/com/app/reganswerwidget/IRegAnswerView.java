/*
 * Answer-screen view type, adding nothing to IRegAnswerWidgetView.
 */
package com.app.reganswerwidget;

public interface IRegAnswerView extends IRegAnswerWidgetView
{

}
