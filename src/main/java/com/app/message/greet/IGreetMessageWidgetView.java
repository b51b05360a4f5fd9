/*
 * Callbacks for a greeting's success or failure text and for reaching the last page.
 */
package com.app.message.greet;

import com.app.ui.IView;

public interface IGreetMessageWidgetView extends IView
{
    void greetSuccess(String msg);
    
    void greetFail(String msg);
    
    /**
     * 已是最后一页
     */
    void alreadyLast();
}
