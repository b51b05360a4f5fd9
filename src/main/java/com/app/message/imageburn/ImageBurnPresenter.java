/*
 * Supplies the image message from app-controller temp data and deletes that message through the
 * user controller once viewing ends. The view is told to close as soon as the delete is sent, and
 * a later error reply is reported through requestDataFail.
 */
package com.app.message.imageburn;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.MessageP;
import com.app.model.protocol.bean.MessageItemB;
import com.app.ui.IView;

public class ImageBurnPresenter extends Presenter
{

    private IImageBurnView iview;

    private IUserController userController = null;

    private RequestDataCallback<MessageP> callbackMessageDel = null;

    public ImageBurnPresenter(IImageBurnView iview)
    {
        this.iview = iview;
        userController = ControllerFactory.getUserController();
    }

    @Override
    public void onCreate(Context ctx)
    {
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public IView getIView()
    {
        return null;
    }

    /**
     * 获取聊天数据
     */
    public void getImgData()
    {
        // Reads the entry stored under imgburn_msg and hands it straight to the view; the cast
        // requires that entry to hold a MessageItemB.
        iview.getDataSuccess((MessageItemB) getAppController().getTempData("imgburn_msg", true));
    }

    /**
     * 删除该条消息
     */
    public void deleteMessage(String chat_id)
    {
        // A null chat_id sends nothing and leaves the view open.
        if (chat_id != null)
        {
            initDelCallback();
            // The owning uid comes from the imgburn_msg_uid temp entry. The view is told to close
            // right after the request is sent, without waiting for its reply.
            userController.deleteMessageOne((String) getAppController().getTempData("imgburn_msg_uid",
                    true), chat_id, callbackMessageDel);
            iview.deleteMessage("");
        }
    }

    public void initDelCallback()
    {
        if (callbackMessageDel == null)
        {
            callbackMessageDel = new RequestDataCallback<MessageP>()
            {

                @Override
                public void dataCallback(MessageP obj)
                {
                    if (checkCallbackData(obj, false))
                    {
                        // Success needs no action; only a reply other than ErrorNone reaches the
                        // view.
                        if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue())
                        {
                            iview.requestDataFail(obj.getError_reason());
                        }
                    }
                }
            };
        }
    }
}
