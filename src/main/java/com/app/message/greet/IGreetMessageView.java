/*
 * Greeting list view callbacks: visite or chat with a uid, and dataChange after each loaded page.
 */
package com.app.message.greet;

public interface IGreetMessageView extends IGreetMessageWidgetView
{
    void visite(String uid);
    
    void chat(String uid);
    
    void dataChange();
}
