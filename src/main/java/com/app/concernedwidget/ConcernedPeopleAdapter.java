/*
 * Grid adapter that shows follower avatars from the presenter's follower list, capped at five for
 * non-VIP users. Each cell is inflated fresh, tagged with the follower uid and wired to this
 * adapter's click handler. A click opens the follower's details for VIP users and shows the
 * buy-VIP dialog otherwise.
 */
package com.app.concernedwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.FollowerB;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;
import com.lanbetia.concernedwidget.R;

public class ConcernedPeopleAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private ConcernedPresenter presenter;
	private FollowerB modelFollowerB;
	private ImagePresenter imgPresenter;
	
	public ConcernedPeopleAdapter(Context context, ConcernedPresenter presenter){
		this.context = context;
		this.presenter = presenter;

		this.imgPresenter=new ImagePresenter(0);
	}
	@Override
	public int getCount() {
		/* 非vip用户只显示5个人 */
		return (presenter.isVip() || presenter.getFollowersLength() <= 5) ? presenter.getFollowersLength() : 5;
	}

	@Override
	public Object getItem(int arg0) {
				
		// Items and ids are not exposed; each cell reads its follower straight from the presenter.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		LayoutInflater inflater  = LayoutInflater.from(context);
		// A new cell is inflated on every call; the recycled view argument is not used.
		LinearLayout layoutFollower = (LinearLayout) inflater.inflate(R.layout.follower_item, null);
		modelFollowerB = presenter.getFollowerB(position);
		
		CircleImageView imgViewFollower = (CircleImageView) layoutFollower.findViewById(R.id.imgview_follower);
		imgViewFollower.setRound(5, 5);
		TouchAnimation.addTouchDrak(imgViewFollower);
		
		// The uid tag is what onClick reads back to learn which follower was tapped.
		imgViewFollower.setTag(modelFollowerB.getUid());
		imgViewFollower.setOnClickListener(this);

		imgPresenter.displayImageWithCacheable(modelFollowerB.getBig_avatar(), imgViewFollower);
		return layoutFollower;
	}
	@Override
	public void onClick(View v) {
		if(presenter.isVip()){
			String uid = (String) v.getTag();
			presenter.toSeeFollowerDetail(uid);
		} else {
			presenter.showBuyVipDialog();
		}
	}

}
