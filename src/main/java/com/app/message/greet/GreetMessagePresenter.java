/*
 * Loads the paged list of greeting-message users and sends greetings through the user controller,
 * reporting results to an IGreetMessageView. Each kind of request reuses one lazily created
 * callback. The list callback keeps the latest page response in messagerUsers, fills each user's
 * formatted time, then calls dataChange so the view can read it through getMessageUsers. Next-page
 * requests pass the stored response back to the controller. They are skipped, with alreadyLast
 * posted through the handler, once the current page equals the total.
 */
package com.app.message.greet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.MessageUsersP;
import com.app.model.protocol.bean.MessageUserB;
import com.app.ui.IView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GreetMessagePresenter extends Presenter
{
    
    // 消息列表
    private MessageUsersP messagerUsers = null;
    
    private RequestDataCallback<MessageUsersP> callbackMessageUsers = null;
    
    private RequestDataCallback<GreetP> callbackGreet = null;
    
    private IGreetMessageView iview = null;
    
    private Handler handler = null;
    
    private IUserController userController = ControllerFactory.getUserController();
    
    public GreetMessagePresenter(IGreetMessageView iv)
    {
        iview = iv;
        // The no-argument Handler binds to the looper of the thread running the constructor.
        // Message 0 is the only one acted on, and it tells the view the last page is already
        // loaded.
        handler = new Handler()
        {
            
            @Override
            public void handleMessage(Message msg)
            {
                
                super.handleMessage(msg);
                if (msg.what == 0)
                {
                    iview.alreadyLast();
                }
                
            }
            
        };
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
        return iview;
    }
    
    public IGreetMessageView getIGreetMessageView()
    {
        return iview;
    }
    
    public boolean isGreatToady(String uid)
    {
        return userController.isGreetToday(uid);
    }
    
    /**
     * Built at most once and shared by the first-page and next-page requests.
     */
    private void initMessageUserCallback()
    {
        if (callbackMessageUsers == null)
        {
            callbackMessageUsers = new RequestDataCallback<MessageUsersP>()
            {
                
                @Override
                public void dataCallback(MessageUsersP obj)
                {
                    // The view's loading state ends before any check, so it is cleared on failure
                    // as well as on success.
                    iview.requestDataFinish();
                    if (checkCallbackData(obj, false))
                    {
                        // Negative error codes are failures shown with their reason; zero and
                        // positive codes are accepted as data.
                        if (obj.getError() < 0)
                        {
                            iview.requestDataFail(obj.getError_reason());
                        }
                        else
                        {
                            // Stored before dataChange so the view sees the new page when it reads
                            // getMessageUsers.
                            messagerUsers = obj;
                            // 格式化时间
                            formatTime(obj.getList());
                            iview.dataChange();
                        }
                    }
                }
            };
        }
    }
    
    /**
     * Writes into the beans in place; a null list is skipped.
     */
    private void formatTime(List<MessageUserB> list)
    {
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                MessageUserB mu = list.get(i);
                mu.strFormatedTime = getStrTime(mu.getCreated_at());
            }
        }
    }
    
    /**
     * created_at is in seconds since the epoch, so it is multiplied by 1000 for Date's
     * milliseconds. The text is formatted in the device's default time zone, with a hyphen between
     * hour and minute.
     */
    @SuppressLint("SimpleDateFormat")
    private String getStrTime(int cc_time)
    {
        
        String re_StrTime = null;
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");
        
        // The multiply runs in long arithmetic; in int arithmetic, any value above 2147483 seconds
        // times 1000 would overflow.
        long lcc_time = Long.valueOf(cc_time);
        
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        
        return re_StrTime;
        
    }
    
    /**
     * Passes null as the previous response and, unlike the next-page path, does not call
     * startRequestData.
     */
    public void getMessageUsersFirstPage()
    {
        initMessageUserCallback();
        userController.getMessageUsersUnPaied(null, callbackMessageUsers);
    }
    
    public void getMessageUsersNextPage()
    {
        initMessageUserCallback();
        // With current_page equal to total_pages, for example page 3 of 3, no request is made and
        // alreadyLast arrives through the handler. On page 2 of 3, or with no stored response yet,
        // a request starts and the stored response goes to the controller.
        if (messagerUsers != null
                && messagerUsers.getCurrent_page() == messagerUsers.getTotal_pages())
        {
            handler.sendEmptyMessage(0);
        }
        else
        {
            iview.startRequestData();
            userController.getMessageUsersUnPaied(messagerUsers,
                    callbackMessageUsers);
        }
    }
    
    public MessageUsersP getMessageUsers()
    {
        return messagerUsers;
    }
    
    // 获取打招呼请求回调
    private void initGreetCallback()
    {
        if (callbackGreet == null)
        {
            callbackGreet = new RequestDataCallback<GreetP>()
            {
                
                @Override
                public void dataCallback(GreetP obj)
                {
                    // Only ErrorNone counts as success; the reply's error_reason text goes to the
                    // view in both cases.
                    if (checkCallbackData(obj, false))
                    {
                        if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue())
                        {
                            iview.greetSuccess(obj.getError_reason());
                        }
                        else
                        {
                            iview.greetFail(obj.getError_reason());
                        }
                    }
                }
            };
        }
    }
    
    // 打招呼
    public void greet(String uid)
    {
        initGreetCallback();
        // The second argument is always empty here.
        userController.greet(uid, "", callbackGreet);
    }
    
    /**
     * 跳转至与用户的聊天页面
     * 
     * @param user MessageUserB
     */
    public void chat(MessageUserB user)
    {
        // The user is stored under its uid before the view is told, so whatever opens the chat can
        // look the user up by that uid.
        getAppController().setTempData(user.getUid(), user);
        iview.chat(user.getUid());
    }
}
