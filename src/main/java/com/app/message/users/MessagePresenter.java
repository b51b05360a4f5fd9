/*
 * Connects an IMessageView to the user controller for two paged lists, conversations and
 * followers, and also sends greetings and deletions. Each list's callback is built lazily once and
 * reused, and stores the latest page in a field that adapters read back; the next-page request
 * hands that stored page to the controller. One isFirstPage flag, shared by both lists, is set
 * before a first-page request and cleared at the end of each list callback, and decides whether a
 * synthetic "group" row goes at index 0. When the stored page is the last one, a next-page call
 * posts message 0 to the Handler, which calls alreadyLast instead of requesting.
 */
package com.app.message.users;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.MessageUsersP;
import com.app.model.protocol.bean.FollowerB;
import com.app.model.protocol.bean.MessageUserB;
import com.app.ui.IView;
import com.app.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessagePresenter extends Presenter {

    /**
     * Latest conversation page, or null until a response succeeds or setMessageUser is called; its
     * expire_at is held in local-clock seconds after the callback corrects it.
     */
    private MessageUsersP messagerUsers = null;
    private FollowersP followers = null;
    private RequestDataCallback<MessageUsersP> callbackMessageUsers = null;
    private RequestDataCallback<FollowersP> callbackFollowers = null;
    private RequestDataCallback<GreetP> callbackGreet = null;
    private IMessageView iview = null;
    /**
     * Shared by the conversation and follower callbacks, so it only describes whichever first-page
     * request was started last.
     */
    private boolean isFirstPage = false;
    private Handler handler = null;
    private IUserController userController = ControllerFactory.getUserController();

    public MessagePresenter(IMessageView iv) {
        this.iview = iv;
        // new Handler() binds to the Looper of the constructing thread, so alreadyLast is
        // delivered there later, after the next-page method has returned.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0)
                    iview.alreadyLast();
            }
        };
    }

    @Override
    public void onCreate(Context ctx) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public IView getIView() {
        return this.iview;
    }

    public IMessageView getIMessageView() {
        return this.iview;
    }

    public boolean isGreatToady(String uid) {
        return userController.isGreetToday(uid);
    }

    /**
     * One callback instance serves both first-page and next-page requests; only isFirstPage tells
     * them apart.
     */
    private void initMessageUserCallback() {
        if (callbackMessageUsers == null)
            callbackMessageUsers = new RequestDataCallback<MessageUsersP>() {

                @Override
                public void dataCallback(MessageUsersP obj) {
                    // Called before any check so the loading state ends even for failed or empty
                    // responses.
                    iview.requestDataFinish();
                    // On a rejected response, a non-null object still has its error_reason shown;
                    // a null one is reported to nobody here.
                    if (checkCallbackData(obj, false)) {
                        if (obj.getError() < 0)
                            iview.requestDataFail(obj.getError_reason());
                        else {
                            messagerUsers = obj;
                            // 按服务器与本地时间差修正过期时间
                            messagerUsers.setExpire_at(messagerUsers.getExpire_at()
                                    - (int) (messagerUsers.getNow_at() - System.currentTimeMillis()
                                            / 1000));

                            // Precomputes display strings on the items so row binding does no date
                            // formatting.
                            formatTime(obj.getList());
                            if (isFirstPage) {
                                // A count of zero still adds the row; only a negative count skips
                                // it.
                                if (messagerUsers.getUnpaid_group_unread_num() >= 0) {
                                    MessageUserB userGroup = new MessageUserB();
                                    userGroup.setGroup(true);
                                    userGroup.setUid("group"); //$NON-NLS-1$
                                    userGroup.setUnaccepted_num(messagerUsers
                                            .getUnpaid_group_unread_num());
                                    // Prepending shifts every real conversation down by one, so
                                    // positions include this header row.
                                    messagerUsers.getList().add(0, userGroup);
                                }
                            }
                            // Publishes the server's total unread count app-wide, then broadcasts
                            // with 0.
                            getAppController().setUnReadMessageCount(obj.getTotal_unaccepted_num());
                            getAppController().sendReadMessageBroadcast(0);
                            iview.dataChanged();
                        }
                    } else if (obj != null)
                        iview.requestDataFail(obj.getError_reason());
                    // Reset on success and failure alike, so a retry must set it again through the
                    // first-page method.
                    isFirstPage = false;
                }
            };
    }

    /**
     * A null list is skipped; each item's created_at is turned into strFormatedTime.
     */
    private void formatTime(List<MessageUserB> list) {
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                MessageUserB item = list.get(i);
                item.strFormatedTime = Util.getCustomTimeString(item.getCreated_at());
            }
    }

    /**
     * Takes epoch seconds; multiplying the long copy by 1000 avoids int overflow, and the pattern
     * separates hour and minute with a hyphen.
     */
    private String getStrTime(int cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm"); //$NON-NLS-1$
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000));
        return re_StrTime;

    }

    /**
     * Passing null as the previous page asks the controller for the first page; unlike the
     * follower version it does not call startRequestData.
     */
    public void getMessageUsersFirstPage() {
        initMessageUserCallback();
        isFirstPage = true;
        userController.getMessageUsersPaied(null, callbackMessageUsers);
    }

    /**
     * False while no page is held; true once the corrected expire_at is earlier than the current
     * local time in seconds.
     */
    public boolean needAutoRefresh() {
        boolean result = false;
        int now = (int) (System.currentTimeMillis() / 1000);

        if (messagerUsers != null && messagerUsers.getExpire_at() < now)
            result = true;

        return result;
    }

    /**
     * With no stored page it passes null like the first-page call but leaves isFirstPage
     * untouched, so whether a group row is added depends on the flag's current value.
     */
    public void getMessageUsersNextPage() {
        initMessageUserCallback();
        if (messagerUsers != null
                && messagerUsers.getCurrent_page() == messagerUsers.getTotal_pages()) {
            handler.sendEmptyMessage(0);
        } else {
            iview.startRequestData();
            userController.getMessageUsersPaied(messagerUsers, callbackMessageUsers);
        }
    }

    /**
     * Mirrors the conversation callback but applies no time correction and touches no unread
     * counts.
     */
    private void initFollowersCallback() {
        if (callbackFollowers == null)
            callbackFollowers = new RequestDataCallback<FollowersP>() {

                @Override
                public void dataCallback(FollowersP obj) {
                    iview.requestDataFinish();
                    // As in the message callback, an error code in the response is checked
                    // here.
                    if (checkCallbackData(obj, false)) {
                        if (obj.getError() < 0)
                            iview.requestDataFail(obj.getError_reason());
                        else {
                            followers = obj;
                            if (isFirstPage) {
                                if (followers.getFollowers_num() >= 0) {
                                    FollowerB follower = new FollowerB();
                                    follower.setGroup(true);
                                    follower.setUid("group"); //$NON-NLS-1$
                                    // The follower count travels in the age field of the header
                                    // row, which the adapter's group view displays.
                                    follower.setAge(followers.getFollowers_num());
                                    followers.getList().add(0, follower);
                                }
                            }
                            iview.dataChanged();
                        }
                    } else if (obj != null)
                        iview.requestDataFail(obj.getError_reason());
                    // Cleared regardless of outcome, as in the conversation callback.
                    isFirstPage = false;
                }
            };
    }

    /**
     * The flag must be set before the request so the callback sees it.
     */
    public void getFollowersFirstPage() {
        initFollowersCallback();
        isFirstPage = true;
        iview.startRequestData();
        userController.getMyFollowers(null, callbackFollowers);
    }

    public void getFollowersNextPage() {
        initFollowersCallback();
        if (followers != null && followers.getCurrent_page() == followers.getTotal_pages()) {
            handler.sendEmptyMessage(0);
        } else {
            iview.startRequestData();
            userController.getMyFollowers(followers, callbackFollowers);
        }
    }

    public MessageUsersP getMessageUsers() {
        return messagerUsers;
    }

    public FollowersP getFollowers() {
        return followers;
    }

    /**
     * Success means an error code equal to ErrorNone; both outcomes pass error_reason as the text,
     * and a response rejected by checkCallbackData produces no view call.
     */
    private void initGreetCallback() {
        if (callbackGreet == null)
            callbackGreet = new RequestDataCallback<GreetP>() {

                @Override
                public void dataCallback(GreetP obj) {
                    if (checkCallbackData(obj, false)) {
                        if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue())
                            iview.greetSuccess(obj.getError_reason());
                        else
                            iview.greetFail(obj.getError_reason());
                    }
                }
            };
    }

    public void greet(String uid) {
        initGreetCallback();
        userController.greet(uid, "", callbackGreet); //$NON-NLS-1$
    }

    /**
     * Stores the user in the app controller's temp data under its uid before the view opens the
     * chat.
     */
    public void chat(MessageUserB user) {
        getAppController().setTempData(user.getUid(), user);
        iview.chat(user.getUid());
    }

    public void visite(String uid) {
        iview.visite(uid);
    }

    /**
     * The response is ignored, and the shown list is not changed here.
     */
    public void deleteMessage(String uid) {
        userController.deleteMessage(uid, new RequestDataCallback<GeneralResultP>() {

            @Override
            public void dataCallback(GeneralResultP obj) {
            }
        });
    }

    public void deleteFollow(String uid) {
        userController.deleteFollowUser(uid, new RequestDataCallback<GeneralResultP>() {

            @Override
            public void dataCallback(GeneralResultP obj) {
            }
        });
    }

    /**
     * Clears the unread count and broadcasts right away, without waiting for the server's reply.
     */
    public void ignoreAllMessage() {
        userController.ignoreMessage(new RequestDataCallback<GeneralResultP>() {

            @Override
            public void dataCallback(GeneralResultP obj) {
            }
        });
        getAppController().setUnReadMessageCount(0);
        getAppController().sendReadMessageBroadcast(0);
    }

    /**
     * The button is shown only when the current local user's sex equals 0; otherwise nothing
     * happens.
     */
    public void showIgnoreButton() {
        if (userController.getCurrentLocalUser().getSex() == 0) {
            iview.showIgnore();
        }
    }

    public void onMessageLongClick(View v, int pos) {
        iview.onMessageLongClick(v, pos);
    }

    public void onFollowLongClick(View v, int pos) {
        iview.onFollowLongClick(v, pos);
    }

    /**
     * Replacing the stored page changes what next-page requests send and what needAutoRefresh
     * checks.
     */
    public void setMessageUser(MessageUsersP messageUserB) {
        this.messagerUsers = messageUserB;
    }

}
