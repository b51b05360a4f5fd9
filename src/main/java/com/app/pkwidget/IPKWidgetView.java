/*
 * Marker view type for PK widgets, adding nothing to IView.
 */
package com.app.pkwidget;

import com.app.ui.IView;

public interface IPKWidgetView extends IView{
}
