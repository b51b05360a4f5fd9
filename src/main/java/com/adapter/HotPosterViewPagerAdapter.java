/*
 * Feeds a ViewPager with one ImageView page per ADB taken from the presenter's current ad list.
 * dataChange must be called to pull that list, and it tells the presenter to show or hide the ad
 * area depending on whether any ads came back. Each page loads its image without caching and
 * passes clicks to the presenter along with its own ADB.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.adwidget.ADPresenter;
import com.app.model.protocol.bean.ADB;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class HotPosterViewPagerAdapter extends PagerAdapter {

	private List<ADB> mArrData = new ArrayList<ADB>();
	private ADPresenter presenter;
	private Queue<ImageView> mLstView;
	private ImagePresenter imagePresenter;
	List<Bitmap> banner_list = new ArrayList<Bitmap>();
	protected Context mContext;

	public List<ADB> getmArrData() {
		return mArrData;
	}

	public HotPosterViewPagerAdapter(Context pContext, ADPresenter presenter) {
		mContext = pContext;
		this.presenter = presenter;
		imagePresenter = new ImagePresenter(-1);
		mLstView = new LinkedList<ImageView>();
	}

	public void dataChange() {
		// The list is replaced by reference, and getCount reads its size, so a null result counts
		// as zero pages.
		mArrData = presenter.getCurrentAD();
		if (mArrData != null && mArrData.size() > 0) {
			
			presenter.adShow();
			 notifyDataSetChanged();
		}else{
			// On a null or empty list only the presenter is told; notifyDataSetChanged is not
			// called on this branch.
			presenter.adHide();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = null;
		imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			final ADB ad = mArrData.get(position);
			imagePresenter.displayImageWithNoCache(
					ad.getImage_url(), imageView);
			container.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Uses the ad this page was built from, so a later dataChange does not
					// affect which ad the click resolves to.
					presenter.click(ad);
					
				}
			});
		} catch (Exception e) {
			// If the position has no ADB or loading fails, a blank ImageView is still added and
			// returned, so the cast in destroyItem and the identity check in isViewFromObject keep
			// working.
			e.printStackTrace();
			imageView = new ImageView(mContext);
			container.addView(imageView);
		}
		return imageView;
	}

	@Override
	public int getCount() {

		return mArrData != null ? mArrData.size() : 0;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView view = (ImageView) object;
		container.removeView(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Tells the ViewPager that existing pages keep their positions, so notifyDataSetChanged
		// does not rebuild pages already instantiated; only pages created later show the new data.
		return PagerAdapter.POSITION_UNCHANGED;
	}

}
