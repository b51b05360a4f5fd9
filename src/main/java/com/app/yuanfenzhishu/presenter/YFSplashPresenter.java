/*
 * Presenter with empty lifecycle hooks and no attached view: getIView returns null, so callers get
 * no view to drive.
 */
package com.app.yuanfenzhishu.presenter;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.ui.IView;

public class YFSplashPresenter extends Presenter {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IView getIView() {
        return null;
    }
}
