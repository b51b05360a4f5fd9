/*
 * Ad container view that inflates the carousel layout, binds a pager adapter to the shared
 * ADPresenter and forwards presenter callbacks to the carousel. getPresenter must run before
 * onCreateContent, since that method uses the presenter it stores. onResume and onPause start and
 * stop the carousel, and onResume reloads ads when the adapter is still empty.
 */
package com.app.adwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.adapter.HotPosterViewPagerAdapter;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.adwidget.R;

import java.util.List;

/**
 * 广告容器
 */
public class ADWidget extends BaseWidget implements IADView {

	private ADPresenter adPresenter = null;

	/**
	 * Guards onResume so repeated calls without an onPause between them do not fetch or schedule
	 * again.
	 */
	private boolean isResume = false;

	public ADWidget(Context context) {
		super(context);
	}

	public ADWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ADWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void addViewAction() {

	}

	protected void onAfterCreate() {

	}

	private HotPosterView_line AdPoster;

	private HotPosterViewPagerAdapter mAdpVpg; // 热推广告

	protected void onCreateContent() {
		loadLayout(R.layout.widget_ad);
		AdPoster = (HotPosterView_line) findViewById(R.id.adview);
		adPresenter.onCreate(getContext());
		mAdpVpg = new HotPosterViewPagerAdapter(getContext(), adPresenter);
		AdPoster.setAdapter(mAdpVpg);
	}

	@Override
	public void setWidgetView(IView iView) {

	}

	@Override
	public Presenter getPresenter() {
		if (adPresenter == null) {
			adPresenter = ADPresenter.getInstance();
			adPresenter.setIView(this);
		}
		return adPresenter;
	}

	@Override
	public void netUnable() {

	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void startRequestData() {

	}

	@Override
	public void requestDataFinish() {

	}

	@Override
	public void requestDataFail(String error) {

	}

	/**
	 * Remembered so onResume can reload the same slot.
	 */
	private com.app.model.protocol.bean.ADB.ADPosition adPosition = null;

	public void getAD(com.app.model.protocol.bean.ADB.ADPosition position) {
		adPosition = position;
		adPresenter.getAD(position);
	}

	@Override
	public void hidden() {
		setVisibility(GONE);

	}

	@Override
	public void adChange(List<ADB> ad) {
		// The adapter is refreshed before the carousel restarts on the new list from item 0.
		mAdpVpg.dataChange();
		AdPoster.addRunnable(ad);
	}

	@Override
	public void adShow() {
		setVisibility(VISIBLE);
	}

	public void onResume() {
		super.onResume();
		if (!isResume) {
			isResume = true;
			if (mAdpVpg.getCount() == 0) {
				// The presenter is shared, so this widget registers itself again to be the one
				// that receives adChange.
				adPresenter.setIView(this);
				adPresenter.getAD(adPosition);
			} else {
				AdPoster.addRunnable();
			}
		}
	}

	public void onPause() {
		super.onPause();
		AdPoster.onPause();
		isResume = false;
	}
}
