/*
 * Shows sent gifts as list rows, one per item of the presenter's stored sent-gift reply, and
 * fetches pages through the presenter's send methods. PaginationAdapter triggers firstPageData and
 * nextPageData. The widget calls dateChanged once a sent page has arrived, which passes the stored
 * list to the base class. Each row names the receiver, and its button passes the receiver's uid to
 * the presenter, which opens the gift shop through the view.
 */
package com.app.giftreceive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.GiftSendItemB;
import com.app.ui.PaginationAdapter;
import com.app.util.Util;
import com.app.widget.CircleImageView;
import com.lanbetia.giftreceive.R;

public class GiftSendAdapter extends PaginationAdapter<GiftSendItemB>implements IGiftInterface{

	
	private Context ctx;

	private GiftReceivePresenter presenter;

	private ImagePresenter imPresenter;

	public GiftSendAdapter(ListView listView, Context ctx,GiftReceivePresenter presenter) {
		 super(listView);
		 this.ctx = ctx;
		 this.presenter = presenter;
		 this.imPresenter = new ImagePresenter(0);
	}

	@Override
	public void dateChanged() {
		// getgGiftSendP is set only by a successful send reply. A null or empty list leaves the
		// shown rows unchanged, and the second argument is twice the page size.
		if(presenter.getgGiftSendP().getList() != null && presenter.getgGiftSendP().getList().size() > 0){
			this.notifyDataSetChanged(presenter.getgGiftSendP().getList(),presenter.getgGiftSendP().getPer_page()*2);
		}
	}

	public GiftSendAdapter(ListView listView) {
		super(listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			 convertView = View.inflate(ctx, R.layout.send_gift_item, null);
		}
		CircleImageView avatar = ViewHolder.get(convertView, R.id.iv_avatar);
		ImageView iv_gift = ViewHolder.get(convertView, R.id.iv_item_gift);
		TextView tv_username = ViewHolder.get(convertView, R.id.tv_username);
		TextView tv_giftname = ViewHolder.get(convertView, R.id.tv_item_gift_name);
		TextView tv_giftcount = ViewHolder.get(convertView, R.id.tv_item_gift_count);
		TextView tv_giftamount = ViewHolder.get(convertView, R.id.tv_item_gift_amount);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		Button  btn_present= ViewHolder.get(convertView, R.id.btn_present);
		
		final GiftSendItemB giftB = get(position);
		imPresenter.displayImageWithCacheable(giftB.getReceiver_avatar_url(), avatar);
		imPresenter.displayImageWithCacheable(giftB.getImage_url(), iv_gift);
		tv_time.setText(Util.formatTime(giftB.getCreated_at()));
		tv_username.setText(giftB.getReceiver_nickname());
		// The count is shown with an x prefix; e.g. quantity 3 gives x3.
		tv_giftcount.setText("x"+giftB.getQuantity());
		tv_giftamount.setText("价值"+giftB.getAmount()+"颗红豆");
		tv_giftname.setText(giftB.getName());
		
		// The listener is set on every bind, so a recycled row's button targets the receiver now
		// shown.
		btn_present.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.sendGift(giftB.getReceiver_uid());
				
			}
		});
		return convertView;
	}

	@Override
	protected void firstPageData() {
		presenter.getSendFirstPage();
		
	}

	@Override
	protected void nextPageData() {
		presenter.getSendNextPage();
	}
}
