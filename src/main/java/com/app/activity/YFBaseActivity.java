/*
 * Provides an abstract base screen that hands its content to BaseWidget objects and adds a shared
 * title bar with left and right buttons, custom toasts, network prompts and a ringing bell icon.
 * onAfterCreate asks the subclass for its main widget through onCreateWidget, stores it in
 * widgetSet and registers the broadcast receivers; after that, lifecycle, new-intent and key
 * events are forwarded to every widget in the set. The presenter used for network checks comes
 * from the main widget, so the network prompts do nothing until a widget with a presenter exists.
 * A Handler and Runnable pair polls the network after the user agrees to turn it on, counting
 * failures in timerCount before it falls back to a settings dialog. Local broadcasts trigger data
 * refresh and start or stop the bell animation, and onDestroy unregisters every receiver.
 */
package com.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.app.activity.iview.IActivityResult;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.RuntimeData;
import com.app.ui.BaseActivity;
import com.app.ui.BaseWidget;
import com.app.ui.CustomToast;
import com.app.ui.ICustomDialogClick;
import com.app.util.Util;
import com.app.widget.NotificationsManager;
import com.lanbetia.base.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Subclasses must supply onCreateWidget and may override netCanUse, netisAvailable, refreshData
 * and startRequestData, which are empty here.
 */
public abstract class YFBaseActivity extends BaseActivity {

    private View viewTitle = null;
    private Button btnLeft = null;
    private Button btnRight = null;
    private View viewLeft = null;
    private View viewRight = null;
    private TextView txtTitle = null;
    /**
     * Receives onActivityResult callbacks, but only when the result is RESULT_OK;
     * setActivityResult sets or replaces it.
     */
    private IActivityResult activityResult = null;
    /**
     * Created lazily by initTimer and used only by the network polling in showToast(int, int);
     * onDestroy drops it after removing pending callbacks.
     */
    private Handler handler = null;
    /**
     * Polling task built on the first call to showToast(int, int) and reused after that, so it
     * keeps the message id and attempt limit captured by that first call.
     */
    private Runnable runnable = null;
    // 网络重连计数
    private int timerCount = 0;
    /**
     * Main widget returned by onCreateWidget; getPresenter reads from it, and it is the only
     * widget that receives onIntent at creation.
     */
    private BaseWidget iWidget = null;
    /**
     * Holds every registered widget and is created by the first registerWidget call; events are
     * forwarded to each entry in HashSet order, which is not guaranteed.
     */
    private Set<BaseWidget> widgetSet = null;

    /**
     * Kept so onDestroy can unregister the refresh receiver from the same local manager it was
     * registered on.
     */
    private LocalBroadcastManager lbm;
    private RefreshBroadCast refreshBroadCast;
    /**
     * Returns the widget that holds this screen's content and presenter; a null result is skipped
     * by registerWidget and makes getPresenter return null.
     */
    protected abstract BaseWidget onCreateWidget();

