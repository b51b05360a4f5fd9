/*
 * Host contract for the image widget: IView callbacks plus finish, which closes it.
 */
package com.app.message.imageburn;

import com.app.ui.IView;

public interface IImageBurnWidgetView extends IView
{
    
    void finish();
}
