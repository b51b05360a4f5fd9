/*
 * Maps the shared library's navigation and payment hooks onto this app's screens. Most hooks open
 * an activity through the inherited goTo, passing a UIDForm when a single user is targeted. Tab
 * hooks instead send a tab-change broadcast inside the app, and the login, registration and
 * main-screen hooks use the app controller's goTo with extra arguments. Payment hooks delegate to
 * the Alipay and WeChat Pay managers for the current activity, and hooks with empty bodies do
 * nothing when called.
 */
package com.minotix.main.app;

import android.app.Activity;
import android.content.Intent;

import com.app.alipay.AlipayManager;
import com.app.controller.impl.FunctionRouterImpl;
import com.app.model.ActivityManager;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.PushB;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.app.wxpay.WXPayManager;
import com.minotix.main.activity.ChatActivity;
import com.minotix.main.activity.ConcernedActivity;
import com.minotix.main.activity.DetailsActivity;
import com.minotix.main.activity.GreetMessageActivity;
import com.minotix.main.activity.LoginActivity;
import com.minotix.main.activity.LookedMeActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.MyConcernedActivity;
import com.minotix.main.activity.PushDialogActivity;
import com.minotix.main.activity.RegisterActivity;
import com.minotix.main.activity.UploadavatarActivity;
import com.minotix.main.activity.UserBindPhoneActivity;
import com.minotix.main.activity.UserChangeNicknameActivity;
import com.minotix.main.activity.UserCheckIdActivity;
import com.minotix.main.activity.UserConditionActivity;
import com.minotix.main.activity.UserCreditActivity;
import com.minotix.main.activity.UserInfoActivity;
import com.minotix.main.activity.UserMonologueActivity;
import com.minotix.main.activity.UserPhotoActivity;
import com.minotix.main.activity.UserSettingActivity;
import com.minotix.main.activity.WebActivity;
import com.minotix.main.activity.YFSplashActivity;

public class YAFunctionRouterImpl extends FunctionRouterImpl {

    @Override
    public void openBackCamera() {

    }

    @Override
    public void openFrontCameraPriority() {

    }

    @Override
    public void openPhoneAlbum() {

    }

    /**
     * Each of these plain screen hooks passes null as the form, so the target screen gets no extra
     * input.
     */
    @Override
    public void openUserAppAlbum() {
        goTo(UserPhotoActivity.class, null);
    }

    @Override
    public void openUploadAvatar() {
        goTo(UploadavatarActivity.class, null);
    }

    @Override
    public void profileEidt() {
        goTo(UserInfoActivity.class, null);
    }

    @Override
    public void editNickName() {
        goTo(UserChangeNicknameActivity.class, null);
    }

    @Override
    public void mononlgueEdit() {
        goTo(UserMonologueActivity.class, null);
    }

    @Override
    public void conditionFriend() {
        goTo(UserConditionActivity.class, null);
    }

    @Override
    public void carMember() {

    }

    @Override
    public void diamondMember() {

    }

    @Override
    public void mobileRecharge() {

    }

    @Override
    public void openPayPage() {

    }

    @Override
    public void richesCenter() {

    }

    @Override
    public void greet(String uid) {

    }

    /**
     * The UIDForm is forwarded unchanged so the details screen knows which user to show; chatWith
     * does the same for the chat screen.
     */
    @Override
    public void userDetails(UIDForm form) {
        goTo(DetailsActivity.class, form);
    }

    @Override
    public void chatWith(UIDForm form) {
        goTo(ChatActivity.class, form);
    }

    @Override
    public void authIDCard() {
        goTo(UserCheckIdActivity.class, null);
    }

    @Override
    public void checkUpdate() {

    }

    @Override
    public void myFollowUserList() {


    }

    @Override
    public void systemMessage() {

    }

    /**
     * Switches the main screen to tab 2 through an in-app broadcast on the controller's tab-change
     * action. Radar, yuanfen and search use tabs 3, 0 and 1 the same way, so these indexes must
     * stay in step with whatever listens for that action.
     */
    @Override
    public void message() {

        Intent intent = new Intent(getAppController().getTabChangeAction());
        intent.putExtra("tabIndex", 2);
        getAppController().sendAppInnerBroadcast(intent);
    }

    @Override
    public void radar() {
        Intent intent = new Intent(getAppController().getTabChangeAction());
        intent.putExtra("tabIndex", 3);
        getAppController().sendAppInnerBroadcast(intent);
    }
    @Override
    public void nearbyUserList() {
    }

