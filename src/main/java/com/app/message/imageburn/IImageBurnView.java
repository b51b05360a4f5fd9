/*
 * Image view callbacks: receives the item to show, and is told once deletion is sent.
 */
package com.app.message.imageburn;

import com.app.model.protocol.bean.MessageItemB;

public interface IImageBurnView extends IImageBurnWidgetView
{
    void getDataSuccess(MessageItemB itemB);
    
    void deleteMessage(String chat_id);
    
}
