/*
 * Grid adapter for the non-VIP preview of visitors. It shows avatars read by position from the
 * presenter's current visitor list, up to five of them. Tapping any avatar opens the buy-VIP
 * dialog through the presenter.
 */
package com.app.lookedmewidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.VisitorB;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;

/**
 * 
 * 关注我和看了我
 * 
 * 
 */
public class LookedMeAdapter extends BaseAdapter implements View.OnClickListener {
	private LookedPresenter presenter;// 定义MVP
	private ImagePresenter imgPresenter;// 定义MVP
	private VisitorB modelVisitorB;
	private Context context;// 上下文对象

	public LookedMeAdapter(Context context, LookedPresenter presenter) {
		this.context = context;
		this.presenter = presenter;
		imgPresenter = new ImagePresenter(0);
	};

	@Override
	public int getCount() {
		// Caps the grid at five: with 12 visitors it shows 5, and with 3 it shows 3. It shows zero
		// when no list has loaded yet, because the presenter then reports a length of 0.
		return presenter.getFollowersLength() <= 5 ? presenter
				.getFollowersLength() : 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout itemLayout = null;

		// A fresh item is inflated on every call, so convertView is never reused.
		itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.looked_grid_item, null);
		// The position is always below getCount, so the presenter's list is non-null here and the
		// lookup returns a visitor.
		this.modelVisitorB = presenter.getVisitorB(position);
		CircleImageView imgViewFollower = (CircleImageView) itemLayout
				.findViewById(R.id.imgview_follower);
		imgViewFollower.setRound(5, 5);
		TouchAnimation.addTouchDrak(imgViewFollower);
		imgViewFollower.setTag(modelVisitorB.getUid());
		imgViewFollower.setOnClickListener(this);
		imgPresenter.displayImageWithCacheable(modelVisitorB.getBig_avatar(),
				imgViewFollower);

		return itemLayout;
	}

	@Override
	public void onClick(View v) {
		presenter.showBuyVipDialog();
	}

}
