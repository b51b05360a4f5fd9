/*
 * Holds the signed-in user's detail record, seeded from the user controller's local cache, and
 * serves it to IUserMainView and UserMainPhotoAdapter. getUserData refreshes the record from the
 * server, drops the user's own visits, writes it back to the cache and notifies the view.
 * uploadAva marks the cached avatar as pending and then routes the upload result to the matching
 * view callback. The guest accessors feed the adapter's rows, and showMoreGuest chooses between
 * the guest list and a VIP prompt.
 */
package com.app.userwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GuestB;
import com.app.ui.IView;

public class UserMainPresenter extends Presenter {

    private IUserMainView iview = null;
    private IUserController userController = null;

    /**
     * Replaced only by a successful getUserData, which also stores the new record back in the
     * controller.
     */
    private UserDetailP currUser;
    FollowersP fp;

    public UserMainPresenter(IUserMainView iview) {
        super();
        this.iview = iview;
        userController = ControllerFactory.getUserController();
        // Seeding from the cache lets the guest and profile accessors answer before the first
        // server refresh completes.
        this.currUser = userController.getCurrentLocalUser();
        fp = new FollowersP();
    }

    /**
     * Returns null when there is no record, no visitor list, or the position is past the end; the
     * adapter then leaves that row unfilled.
     */
    public GuestB getItem(int position) {
        GuestB guestB = null;
        if (currUser != null && currUser.getVisitors() != null && position < currUser.getVisitors().size()) {
            guestB = currUser.getVisitors().get(position);
        }
        return guestB;
    }

    /**
     * @return 返回是否是vip
     */
    public boolean isVip() {
        return currUser.isVip();
    }

    /**
     * 显示更多
     */
    public void showMoreGuest() {
        if (currUser.isVip()) {
            iview.toMoreGuest();
        } else {
            iview.showJoinVIP();
        }
    }

    /**
     * @return the currUser
     */
    public UserDetailP getCurrUser() {
        return currUser;
    }

    /**
     * @return sid
     */
    public String getSID() {
        return currUser.getSid();
    }

    /**
     * 获取用户资料
     */
    public void getUserData() {
        // The loading state starts here, and requestDataFinish runs as soon as any response
        // arrives, before the response is checked.
        iview.startRequestData();
        userController.getUserDetails("", new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP data) {
                iview.requestDataFinish();
                if (checkCallbackData(data, false)) {
                    if (data.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        // The held record is replaced only when the response passes
                        // checkCallbackData and carries no error code; otherwise the previous
                        // record stays.
                        currUser = data;
                        //删除自己的访客信息
                        for (int i = 0; currUser.getVisitors() != null && i < currUser.getVisitors().size(); i++) {
                            // Removes visitor entries carrying the user's own uid, so the guest
                            // count and photo list show other people.
                            if (currUser.getVisitors().get(i).getUid().equals(currUser.getUid())) {
                                currUser.getVisitors().remove(i);
                            }
                        }
                        // The controller's local user is updated before the view is notified, so
                        // both hold the same record.
                        userController.setCurrentLocalUser(currUser);
                        iview.userDataChange(currUser);
                    }
                }
            }
        });
    }

    @Override
    public IView getIView() {
        return iview;
    }

    public IFunctionRouter getFunctionRouter() {
        return getAppController().getFunctionRouter();
    }

    /**
     * @return 多少人看过我
     */
    public int howManyPeopleSeeMe() {
        // Counts the loaded visitor list rather than the total-visitors field that setLookedMeNum
        // sends to the view.
        return currUser.getVisitors() != null ? currUser.getVisitors().size() : 0;
    }

    @Override
    public void onCreate(Context mContext) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * @return 是否为男性
     */
    public boolean isMan() {
        return currUser.getSex() == 1;
    }

    /**
     * @return 是否认证
     */
    public boolean hasAvatar() {
        // Returns false only for avatar_auth values -1 and 2; every other value counts as having
        // an avatar.
        return currUser.getAvatar_auth() != -1 && currUser.getAvatar_auth() != 2;
    }

    /**
     * @return 头像
     */
    public String getAvatar() {
        return currUser.getBig_avatar();
    }


    /**
     * Each of these helpers pushes one figure from the held record into the matching view setter.
     */
    private void setAlumbNum() {
        iview.setAlumbNum(currUser.getTotal_albums());
    }

    private void setMyAttentionNum() {
        iview.setMyAttention(currUser.getTotal_follows());
    }

    private void setLookedMeNum() {
        iview.setLookedMeNum(currUser.getTotal_visitors());
    }

    private void setConcernedMeNum() {
        iview.setConcernedMeNum(currUser.getTotal_followers());
    }

    private void setInfoPercent() {
        iview.setInfoPercent(currUser.getIntegrity());
    }

    public void uploadAva(String url, HttpProgress progress) {
        // The cached user is set to AvatarWait before the upload starts, so readers of the cache
        // see the avatar as pending right away.
        userController.getCurrentLocalUser().setAvatar_auth(UserDetailP.AVATAR_AUTH.AvatarWait.getValue());
        userController.uploadAvatar(url, new RequestDataCallback<AvatarUploadResultP>() {
            @Override
            public void dataCallback(AvatarUploadResultP data) {
                // An accepted response with no error code goes to uploadAvatarWaitCheck or
                // uploadAvatarFail according to its avatar_auth, and any other status gets no
                // call. A response with an error code goes to requestDataFail with the server's
                // reason.
                if (checkCallbackData(data, false)) {
                    if (data.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        if (data.getAvatar_auth() == UserDetailP.AVATAR_AUTH.AvatarWait.getValue()) {
                            iview.uploadAvatarWaitCheck(data.getError_reason());
                        } else if (data.getAvatar_auth() == UserDetailP.AVATAR_AUTH.AvatarFail.getValue()) {
                            iview.uploadAvatarFail(data.getError_reason());
                        }
                    } else {
                        iview.requestDataFail(data.getError_reason());
                    }
                }
            }
        }, null);
    }

    /**
     * Returns 0 when there is no record or no visitor list. The adapter uses this count for its
     * rows and for the more label.
     */
    public int getGuestCount() {
        int count = 0;
        if (currUser != null && currUser.getVisitors() != null) {
            count = currUser.getVisitors().size();
        }
        return count;
    }

}
