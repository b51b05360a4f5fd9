/*
 * Marker view type that adds nothing to the base view callbacks.
 */
package com.app.lookedmewidget;

import com.app.ui.IView;

public interface ILookedWidgetView extends IView{

}
