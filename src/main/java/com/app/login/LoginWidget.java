/*
 * Implements the account-and-password login form as a widget that both serves as the
 * LoginPresenter's view and relays host-level events to an ILoginWidgetView set through
 * setWidgetView. The login button packs the two fields into a LoginB for the presenter. The drop
 * area toggles a popup of saved accounts placed just under the account field and fed by
 * LoginUserListAdapter; picking a row fills the form, and deleting one goes back to the presenter.
 * The presenter field stays null until getPresenter runs, yet onAfterCreate, clicks, deleteAccount
 * and exit use it directly.
 */
package com.app.login;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.Util;
import com.app.widget.CircleImageView;

import java.util.List;

public class LoginWidget extends BaseWidget implements View.OnClickListener, ILoginView {
    private LoginPresenter presenter = null;
    /**
     * Host view that most callbacks below forward to; it is null until setWidgetView runs, so
     * those forwards need it set first.
     */
    private ILoginWidgetView iview = null;
    private View layout_view;
    private CircleImageView imageViewAvatar;// 用户头像
    private EditText edittext_account, edittext_password;
    private Button btn_login, btn_register;
    private TextView txt_forgotpassword;
    private ImagePresenter imgPresenter = null;
    private ImageButton imgbtn_login_username_drop;// 用户名下拉框
    private ImageButton imgbtn_login_change_pass_type;// 点击显示或隐藏密码
    private ImageView imgview_account;

    /**
     * Set by showpopUserAccount and cleared only by closePopUserAccount; the popup's dismiss
     * listener resets the icons but not this flag.
     */
    private boolean isPopUserAccount;// 是否显示了历史登录账号
    /**
     * A new PopupWindow is created on each showing; the previous instance is replaced, not reused.
     */
    private PopupWindow popUserAccount = null;// 历史登录账号
    private LoginUserListAdapter adapterUserAccount = null;
    private ListView listUserAccount = null;
    /**
     * Popup content is inflated once in onCreateContent; the ListView inside it is looked up when
     * the adapter is first created.
     */
    private LinearLayout layoutPop;

    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onCreateContent() {
        loadLayout(R.layout.widget_login_layout);
        // Inflated without a parent because it becomes the popup's content rather than part of
        // this widget's own layout.
        layoutPop = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.login_popup_account, null);
        imageViewAvatar = (CircleImageView) this
                .findViewById(R.id.imageview_curruser_avatar);
        edittext_account = (EditText) this.findViewById(R.id.edittext_login_account);
        edittext_password = (EditText) this.findViewById(R.id.edittext_login_password);

        btn_login = (Button) this.findViewById(R.id.btn_login);
        btn_register = (Button) this.findViewById(R.id.btn_register);
        imgbtn_login_username_drop = (ImageButton) this
                .findViewById(R.id.imgbtn_login_username_drop);
        imgbtn_login_change_pass_type = (ImageButton) this
                .findViewById(R.id.imgbtn_login_change_pass_type);
        txt_forgotpassword = (TextView) this.findViewById(R.id.txt_login_forgotpassword);

        imgPresenter = new ImagePresenter(R.drawable.avatar_default_round);
        // Draws a border of width 4 in the main color around the avatar.
        imageViewAvatar.setBorder(getResources().getColor(R.color.mainColor), 4);

        imgview_account = (ImageView) this.findViewById(R.id.imgview_account);

