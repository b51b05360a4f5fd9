/*
 * Binds gift items into grid cells and hands paging requests to GiftPresenter. The presenter's
 * latest response supplies the page list, and datachanged passes that list to the paging base
 * class, which merges it into the adapter's own list. A click on any cell asks the presenter to
 * open the send dialog for that cell's item.
 */
package com.app.giftwidget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.GiftB;
import com.app.ui.TouchAnimation;

public class GiftAdapter extends PaginationAdapterGridView<GiftB> {
	Context context = null;
	private LayoutInflater inflater = null;
	private GiftPresenter presenter = null;
	private ImagePresenter imgPresenter = null;

	public GiftAdapter(Context context, GiftPresenter presenter,
			GridView listview) {
		super(listview);
		this.context = context;
		this.presenter = presenter;
		inflater = LayoutInflater.from(context);
		imgPresenter = new ImagePresenter(R.drawable.gift_nomal_icon);
	}

	/**
	 * Twice the page size is passed as the cache limit, so with 20 items per page about 40 items
	 * are kept before older ones are trimmed. An empty response list clears the grid directly,
	 * because the base class ignores empty data.
	 */
	public void datachanged() {
		if (presenter.getGifts().getList().size() > 0) {
			notifyDataSetChanged(presenter.getGifts().getList(), presenter
					.getGifts().getPer_page() * 2);
		} else {
			clearData();
			notifyDataSetChanged();
		}
	}

	ViewHolder holder = null;

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		final GiftB item = get(position);
		if (converView == null) {
			converView = inflater.inflate(R.layout.gift_item, parent, false);
			holder = new ViewHolder();
			holder.img_photo = (ImageView) converView
					.findViewById(R.id.img_gift_photo);
			TouchAnimation.addTouchDrak(holder.img_photo);
			holder.txt_name = (TextView) converView
					.findViewById(R.id.txt_gift_name);
			holder.txt_info = (TextView) converView.findViewById(R.id.txt_info);
			holder.txt_desc = (TextView) converView.findViewById(R.id.txt_desc);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// The listener is attached again on every bind because a recycled cell would otherwise
		// still open the dialog for the item it showed before.
		converView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presenter.showDialog(item);
			}
		});
		holder.txt_name.setText(item.getName());
		// An amount of zero shows the free label; any other amount shows the regular price, so 5
		// becomes "原价5颗/".
		holder.txt_info.setText(item.getAmount() == 0 ? "免费" : "原价"
				+ Integer.toString(item.getAmount()) + "颗/");
		imgPresenter.displayImageWithCacheable(item.getImage_url(),
				holder.img_photo);
		StringBuffer sb = new StringBuffer();
		sb.append("<font color='red'>");
		sb.append(item.getVip_amount() == 0 ? "免费" : Integer
				.toString(item.getVip_amount()) + "颗");
		sb.append("</font>");
		Spanned spdHtml = Html.fromHtml(sb.toString());
		holder.txt_desc.setText(spdHtml);
		// Visibility is set in both branches because a recycled cell may still be GONE from an
		// earlier free gift.
		if (item.getAmount() == 0 && item.getVip_amount() == 0) {
			holder.txt_desc.setVisibility(View.GONE);
		} else {
			holder.txt_desc.setVisibility(View.VISIBLE);
		}
		return converView;
	}

	public class ViewHolder {
		ImageView img_photo;
		TextView txt_name;
		TextView txt_info;
		TextView txt_desc;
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
