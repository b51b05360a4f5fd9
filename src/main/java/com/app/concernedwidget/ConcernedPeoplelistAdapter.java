/*
 * Paginated adapter for the follow list, backed by PaginationAdapter's own item store and read
 * through get(position). Page loading is handed to the presenter through firstPageData and
 * nextPageData. Once data arrives, dataChanged pushes the presenter's latest follower list into
 * the base adapter. Each row shows the small avatar, the nickname and an age, height and province
 * line. Tapping a row asks the presenter to visit that follower.
 */
package com.app.concernedwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.FollowerB;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;
import com.lanbetia.concernedwidget.R;

/**
 * 关注列表界面
 * 
 */
public class ConcernedPeoplelistAdapter extends
		PaginationAdapter<FollowerB> {
	private Context context;
	private ConcernedPresenter presenter;

	private ImagePresenter imgPresenter;

	public ConcernedPeoplelistAdapter(ListView listView,  Context context,
			ConcernedPresenter presenter) {
		super(listView);
		this.context = context;
		this.presenter = presenter;
		imgPresenter=new ImagePresenter(R.drawable.avatar_default);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FollowerB modelFollowerB = get(position);
		// A row layout is inflated only when no recycled view is given.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.follow_list_item, null);
		}
		CircleImageView avtar = ViewHolder.get(convertView,
				R.id.imgview_follower);
		TextView nickname = ViewHolder.get(convertView, R.id.tv_nickname);
		TextView basicinfo = ViewHolder.get(convertView, R.id.tv_basic_info);
		avtar.setRound(5, 5);
		TouchAnimation.addTouchDrak(avtar);
		imgPresenter.displayImageWithCacheable(modelFollowerB.getSmall_avatar(), avtar );
		if (null != modelFollowerB ) {
			if (null != nickname && !TextUtils.isEmpty(modelFollowerB.getNickname()))
				nickname.setText(modelFollowerB.getNickname());
			// For age 25 and height 170, the text is 25, then the widget_message_age string, then
			// |170cm| and the province.
			basicinfo.setText(modelFollowerB.getAge()
					+ context.getResources().getString(
							R.string.widget_message_age)
					+ "|" + modelFollowerB.getHeight() + "cm|"
					+ modelFollowerB.getProvince());

		}
		
		// A new listener is attached on each bind and captures this row's follower, so a recycled
		// view reports the follower it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String uid = modelFollowerB.getUid();
				presenter.visitDetails(uid);
			}
		});
		return convertView;
	}

	public void dataChanged() {
		// The update is skipped when the list is empty. The second argument is twice the list
		// size, so 10 followers passes 20.
		if (presenter.getFollowP().getList().size() > 0)
			notifyDataSetChanged(presenter.getFollowP().getList(), presenter
					.getFollowP().getList().size() * 2);

	}

	@Override
	protected void firstPageData() {
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}

}