    /**
     * Set by startRingAnim and cleared by stopRingAnim or a click on the bell; RingAnimReceiver
     * checks it so a repeated RING_ANIM does not restart a running shake.
     */
    public boolean RINGANIMPALY = false;// 是否正在播放响铃动画
    /**
     * Set only by setLeftRing; until then, neither the ring broadcasts nor onResume will animate
     * the left button.
     */
    private boolean hasRing = false;// 界面左上角是否有响铃

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending network poll first, because the following steps drop the handler and
        // runnable references that cancelTimer needs.
        cancelTimer();
        // Each widget gets onDestroy before the set is cleared and released.
        for (BaseWidget widget : widgetSet) {
            widget.onDestroy();
        }
        widgetSet.clear();
        widgetSet = null;
        viewTitle = null;
        btnLeft = null;
        btnRight = null;
        viewLeft = null;
        viewRight = null;
        txtTitle = null;
        activityResult = null;
        handler = null;
        runnable = null;
        // The refresh and ring receivers are removed from the in-process local manager, and
        // receiver is removed from the context registration made in registBrodCast, so each one is
        // undone where it was added.
        if (lbm != null && refreshBroadCast != null) {
            lbm.unregisterReceiver(refreshBroadCast);
        }
        if (ringBroadCast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(ringBroadCast);
        }
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BaseWidget widget : widgetSet) {
            widget.onPause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent before the widgets see it, so later getIntent calls return
        // the new one.
        setIntent(intent);
        for (BaseWidget widget : widgetSet) {
            widget.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BaseWidget widget : widgetSet) {
            widget.onResume();
        }
        // 通知栏消息管理
        IAppController controller = ControllerFactory.getAppController();
        // A new NotificationsManager is built on every resume from the app config's notification
        // count and icon, and removeNotification is called on it; nothing happens when no
        // controller is available.
        if (controller != null) {
            notification = new NotificationsManager(this, controller
                    .getAppConfig().notificationCount,
                    controller.getAppConfig().iconResourceId);
            notification.removeNotification();
        }
        // Restarts the bell animation when the screen comes back, if the shared RuntimeData flag
        // still asks for it and this screen shows a bell.
        if (RuntimeData.getInstance().playAnim && hasRing) {
            startRingAnim();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (BaseWidget widget : widgetSet) {
            widget.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (BaseWidget widget : widgetSet) {
            widget.onRestart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (BaseWidget widget : widgetSet) {
            widget.onStart();
        }
    }

    /**
     * Offers the key to every widget. Once one returns true, the rest are still called but their
     * results are ignored, so the result is true if any widget consumed the key. Example: if A
     * returns false and B true, the result becomes true at B, and any widget after B still sees
     * the event. Returns false before any widget is registered.
     */
    public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        boolean result = false;
        if (widgetSet == null)
            return false;
        for (BaseWidget widget : widgetSet) {
            if (result) {
                widget.onKeyDown(keyCode, event);
                continue;
            }
            result = widget.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The inherited handling runs only when no widget consumed the key.
        boolean result = onKeyDownWidget(keyCode, event);
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        getIntent();
        // 查找TextView标题view
        View v = findViewById(R.id.txt_top_center);
        // When the layout has no view with this id, txtTitle stays null and every title setter
        // below does nothing.
        if (v != null) {
            txtTitle = (TextView) v;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled child screen, are not forwarded to
        // activityResult.
        if (resultCode == RESULT_OK) {
            if (activityResult != null) {
                activityResult.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Order matters here. The widget must exist and be registered before broadcasts arrive and
        // before onIntent reads the launch intent. registerWidget also creates widgetSet even when
        // the widget is null, so the lifecycle loops always have a set to iterate.
        iWidget = onCreateWidget();
        registerWidget(iWidget);
        //注册广播
        registBrodCast();

        if (iWidget != null) {
            iWidget.onIntent(getIntent());
        }
        super.onAfterCreate(savedInstanceState);
    }

    protected void registerWidget(BaseWidget widget) {
        // The set is created on demand. A null widget or one already present is ignored, so
        // registering the same widget twice still forwards events to it only once.
        if (widgetSet == null) {
            widgetSet = new HashSet<BaseWidget>();
        }
        if (widget != null && !widgetSet.contains(widget)) {
            widgetSet.add(widget);
        }
    }

    /**
     * 设置activity回调接口，已经存在时将被替换.
     *
     * @param actResult
     */
    protected void setActivityResult(IActivityResult actResult) {
        activityResult = actResult;
    }

    /**
     * 加载左侧按钮
     */
    private void loadLeftButton() {
        // 查找Button
        if (btnLeft == null) {

            // The left button is looked up once and then cached. viewLeft, the surrounding click
            // area, is looked up only when the button exists.
            View v = findViewById(R.id.btn_top_left);
            if (v != null) {
                btnLeft = (Button) v;
                viewLeft = findViewById(R.id.view_top_left);
            }
        }
    }

    /**
     * 加载右侧按钮
     */
    private void loadRightButton() {

        // Unlike the left side, the right button is looked up again on every call.
        View v = findViewById(R.id.btn_top_right);
        if (v != null) {
            btnRight = (Button) v;
            viewRight = findViewById(R.id.view_top_right);
        }
    }

    /**
     * 设置标题背景颜色
     *
     * @param color
     */
    protected void setTitleBackgroundColor(int color) {
        // The title layout is looked up lazily and cached; if the layout has no such view, the
        // call does nothing.
        if (viewTitle == null) {
            viewTitle = findViewById(R.id.layout_title);
        }
        if (viewTitle != null) {
            viewTitle.setBackgroundColor(color);
        }
    }

    /**
     * 设置title的背景
     *
     * @param resId
     */
    protected void setTitleBackgroundResource(int resId) {
        if (viewTitle == null) {
            viewTitle = findViewById(R.id.layout_title);
        }
        if (viewTitle != null) {
            viewTitle.setBackgroundResource(resId);
        }
    }

    /**
     * 设置title的字体大小
     *
     * @param textSizeSP
     * @param bold       是否是粗体
     */
    protected void setTitleTextSize(float textSizeSP, boolean bold) {
        // setTextSize(float) treats the value as scaled pixels; bold is applied as fake bold on
        // the paint rather than by changing the typeface.
        if (txtTitle != null) {
            txtTitle.setTextSize(textSizeSP);
            TextPaint tp = txtTitle.getPaint(); // 获取到画笔
            tp.setFakeBoldText(bold); // 设置Textview中的字体为粗体
        }
    }

    /**
     * 设置标题文本
     *
     * @param titleId
     */
    @Override
    public void setTitle(int titleId) {
        if (txtTitle != null) {
            txtTitle.setText(titleId);
        }
    }

    public void setTitle(String title) {
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    /**
     * 设置标题，并在标题右侧显示图片
     *
     * @param title
     * @param drawable
     * @param onClickListener
     */
    public void settitleWithDrawRight(String title, Drawable drawable,
                                      OnClickListener onClickListener) {
        if (txtTitle != null) {
            txtTitle.setText(title);
            // 必须获得drawable的边界
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            // setCompoundDrawables draws using the drawable's current bounds, which is why they
            // were set to its intrinsic size just above. The listener is attached to the whole
            // title view.
            txtTitle.setCompoundDrawables(null, null, drawable, null);
            txtTitle.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置标题点击事件
     *
     * @param title    标题文本
     * @param onClickS 标题点击事件
     */
    public void setTitle(String title, OnClickListener onClickS) {
        if (txtTitle != null) {
            txtTitle.setText(title);
            txtTitle.setOnClickListener(onClickS);
        }
    }

    /**
     * 设置顶部作上角“X”关闭键
     *
     * @param l
     */
    protected void showLeftClose(OnClickListener l) {
        setLeftPic(R.drawable.close_icon_white, l);
    }

    /**
     * 设置顶部作上角“向左键”
     *
     * @param l
     */
    protected void showLeftBack(OnClickListener l) {
        setLeftPic(R.drawable.back_arrow, l);
    }

    /**
     * 设置左侧按钮图片
     *
     * @param resId
     * @param l
     */
    protected void setLeftPic(int resId, OnClickListener l) {
        loadLeftButton();
        if (btnLeft != null) {
            btnLeft.setVisibility(View.VISIBLE);
            // The icon goes through getDrawable_2, so it is shown as an 18dp square whatever the
            // image's own size.
            btnLeft.setCompoundDrawables(getDrawable_2(resId), null, null,
                    null);
            // Both the button and the surrounding viewLeft get the listener, so either can be
            // tapped; a null listener keeps whatever listener was set before.
            if (l != null) {
                btnLeft.setOnClickListener(l);
                viewLeft.setOnClickListener(l);
            }
        }
    }

    /**
     * 设置左侧按钮图片
     *
     * @param resId
     * @param l
     */
    @SuppressWarnings("deprecation")
    protected void setLeftPic(int resId, OnClickListener l, boolean bg) {
        loadLeftButton();
        if (btnLeft != null) {
            btnLeft.setVisibility(View.VISIBLE);
            // This overload sizes the icon at the image's intrinsic size instead of the 18dp
            // bounds used by the two-argument version.
            btnLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            if (l != null) {
                btnLeft.setOnClickListener(l);
                viewLeft.setOnClickListener(l);
            }
        }
    }

    protected void setLeftRing() {
        loadLeftButton();
        if (btnLeft != null) {
            // Marks this screen as having a bell, so ring broadcasts and onResume may animate it.
            hasRing = true;
            btnLeft.setVisibility(View.VISIBLE);
            // Shows the idle bell icon and clears any running shake, so calling this again resets
            // the bell to its idle state.
            btnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lingdang,
                    0, 0, 0);
            // 清除响铃动画
            btnLeft.clearAnimation();
            // 点击响铃按钮
            OnClickListener l = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click marks the animation as not playing, so a later RING_ANIM broadcast
                    // can start it again; the shake itself is not stopped here.
                    RINGANIMPALY = false;
                    // 进入系统消息通知界面
                    Intent intent = new Intent();
                    // SHOW_RING is sent through LocalBroadcastManager, so only receivers
                    // registered in this process see it.
                    intent.setAction("SHOW_RING");
                    // 3.1(api12)以上版本
                    if (Build.VERSION.SDK_INT >= 12) {

                        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    }
                    LocalBroadcastManager lbm = LocalBroadcastManager
                            .getInstance(YFBaseActivity.this);
                    lbm.sendBroadcast(intent);
                }
            };
            if (l != null) {
                btnLeft.setOnClickListener(l);
                viewLeft.setOnClickListener(l);
            }
        }
    }

    /**
     * 设置左侧按钮文本
     *
     * @param txtResId
     */
    protected void setLeftText(int txtResId) {
        // Resolves the resource to a String and then shares the String path, so the resource and
        // literal overloads behave the same.
        String txt = getResString(txtResId);
        setLeftText(txt);
    }

    /**
     * 设置左侧按钮文本
     *
     * @param txt
     */
    protected void setLeftText(String txt) {
        // A null listener leaves any earlier click listener on the button in place.
        setLeftText(txt, null);
    }

    /**
     * 设置左侧按钮文本和点击监听
     *
     * @param txtResId
     * @param l
     */
    protected void setLeftText(int txtResId, OnClickListener l) {
        String txt = getResString(txtResId);
        setLeftText(txt, l);
    }

    /**
     * 设置左侧按钮文本和点击监听
     *
     * @param txt
     * @param l
     */
    protected void setLeftText(String txt, OnClickListener l) {
        loadLeftButton();
        if (btnLeft != null) {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(txt);
            if (l != null) {
                btnLeft.setOnClickListener(l);
                viewLeft.setOnClickListener(l);
            }
        }
    }

    /**
     * 设置右侧按钮文本
     *
     * @param txtResId
     */
    protected void setRightText(int txtResId) {
        String txt = getResString(txtResId);
        setRightText(txt);
    }

    /**
     * 设置右侧按钮文本
     *
     * @param txt
     */
    protected void setRightText(String txt) {
        setRightText(txt, null);
    }

    /**
     * 设置右侧按钮文本和点击监听
     *
     * @param txtResId
     * @param l
     */
    protected void setRightText(int txtResId, OnClickListener l) {
        String txt = getResString(txtResId);
        setRightText(txt, l);
    }

    /**
     * 设置右侧按钮文本和点击监听
     *
     * @param txt
     * @param l
     */
    protected void setRightText(String txt, OnClickListener l) {
        loadRightButton();
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(txt);
            // As on the left side, both btnRight and viewRight get the listener, and null keeps
            // the previous one.
            if (l != null) {
                btnRight.setOnClickListener(l);
                viewRight.setOnClickListener(l);
            }
        }
    }

    /**
     * 设置顶部右侧作上角“刷新”icon
     *
     * @param l
     */
    protected void showRightRefresh(OnClickListener l) {
        setRightPic(R.drawable.refresh, l);
    }

    /**
     * 加载右侧按钮图片
     *
     * @param resId
     * @param l
     */
    protected void setRightPic(int resId, OnClickListener l) {
        loadRightButton();
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setCompoundDrawables(getDrawable_2(resId), null, null,
                    null);
            if (l != null) {
                btnRight.setOnClickListener(l);
                viewRight.setOnClickListener(l);
            }
        }
    }

    /**
     * 隐藏已加载的左侧按钮
     */
    protected void hiddenLeft() {
        // Affects only a button loaded earlier; before any left setter runs, btnLeft is null and
        // nothing happens. viewLeft keeps its visibility and listener.
        if (btnLeft != null) {
            btnLeft.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏已加载的右侧按钮
     */
    protected void hiddenRight() {
        if (btnRight != null) {
            btnRight.setVisibility(View.GONE);
        }
    }

    /**
     * 加载图片并将其大小设置为18dp
     *
     * @param resId
     * @return 设置好边界的图片
     */
    private Drawable getDrawable_2(int resId) {
        // Bounds are fixed to an 18dp square converted to pixels with Util.dip2px, because
        // setCompoundDrawables draws with the drawable's own bounds.
        Drawable mDrawable = getResources().getDrawable(resId);
        mDrawable.setBounds(
                0,
                0,
                (int) Util.dip2px(this, 18.0F), (int) Util.dip2px(this, 18.0F));
        return mDrawable;
    }

    /**
     * 动态设置左按钮后面的背景图片
     *
     * @param resId
     * @method
     */
    public void setLeftBackgroudResourceId(int resId) {
        // Takes effect only after a left setter has loaded btnLeft; otherwise the call is ignored,
        // and the getter below returns null.
        if (btnLeft != null) {
            btnLeft.setBackgroundResource(resId);
        }
    }

    /**
     * 获得左按钮的Drawable背景图形
     *
     * @return
     * @method
     */
    public Drawable getLeftBackgroudDrawable() {
        Drawable btnDrawableBackground = null;
        if (btnLeft != null) {
            btnDrawableBackground = btnLeft.getBackground();
        }
        return btnDrawableBackground;
    }

    /**
     * 动态设置右按钮后面的背景图片
     *
     * @param resId
     * @method
     */
    public void setRightBackgroudResourceId(int resId) {
        if (btnRight != null) {
            btnRight.setBackgroundResource(resId);
        }
    }

    /**
     * 获得右按钮的Drawable背景图形
     *
     * @return
     * @method
     */
    public Drawable getRightBackgroudDrawable() {
        Drawable btnDrawableBackground = null;
        if (btnRight != null) {
            btnDrawableBackground = btnRight.getBackground();
        }
        return btnDrawableBackground;
    }

    /**
     * 动态设置标题后面的背景图片
     *
     * @param resId
     * @method
     */
    public void setTitleBackgroudResourceId(int resId) {
        if (txtTitle != null) {
            txtTitle.setBackgroundResource(resId);
        }
    }

    /**
     * 获得标题的Drawable背景图形
     *
     * @return
     * @method
     */
    public Drawable getTitleBackgroudDrawable() {
        Drawable btnDrawableBackground = null;
        if (txtTitle != null) {
            btnDrawableBackground = txtTitle.getBackground();
        }
        return btnDrawableBackground;
    }

    /**
     * 进入系统网络设置
     */
    protected void openNetSetting() {
        Intent intent = null;
        // Above API 10 the public wireless settings action is used; older releases open the
        // settings app's wireless screen through an explicit component.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            // 3.0以上
            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        startActivity(intent);
    }

    /**
     * 弹出Toast
     *
     * @param msgResId 信息ID
     */
    @Override
    protected void showToast(int msgResId) {
        String msg = getResources().getString(msgResId);
        showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        // Passes -1 for both colours and centres the toast; how -1 is handled is left to
        // CustomToast.
        showToast(msg, -1, -1);
    }

    /**
     * 弹出Toast
     *
     * @param msg      Toast显示消息
     * @param bgColor  Toast背景色
     * @param txtColor Toast文本颜色
     */
    protected void showToast(String msg, int bgColor, int txtColor) {
        // All toast variants share the toast_msg layout and differ only in gravity: CENTER here,
        // BOTTOM and TOP below.
        CustomToast.Instance().showToastCustom(YFBaseActivity.this, msg,
                R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER,
                bgColor, txtColor);
    }

    /**
     * 弹出Toast，Toast的位置位于页面底部中央
     *
     * @param msg Toast显示消息
     */
    protected void showToastBottom(String msg) {
        showToastBottom(msg, -1, -1);
    }

    /**
     * 弹出Toast，Toast的位置位于页面底部中央
     *
     * @param msg      Toast显示消息
     * @param bgColor  Toast背景色
     * @param txtColor Toast文本颜色
     */
    protected void showToastBottom(String msg, int bgColor, int txtColor) {
        CustomToast.Instance().showToastCustom(YFBaseActivity.this, msg,
                R.layout.toast_msg, R.id.txt_toast_message, Gravity.BOTTOM,
                bgColor, txtColor);
    }

    /**
     * 弹出Toast，Toast的位置位于页面顶部中央
     *
     * @param msg Toast显示消息
     */
    protected void showToastTop(String msg) {
        showToastTop(msg, -1, -1);
    }

    /**
     * 弹出Toast，Toast的位置位于页面顶部中央
     *
     * @param msg      Toast显示消息
     * @param bgColor  Toast背景色
     * @param txtColor Toast文本颜色
     */
    protected void showToastTop(String msg, int bgColor, int txtColor) {
        CustomToast.Instance().showToastCustom(YFBaseActivity.this, msg,
                R.layout.toast_msg, R.id.txt_toast_message, Gravity.TOP,
                bgColor, txtColor);
    }

    /**
     * 定时器取消
     */
    private void cancelTimer() {
        // Removes only the pending post of the polling runnable and resets the attempt count, so a
        // later poll starts counting from zero.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        timerCount = 0;
    }

    /**
     * 定时器初始化
     */
    private void initTimer() {
        // 取消定时器
        cancelTimer();
        // The Handler is created on the first poll, bound to the calling thread's looper, and
        // reused until onDestroy.
        if (handler == null) {
            handler = new Handler();
        }
    }

    /**
     * Called by the polling runnable once the network is back; it is empty here so subclasses can
     * resume their work.
     */
    protected void netCanUse() {
    }

    /**
     * 定时检查网络是否已打开，未打开则重复提示，次数用完后弹出打开网络设置的对话框
     */
    protected void showToast(final int msgResId, final int seconds) {
        // 设置handler、runnable
        initTimer();
        // Only the first call builds the runnable, so msgResId and seconds are fixed by that call;
        // later calls restart the count but reuse those values.
        if (runnable == null) {
            runnable = new Runnable() {
                public void run() {
                    // Without a presenter, the runnable returns without reposting and polling
                    // stops.
                    Presenter presenter = getPresenter();
                    if (presenter != null) {
                        if (presenter.isNetAvailable()) {
                            // 取消定时器
                            cancelTimer();
                            showToast(R.string.net_unable_open_net_success);
                            netCanUse();
                        } else {
                            // seconds counts failed checks, not time. Example with 10: the first
                            // check runs at once; checks 1 to 9 fail, each showing the toast and
                            // reposting after 1200 ms; the tenth failure, about 10.8 s in, stops
                            // the poll and opens the settings dialog.
                            timerCount++;
                            if (timerCount >= seconds) {
                                cancelTimer();
                                // The repeated toast is cancelled before the dialog appears.
                                cancelToast();
                                openNetSettingDialog(R.string.dialog_title_err_net,
                                        R.string.net_unable_prompt,
                                        R.string.net_unable_open_netsetting,
                                        R.string.btn_open_net_cancel,
                                        YFBaseActivity.this, new ICustomDialogClick() {
                                            @Override
                                            public void onClick(Dialog dialog,
                                                                int which) {
                                                // Index 0 is the positive button in
                                                // openNetSettingDialog; index 1 only closes the
                                                // dialog.
                                                if (0 == which) {
                                                    openNetSetting();
                                                }
                                            }
                                        });
                            } else {
                                showToast(msgResId);
                                handler.postDelayed(this, 1200);
                            }
                        }
                    }
                }
            };
        }
        // A delay of 0 makes the first check run on the next pass of the handler's message loop,
        // not inside this call.
        handler.postDelayed(runnable, 0);
    }

    /**
     * 检查当前网络情况，不可用则提示
     */
    public void netUnable() {
        Presenter presenter = getPresenter();
        // Does nothing when the network is available or no presenter exists yet.
        if (presenter != null && !presenter.isNetAvailable()) {
            hideProgress();
            openNetSettingDialog(R.string.dialog_title_err_net,
                    R.string.net_unable, R.string.btn_open_net,
                    R.string.btn_open_net_cancel, YFBaseActivity.this,
                    new ICustomDialogClick() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            if (0 == which) {
                                getPresenter().openNetwork();
                                // After asking the presenter to open the network, polls up to 10
                                // times, about 1.2 s apart, to confirm the network came up.
                                showToast(R.string.net_unable_opening_net, 10);
                            }
                        }
                    });
        }
    }

    /**
     * 检查当前网络情况，不可用则提示，不做其他处理
     */
    public void netUnablePrompt() {
        // Unlike netUnable, shows only a toast, without checking the presenter or offering the
        // settings dialog.
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    public void startRequestData() {
    }

    /**
     * 提示打开网络设置的“对话框
     *
     * @param titleResId 标题
     * @param msgResId 信息
     * @param btnPositiveResId 确定按钮文本
     * @param btnNegativeResId 取消按钮文本
     * @param context
     * @param icdc
     *            增加对话框回调接口对象，由调用者处理对话框按钮点击处理
     */
    private void openNetSettingDialog(int titleResId, int msgResId,
                                      int btnPositiveResId, int btnNegativeResId, Context context,
                                      final ICustomDialogClick icdc) {
        // Skipped while the activity is finishing, when a dialog window can no longer be attached
        // to it.
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msgResId);
            builder.setTitle(titleResId);
            // Not cancelable, so back and outside taps cannot dismiss it and the user must pick a
            // button.
            builder.setCancelable(false);
            builder.setPositiveButton(btnPositiveResId,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The positive path reports index 0 and catches and prints any
                            // exception from the callback; the negative path reports 1 without
                            // that guard. The dialog argument passed to the callback is null in
                            // both cases.
                            try {
                                icdc.onClick(null, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            builder.setNegativeButton(btnNegativeResId,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            icdc.onClick(null, 1);
                        }
                    });
            Dialog dialog = builder.create();
            dialog.show();
        }
    }

    public void requestDataFail(String message) {
        hideProgress();
        // Falls back to the generic error string when the message is null or empty.
        if (TextUtils.isEmpty(message)) {
            this.showToast(R.string.error_request_fail);
        } else {
            this.showToast(message);
        }
    }

    @Override
    protected Presenter getPresenter() {
        // Returns null before onAfterCreate or when onCreateWidget returned null, which is why the
        // callers here check the result.
        return iWidget != null ? iWidget.getPresenter() : null;
    }

    private RingAnimReceiver ringBroadCast;
    private NotificationsManager notification;

    /**
     * 网络状态改变的广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){
        // Created with the activity and registered with the context in registBrodCast; the
        // connectivity manager and network info are fetched again on each broadcast.
        private ConnectivityManager mConnectivityManager;
        private NetworkInfo netInfo;
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)){
                mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                // netisAvailable fires only when an active network exists and Util.getAPNType
                // reports wifi, 3g or 4g; other types and a lost connection are ignored.
                if (netInfo != null && netInfo.isAvailable()) {
                    if(Util.getAPNType(context).equals("wifi")||Util.getAPNType(context).equals("3g")||Util.getAPNType(context).equals("4g")){
                        netisAvailable();
                    }
                }
            }
        }
    };

    /**
     * 注册网络监听广播 刷新与响铃广播等
     * @method
     */
    public void registBrodCast() {
        // The connectivity receiver uses the context's registerReceiver so it hears the system
        // broadcast, while the refresh and ring receivers use the in-process
        // LocalBroadcastManager.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver,mFilter);

        registRefreshCast();
        registRingBrodCast();

    }

    /**
     * 注册响铃广播
     * @method
     */
    public void registRingBrodCast(){
        // RING_ANIM starts the bell animation and STOP_ANIM stops it, both through
        // RingAnimReceiver.
        ringBroadCast = new RingAnimReceiver();
        LocalBroadcastManager lbm = LocalBroadcastManager
                .getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("RING_ANIM");
        filter.addAction("STOP_ANIM");
        lbm.registerReceiver(ringBroadCast, filter);
    }

    /**
     * 注册刷新界面的广播
     * @method
     */
    public void registRefreshCast() {
        lbm = LocalBroadcastManager.getInstance(this);
        refreshBroadCast = new RefreshBroadCast();
        IntentFilter mFilter = new IntentFilter();
        // The action string comes from the app controller; RefreshBroadCast compares incoming
        // intents against the same value.
        mFilter.addAction(ControllerFactory.getAppController().getYf_SouyuanRefreshAction());
        lbm.registerReceiver(refreshBroadCast, mFilter);

    }

    /**
     * 刷新广播
     */
     class RefreshBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the configured refresh action triggers refreshData, which subclasses override;
            // local broadcasts are delivered on the main thread.
            if (intent.getAction().equals(ControllerFactory.getAppController().getYf_SouyuanRefreshAction())) {
                refreshData();
            }

        }
    }

    /**
     * 响铃广播
     * @ClassName
     */
    private class RingAnimReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RING_ANIM")) {
                // Ignored when the animation is already playing or the screen has no bell, so
                // repeated RING_ANIM broadcasts do not restart the shake.
                if (RINGANIMPALY == false && hasRing) {
                    startRingAnim();
                }
            } else if (intent.getAction().equals("STOP_ANIM")) {
                if (hasRing) {
                    stopRingAnim();
                }
            }
        }
    }

    /**
     * 网络可用时候调用，子类覆写
     */
    protected void netisAvailable() {
    }

    /**
     * 读取下一页 刷新界面
     * 子类覆写
     */
    protected void refreshData() {
    };

    /**
     * 查看消息中心响铃
     *
     * @method
     */
    @SuppressWarnings("deprecation")
    private void startRingAnim() {
        // Sets the flag first so RingAnimReceiver will not start the shake twice; the flag is set
        // even when btnLeft is null.
        RINGANIMPALY = true;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.ring_anim);
        shake.reset();
        // setFillAfter keeps the final frame of ring_anim applied after it ends; the button shows
        // the lingdang0 icon while it shakes.
        shake.setFillAfter(true);
        if (btnLeft != null) {
            btnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lingdang0, 0, 0, 0);
            btnLeft.startAnimation(shake);
        }
    }

    /**
     * 停止消息中心响铃动画
     *
     * @method
     */
    @SuppressWarnings("deprecation")
    private void stopRingAnim() {
        // Restores the idle lingdang icon and clears the animation, undoing both changes made by
        // startRingAnim.
        RINGANIMPALY = false;
        if (btnLeft != null) {
            btnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lingdang, 0, 0, 0);
            // 清除响铃动画
            btnLeft.clearAnimation();
        }
    }
}
