/*
 * Hosts a ViewPager of photos inside a BaseWidget and passes each view callback through to the
 * host's IPhotoWidgetView. After creation it reads the PhotoForm from the host, has the presenter
 * load the photos, attaches the adapter and opens the requested page. Each later page selection
 * reports the new index and the total to the host.
 */
package com.app.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.photowidget.R;

public class PhotoPagerWidget extends BaseWidget implements IPhotoView{
	private ViewPager viewPager = null;
	private PhotoPresenter presenter = null;
	private IPhotoWidgetView iview = null;
	private PhotoPagerAdapter adapter = null;
	private PhotoForm form = null;
	
	public PhotoPagerWidget(Context context) {
		super(context);
	}
	
	public PhotoPagerWidget(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public PhotoPagerWidget(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	
	
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.photo_pager_widget);
		viewPager = (ViewPager)findViewById(R.id.vp_wdiget_photo_page);
	}
	
	@Override
	public void setWidgetView(IView iview){
		// The host must implement IPhotoWidgetView, or this cast throws ClassCastException.
		this.iview = (IPhotoWidgetView)iview;
	}
	
	@Override
	protected void onAfterCreate() {
		// Needs setWidgetView and getPresenter to have run already, since both iview and presenter
		// are read here.
		form = getPhotoForm();
		// Photos are loaded before the adapter exists, so its first count is already correct.
		presenter.getPhotos(form);
		adapter = new PhotoPagerAdapter(getContext(), presenter);
    	viewPager.setAdapter(adapter);
    	adapter.dataChange();

		int index = form.getCurrIndex();
		// With 5 photos, currIndex 3 opens page 3 and reports (3, 5); -1, or anything at or past
		// the count, stays on the first page and reports (0, 5).
		if (index > -1 && index < adapter.getCount()) {
			viewPager.setCurrentItem(index);
			photoIndexChanged(index, presenter.getCount());
		} else {
			photoIndexChanged(0, presenter.getCount());
		}
	}

	@Override
	protected void addViewAction() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				iview.photoIndexChanged(arg0, presenter.getCount());
			}
		});
	}
	
	@Override
	public Presenter getPresenter() {
		if(presenter == null){
			// Created once and reused, so the adapter and this widget read the same photo list.
			presenter = new PhotoPresenter(this);
		}
		return presenter;
	}

	@Override
	public void netUnable() {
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
	public void photoIndexChanged(int pos, int max) {
		iview.photoIndexChanged(pos, max);
	}
	
	@Override
	public PhotoForm getPhotoForm() {
		return iview.getPhotoForm();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeAllViews();
	}

}
