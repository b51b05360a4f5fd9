package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.activity.persenter.Presenter;

/**
 * 控件基类: a screen part declared in a layout and hosted by an activity.
 * <p>
 * Nothing is built in the constructors, so subclass fields are ready before any hook runs. The
 * host looks the widget up, gives it its view (setWidgetView) and calls start(), which runs
 * getPresenter(), onCreateContent(), onAfterCreate() and addViewAction() in that order (some
 * widgets look views up or build their listeners in onAfterCreate). The host
 * forwards its lifecycle (onStart, onResume, onPause, onStop, onRestart, onDestroy, onNewIntent,
 * onKeyDown) to the widget.
 */
public abstract class BaseWidget extends LinearLayout {

    /**
     * Needed to read android:orientation from the layout tag's attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Presenter presenter = null;

    public BaseWidget(Context context) {
        super(context);
        init(null);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The loaded layout is stacked top to bottom, unless the layout tag sets an orientation.
        if (attrs == null || attrs.getAttributeIntValue(ANDROID_NS, "orientation", -1) == -1) {
            // LinearLayout is horizontal by default, so without this the loaded children would sit
            // side by side.
            setOrientation(VERTICAL);
        }
    }

    /**
     * 加载控件内容: load the layout (loadLayout) and look up the views.
     */
    protected abstract void onCreateContent();

    /**
     * 添加监听: runs last, after onCreateContent and onAfterCreate, so the views and anything
     * onAfterCreate builds already exist.
     */
    protected abstract void addViewAction();

    /**
     * 生成控件之后运行: runs after onCreateContent, before the listeners are added.
     */
    protected abstract void onAfterCreate();

    /**
     * The presenter of this widget; start() asks for it before onCreateContent runs, and it is
     * destroyed with the widget.
     */
    public abstract Presenter getPresenter();

    /**
     * The host view that receives this widget's callbacks.
     */
    public abstract void setWidgetView(IView view);

    /**
     * Builds the widget: presenter first, then content, the after-create step and listeners.
     */
    public void start() {
        // Kept so onDestroy can release it; a second start() replaces it without destroying the
        // first.
        presenter = getPresenter();
        onCreateContent();
        onAfterCreate();
        addViewAction();
    }

    /**
     * Same as setWidgetView(view) followed by start().
     */
    public void start(IView view) {
        // The host view is set first, so the hooks in start() can already reach it.
        setWidgetView(view);
        start();
    }

    /**
     * 加载布局: inflates the layout into this widget.
     */
    protected void loadLayout(int layoutId) {
        // The layout's root becomes a child of this widget, after any views already in it.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * The intent the host activity was started with; called once, after start.
     */
    public void onIntent(Intent intent) {
    }

    /**
     * A new intent delivered to the host activity.
     */
    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Destroys the presenter; subclasses release their own things first and then call super.
     */
    public void onDestroy() {
        // A second onDestroy, or one before start(), does nothing.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    /**
     * Keys the host activity passes on; the widget consumes none unless a subclass does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key to the host.
        return false;
    }
}
