/*
 * Adds finish() to IView; the presenter calls it when no start process exists.
 */
package com.app.reganswerwidget;

import com.app.ui.IView;

public interface IRegAnswerWidgetView extends IView
{
    public void finish();
}