        layout_view = findViewById(R.id.layout_view_drop);
        // If addViewAction runs after this, its setOnClickListener(this) replaces this listener;
        // the layout_view_drop branch in onClick performs the same toggle.
        layout_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the presenter for saved accounts, which opens the popup through
                // showUserListView when any exist, then switches to the open-state icons.
                if (!isPopUserAccount) {// PopupWindow未下拉
                    presenter.showUserListView();
                    imgbtn_login_username_drop.setBackgroundResource(R.drawable.down_arrow);
                    imgview_account.setBackgroundResource(R.drawable.account);
                } else {// PopupWindow已下拉
                    closePopUserAccount();
                    imgbtn_login_username_drop.setBackgroundResource(R.drawable.up_arrow);
                    imgview_account.setBackgroundResource(R.drawable.account_default);
                }
            }
        });
    }

    @Override
    public void setWidgetView(IView view) {
        // Throws ClassCastException if the host view does not implement ILoginWidgetView.
        this.iview = (ILoginWidgetView) view;
    }

    /**
     * Pre-fills the form from the locally saved current user through setAccount, then sets up the
     * forgot-password link text.
     */
    @Override
    protected void onAfterCreate() {
        // 账号密码登录
        presenter.getCurrentUID();

        // The string is rendered as HTML so that its markup shows as styled text.
        String html = getString(R.string.txt_forget_password);
        txt_forgotpassword.setText(Html.fromHtml(html));
    }

    @Override
    protected void addViewAction() {
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        txt_forgotpassword.setOnClickListener(this);
        imgbtn_login_change_pass_type.setOnClickListener(this);
        layout_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        if (index == R.id.btn_login) {// 用户登录
            // Field text is sent exactly as typed, with no trimming or empty check at this point.
            LoginB login = new LoginB();
            login.userName = edittext_account.getText().toString();
            login.password = edittext_password.getText().toString();
            presenter.login(login);

        } else if (index == R.id.btn_register) {// 注册
            toRegister();

        } else if (index == R.id.txt_login_forgotpassword) {// 忘记密码
            toFindPassword();

        } else if (index == R.id.layout_view_drop) {// 点击显示或关闭弹出的账号
            if (!isPopUserAccount) {// PopupWindow未下拉
                presenter.showUserListView();
                imgbtn_login_username_drop.setBackgroundResource(R.drawable.down_arrow);
                imgview_account.setBackgroundResource(R.drawable.account);
            } else {// PopupWindow已下拉
                closePopUserAccount();
                imgbtn_login_username_drop.setBackgroundResource(R.drawable.up_arrow);
                imgview_account.setBackgroundResource(R.drawable.account_default);
            }

        } else if (index == R.id.imgbtn_login_change_pass_type) {// 显示隐藏密码
            // isSeeAble records the current mode; changing the input type switches between masked
            // and plain password display, and the icon is changed to match.
            if (isSeeAble) {
                edittext_password.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);// Hide password
                imgbtn_login_change_pass_type.setBackgroundResource(R.drawable.pass_unlick);
                isSeeAble = false;
            } else {
                edittext_password.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// Show password
                imgbtn_login_change_pass_type.setBackgroundResource(R.drawable.pass_lockl);
                isSeeAble = true;
            }
        }
    }

    /**
     * Starts false, so the first tap on the toggle switches the password field to visible text.
     */
    private boolean isSeeAble = false;

    @Override
    public void showUserListView(List<UserDetailP> list) {
        // With no saved accounts, a toast is shown through the host view and the popup stays
        // closed.
        if (list == null || list.size() == 0) {
            iview.showToast(getContext().getString(R.string.login_no_more_uid));
            return;
        }
        // The adapter and its ListView are bound once; later calls only swap in the new list.
        if (adapterUserAccount == null) {
            adapterUserAccount = new LoginUserListAdapter(list, getContext(), this);
            listUserAccount = (ListView) layoutPop.findViewById(R.id.listview_userlogin_users);
            listUserAccount.setAdapter(adapterUserAccount);
        } else {
            adapterUserAccount.setUserAccount(list);
        }

        // More than four accounts fixes the list height at 200 converted through Util.dip2px; four
        // or fewer keep the current height. Once set, that height remains for later, shorter
        // lists.
        if (list.size() > 4) {
            ViewGroup.LayoutParams param = listUserAccount.getLayoutParams();
            param.height = (int) Util.dip2px(this.getContext(), 200);
            listUserAccount.setLayoutParams(param);
        }
        showpopUserAccount();
    }

    /**
     * 弹出PopupWindow 显示历史登录账号
     */
    private void showpopUserAccount() {
        // 获取View的位置
        int[] location = new int[2];
        // The popup is as wide as the account field, and its top edge sits at the field's screen y
        // plus its height; for example, a field at y=300 with height 120 places the popup at
        // y=420.
        int height = edittext_account.getHeight();
        int width = edittext_account.getWidth();

        edittext_account.getLocationOnScreen(location);
        location[1] = location[1] + height;

        popUserAccount = new PopupWindow(layoutPop, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Marked outside-touchable; the dismiss listener below only restores the closed-state
        // icons.
        popUserAccount.setOutsideTouchable(true);
        popUserAccount.setAnimationStyle(R.style.account_pop);
        popUserAccount.showAtLocation(edittext_account, Gravity.NO_GRAVITY, location[0],
                location[1]);

        isPopUserAccount = true;
        popUserAccount.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgbtn_login_username_drop.setBackgroundResource(R.drawable.up_arrow);
                imgview_account.setBackgroundResource(R.drawable.account_default);
            }
        });
    }

    /**
     * 关闭弹出的账号PopupWindow
     */
    private void closePopUserAccount() {
        // Does nothing if no popup has been created; otherwise it dismisses the popup, which also
        // fires the dismiss listener, and clears the open flag.
        if (popUserAccount != null) {
            popUserAccount.dismiss();
            isPopUserAccount = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down on the widget closes the popup only while it is not focusable, which is the
        // PopupWindow default and is not changed here.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (popUserAccount != null && !popUserAccount.isFocusable())) {
            closePopUserAccount();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public Presenter getPresenter() {
        // Lazily creates the presenter with this widget as its view; repeated calls return the
        // same instance.
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }
        return presenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getKeyCode();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called both by the presenter for the current user and by the adapter when a row's UID is
     * tapped. It closes the popup first, and a null user leaves the form untouched. Otherwise the
     * avatar, UID and saved password are all filled in.
     */
    public void setAccount(UserDetailP data) {
        closePopUserAccount();// 关闭登录账号列表
        if (data != null) {
            imgPresenter.displayImageWithNoCache(data.getBig_avatar(), imageViewAvatar);
            edittext_account.setText(data.getUid());
            edittext_password.setText(data.getPassword());
            imgbtn_login_username_drop.setBackgroundResource(R.drawable.up_arrow);
            imgview_account.setBackgroundResource(R.drawable.account_default);
        }

    }

    @Override
    public void deleteAccount(UserDetailP data) {
        // The adapter has already removed the row before calling this, so only the stored account
        // needs deleting.
        presenter.deleteAccount(data);
    }

    @Override
    public void netUnable() {
        // From here on, view callbacks are passed unchanged to the host view.
        iview.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        iview.netUnablePrompt();
    }

    @Override
    public void startRequestData() {
        iview.startRequestData();
    }

    @Override
    public void requestDataFinish() {
        iview.requestDataFinish();
    }

    @Override
    public void requestDataFail(String error) {
        iview.requestDataFail(error);
    }

    @Override
    public void showToast(String msg) {
        iview.showToast(msg);
    }

    @Override
    public void toRegister() {
        iview.toRegister();
    }

    @Override
    public void toFindPassword() {
        iview.toFindPassword();
    }

    @Override
    public void loginFail(String msg) {
        iview.loginFail(msg);
    }

    @Override
    public void loginFail() {
        iview.loginFail();
    }

    @Override
    public StartProcess getStartProcess() {
        return iview.getStartProcess();
    }

    public void exit() {
        // Relies on the presenter already existing; the exit itself is delegated to the app
        // controller.
        presenter.getAppController().exit();
    }

}
