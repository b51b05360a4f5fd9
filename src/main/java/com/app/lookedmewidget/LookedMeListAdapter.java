/*
 * List adapter for the full, paged visitor list. The base class's firstPageData and nextPageData
 * hooks route page loads to the presenter. After each load, dataChanged copies the presenter's
 * latest VisitorsP list into the base adapter. Tapping a row asks the presenter to open that
 * visitor's detail.
 */
package com.app.lookedmewidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.VisitorB;
import com.app.ui.PaginationAdapter;
import com.app.widget.CircleImageView;

public class LookedMeListAdapter extends PaginationAdapter<VisitorB> implements
		View.OnClickListener {
	private ImagePresenter imgPresenter = null;
	private Context ctx = null;
	private LookedPresenter presenter;

	public LookedMeListAdapter(ListView lv) {
		super(lv);
	}

	public LookedMeListAdapter(ListView lv, Context context,
			LookedPresenter presenter) {
		super(lv);
		this.ctx = context;
		this.presenter = presenter;
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
	}

	/**
	 * 数据刷新
	 */
	public void dataChanged() {
		// An empty result clears the rows instead of passing an empty list. Otherwise the second
		// argument is twice the page size, for example 40 when per_page is 20.
		if (presenter.getvP().getList().size() > 0) {
			notifyDataSetChanged(presenter.getvP().getList(), presenter
					.getvP().getPer_page() * 2);
		} else {
			clearData();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VisitorB visitorB = get(position);
		ViewHolder holder = null;
		// Rows are recycled: the holder is built once per inflated row and refilled on each call.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.looked_list_item, null);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.imgview_looked);
			holder.avatar.setRound(5, 5);
			holder.info = (TextView) convertView
					.findViewById(R.id.tv_basic_info);
			holder.name = (TextView) convertView.findViewById(R.id.tv_nickname);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		imgPresenter.displayImageWithCacheable(visitorB.getSmall_avatar(),
				holder.avatar);
		holder.name.setText(visitorB.getNickname());
		// Builds "age|heightcm|province".
		holder.info.setText(new StringBuilder(visitorB.getAge() + "")
				.append("|").append(visitorB.getHeight()).append("cm|")
				.append(visitorB.getProvince()).toString());

		// The listener is rebound on every call, so a recycled row opens the visitor now at this
		// position rather than the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presenter.toSeeFollowerDetail(visitorB.getUid());
			}
		});
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is cast to String, so any view using this listener must carry the uid as its
		// tag.
		String uid = (String) v.getTag();
		presenter.toSeeFollowerDetail(uid);
	}

	@Override
	protected void firstPageData() {
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}

	class ViewHolder {
		CircleImageView avatar;
		TextView info;
		TextView name;
	}
}
