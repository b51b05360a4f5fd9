/*
 * Callbacks for greeting results and shake help, shared by radar views.
 */
package com.app.radar;

import com.app.ui.IView;

public interface IRadarWidgetView extends IView {

    //打招呼
    void greatSuccess(String message);
    void greatFail(String message);
    void greatFirst(String message);


    void showShakeHelp();
}
