/*
 * Maps named app actions to screens: most open an activity via goTo, three switch main tabs by
 * broadcast, and pay calls go to the Alipay or WeChat Pay manager with the current activity.
 */
package com.minotix.main;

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
import com.minotix.main.activity.NearbyActivity;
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

public class TCFunctionRouterImpl extends FunctionRouterImpl{

    @Override
    public void initVoipSDK() {

    }

    @Override
    public void toMyAttention() {

    }

    @Override
    public void deskPush(PushB push) {

    }

    @Override
    public void openAlbumFailReasonPage() {

    }

    @Override
    public void openFrontCameraPriority() {

    }

    @Override
    public void openBackCamera() {

    }

    @Override
    public void openPhoneAlbum() {

    }

    @Override
    public void initThirdPaySDK() {

    }

    @Override
    public void mainActivity() {
        // Unlike the plain goTo calls below, this goes through the app controller with extra
        // arguments, the same form login uses.
        getAppController().goTo(MainActivity.class, null,true,-1);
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
    public void openPayPage() {

    }

    @Override
    public void richesCenter() {

    }

    @Override
    public void greet(String userId) {

    }

    @Override
    public void userDetails(UIDForm form) {
        // The UIDForm is passed on as the screen's parameter; ChatActivity reads it back with
        // getParamForm.
        goTo(DetailsActivity.class, form);
    }

    @Override
    public void chatWith(UIDForm form) {
        goTo(ChatActivity.class, form);
    }

    @Override
    public void authIDCard() {
        goTo(UserCheckIdActivity.class,null);
    }

    @Override
    public void checkUpdate() {

    }

    @Override
    public void myFollowUserList() {
        goTo(MyConcernedActivity.class, null);
    }

    @Override
    public void systemMessage() {
    }

    @Override
    public void message() {
        // Tab switches are in-app broadcasts on the controller's tab change action, with the tab
        // index as extra; message uses index 2, yuanfen 0 and search 1.
        Intent intent = new Intent(getAppController().getTabChangeAction());
        intent.putExtra("tabIndex", 2);
        getAppController().sendAppInnerBroadcast(intent);
    }

    @Override
    public void radar() {
        goTo(NearbyActivity.class, null);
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

    @Override
    public void openUserAppAlbum() {
        goTo(UserPhotoActivity.class, null);
    }

    @Override
    public void changePassword() {
        // Opens the same phone binding screen as bindMobilePhone.
        goTo(UserBindPhoneActivity.class,null);
    }

    @Override
    public void bindMobilePhone() {
        goTo(UserBindPhoneActivity.class, null);
    }

    @Override
    public void pushSetting() {

    }

    @Override
    public void openWebView(String url) {
        // Every URL opened through the router is shown in WebActivity.
        openWebView(WebActivity.class,url);
    }

    @Override
    public void openUploadAvatar() {
        goTo(UploadavatarActivity.class,null);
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
        // The page is a relative path with the session id appended after the question mark, for
        // example the path followed by whatever getSID returns.
        openWebView("/m/advertisements/mobile_fare?"+getSID());
    }

    @Override
    public void webViewContent(String html) {
        // A page whose content contains the marker text yf_payment_go_back closes the current
        // activity; other content is ignored.
        if (html.indexOf("yf_payment_go_back") > -1) {
            getAppController().getCurrentActivity().finish();
        }
    }

    @Override
    public void registerNewUser() {
        // 清除未读消息数
        getAppController().setUnReadMessageCount(0);
        // Closes every activity tracked by ActivityManager after the unread count is cleared, and
        // logs the time.
        ActivityManager.getInstance().finishAllActivity();
        MLog.e("Router", System.currentTimeMillis()+"");
    }

    @Override
    public void login() {
        // The login screen is requested before all tracked activities are finished and the unread
        // count is reset to 0.
        getAppController().goTo(LoginActivity.class, null,true,-1);
        getAppController().setUnReadMessageCount(0);
        ActivityManager.getInstance().finishAllActivity();
        MLog.e("Router", System.currentTimeMillis()+"");
    }

    @Override
    public boolean startAlipay(String payType, String orderId) {
      // The current activity is cast to BaseActivity, so payment must start while a BaseActivity
      // subclass is in front; the manager's result is returned unchanged.
      return  AlipayManager.getInstance().pay(
                (BaseActivity)getAppController()
                        .getCurrentActivity(), payType, orderId);
    }

    @Override
    protected boolean startWXPay(String payType, String orderId) {
        // Same pattern as startAlipay, using WXPayManager and the current BaseActivity.
        return WXPayManager.getInstance().pay(
                (BaseActivity)getAppController()
                        .getCurrentActivity(), payType, orderId);
    }

    @Override
    public boolean startMMPay(String payType, String orderId) {
        return false;
    }
}
