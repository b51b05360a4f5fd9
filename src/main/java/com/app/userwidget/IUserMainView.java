/*
 * Declares the screen contract for the user's own main page. It covers navigation to other
 * screens, setters for counts and profile completeness, and callbacks that report user data and
 * avatar upload outcomes.
 */
package com.app.userwidget;

import com.app.model.protocol.UserDetailP;

public interface IUserMainView extends IUserMainWidgetView {

    void toRequestFriend();

    void toMyAttention();

    void toSetting();

    void toUserInfo();

    public void setAlumbNum(int alumbNum);

    public void setMyAttention(int myAttention);

    void toUserDetails(String userId);

    void setLookedMeNum(int lookedMeNum);

    void toCondition();

    void setConcernedMeNum(int concernedMeNum);

    void toMonthly();

    void toVIP();

    void toAlbum();

    void setInfoPercent(int infoPercent);

    void uploadAvatarFail(String errorReason);

    void uploadAvatarWaitCheck(String errorReason);

    void toMoreGuest();

    void showJoinVIP();

    void getDataSuccess(UserDetailP currUser);

    /**
     * UserMainPresenter calls userDataChange after a refreshed record has been stored.
     */
    void userDataChange(UserDetailP currUser);

    public void toCredit();

    public void toAuthIDCard();
    public void toBindMobile();
}
