/*
 * Declares view callbacks for changing right text, skipping and finishing.
 */
package com.app.hellovoice;

import com.app.ui.IView;

public interface IHelloVoiceWidgetView extends IView {

    void changeRightText(String text);
    
    void skip();
    
    void finish();
}