    @Override
    public void seeMeList() {
        goTo(LookedMeActivity.class, null);
    }
    @Override
    public void yuanfen() {
        Intent intent = new Intent(getAppController().getTabChangeAction());
        intent.putExtra("tabIndex", 0);
        getAppController().sendAppInnerBroadcast(intent);
    }

    @Override
    public void search() {
        Intent intent = new Intent(getAppController().getTabChangeAction());
        intent.putExtra("tabIndex", 1);
        getAppController().sendAppInnerBroadcast(intent);
    }

    /**
     * Changing the password opens the same phone-binding screen as bindMobilePhone.
     */
    @Override
    public void changePassword() {
        goTo(UserBindPhoneActivity.class, null);
    }

    @Override
    public void bindMobilePhone() {
        goTo(UserBindPhoneActivity.class, null);
    }

    @Override
    public void pushSetting() {

    }

    /**
     * Delegates to the inherited two-argument openWebView, with WebActivity as the screen that
     * hosts the URL.
     */
    @Override
    public void openWebView(String url) {
        openWebView(WebActivity.class, url);
    }

    @Override
    public void systemSetting() {
        goTo(UserSettingActivity.class, null);
    }

    @Override
    public void creditPage() {
        goTo(UserCreditActivity.class, null);
    }

    @Override
    public void followedMe() {
        goTo(ConcernedActivity.class, null);
    }

    @Override
    public void greetMessage() {
        goTo(GreetMessageActivity.class, null);
    }

    @Override
    public void goBetween() {

    }

    @Override
    public void activityDiscount() {

    }

    /**
     * Finishes the current activity when the web content contains the marker yf_payment_go_back
     * anywhere; all other content is ignored.
     */
    @Override
    public void webViewContent(String html) {
        if (html.indexOf("yf_payment_go_back") > -1) {
            getAppController().getCurrentActivity().finish();
        }
    }

    /**
     * Opens registration through the controller's goTo with true and RESULT_OK, resets the
     * unread-message count to 0, then finishes the activities ActivityManager tracks. It logs the
     * current time in milliseconds at error level.
     */
    @Override
    public void registerNewUser() {
        getAppController().goTo(RegisterActivity.class, null, true, Activity.RESULT_OK);
        getAppController().setUnReadMessageCount(0);
        ActivityManager.getInstance().finishAllActivity();
        MLog.e("Router", System.currentTimeMillis() + "");
    }

    /**
     * Follows the same sequence as registerNewUser, with the login screen as the target.
     */
    @Override
    public void login() {
        getAppController().goTo(LoginActivity.class, null, true, Activity.RESULT_OK);
        getAppController().setUnReadMessageCount(0);
        ActivityManager.getInstance().finishAllActivity();
        MLog.e("Router", System.currentTimeMillis() + "");
    }

    /**
     * Both payment starters cast the current activity to BaseActivity, so the foreground screen
     * must be one or the cast throws; the manager's result is returned as is.
     */
    @Override
    public boolean startAlipay(String payType, String orderId) {
        return AlipayManager.getInstance().pay((BaseActivity) getAppController().getCurrentActivity(),
                payType, orderId);
    }

    @Override
    protected boolean startWXPay(String payType, String orderId) {
        return WXPayManager.getInstance().pay((BaseActivity) getAppController().getCurrentActivity(), payType, orderId);
    }

    @Override
    public boolean startMMPay(String payType, String orderId) {
        return false;
    }

    @Override
    public void initThirdPaySDK() {

    }


    /**
     * Opens the main screen through the controller's goTo with the same true and RESULT_OK
     * arguments as login, but clears neither the message count nor the activities.
     */
    @Override
    public void mainActivity() {
        getAppController().goTo(MainActivity.class, null, true, Activity.RESULT_OK);
    }

    /**
     * Stores the push under the "push_dialog" temp key before opening PushDialogActivity, which
     * reads it back under that key in onCreate. Reversing the order would leave the dialog without
     * data.
     */
    @Override
    public void deskPush(PushB pushB) {
        getAppController().setTempData("push_dialog",pushB);
        goTo(PushDialogActivity.class, null);
    }

    @Override
    public void toMyAttention() {
        goTo(MyConcernedActivity.class, null);
    }
    @Override
    public void toSetMatchQuestions(){
        goTo(YFSplashActivity.class, null);
    }
}
