/*
 * Shows received gifts as list rows, one per item of the presenter's stored received-gift reply,
 * and fetches pages through that presenter. PaginationAdapter calls firstPageData and
 * nextPageData, which ask the presenter to load. When a page arrives, the widget calls
 * dateChanged, which reads the presenter's stored reply and hands its list to the base class. Each
 * row's button passes the sender's uid back to the presenter, which opens the gift shop.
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
import com.app.model.protocol.bean.ReceiverGiftB;
import com.app.ui.PaginationAdapter;
import com.app.util.Util;
import com.app.widget.CircleImageView;
import com.lanbetia.giftreceive.R;

public class GiftReceiveAdapter extends PaginationAdapter<ReceiverGiftB>implements IGiftInterface{

	
	private Context ctx;
	private GiftReceivePresenter presenter;
	private ImagePresenter imPresenter;



	/**
	 * Only this constructor sets the context, presenter and image loader that getView and
	 * dateChanged rely on; the one-argument constructor leaves them null.
	 */
	public GiftReceiveAdapter(ListView listView, Context ctx,GiftReceivePresenter presenter) {
		 super(listView);
		 this.ctx = ctx;
		 this.presenter = presenter;
		 this.imPresenter = new ImagePresenter(0);
	}


	@Override
	public void dateChanged() {
		// getReceiveGiftP is non-null here only after a successful receive reply. A null or empty
		// list skips the update, so the rows already shown stay as they are. The second argument
		// is twice the reply's page size, e.g. 20 for a page size of 10.
		if(presenter.getReceiveGiftP().getList() != null && presenter.getReceiveGiftP().getList().size() > 0){
			this.notifyDataSetChanged(presenter.getReceiveGiftP().getList(),presenter.getReceiveGiftP().getPer_page()*2);
		}
	}


	public GiftReceiveAdapter(ListView listView) {
		super(listView);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			 // A recycled row is reused as is; only a missing one is inflated from the layout.
			 convertView = View.inflate(ctx, R.layout.receive_gift_item, null);
		}
		CircleImageView avatar = ViewHolder.get(convertView, R.id.iv_avatar);
		ImageView iv_gift = ViewHolder.get(convertView, R.id.iv_item_gift);
		TextView tv_username = ViewHolder.get(convertView, R.id.tv_username);
		TextView tv_giftname = ViewHolder.get(convertView, R.id.tv_item_gift_name);
		TextView tv_giftcount = ViewHolder.get(convertView, R.id.tv_item_gift_count);
		TextView tv_giftamount = ViewHolder.get(convertView, R.id.tv_item_gift_amount);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		Button btn_present = ViewHolder.get(convertView, R.id.btn_present);
		
		final ReceiverGiftB giftB = get(position);
		imPresenter.displayImageWithCacheable(giftB.getSender_avatar_url(), avatar);
		imPresenter.displayImageWithCacheable(giftB.getImage_url(), iv_gift);
		tv_time.setText(Util.formatTime(giftB.getCreated_at()));
		tv_username.setText(giftB.getSender_nickname());
		tv_giftcount.setText("x"+giftB.getQuantity());
		tv_giftamount.setText("价值"+giftB.getAmount()+"颗红豆");
		tv_giftname.setText(giftB.getName());
		
		// The listener is set on every bind, so a recycled row's button drops the old listener and
		// acts for the sender now shown.
		btn_present.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.sendGift(giftB.getSender_uid());
				
			}
		});
		return convertView;
	}


	@Override
	protected void firstPageData() {
		presenter.getReceiveFirstPage();
		
	}


	@Override
	protected void nextPageData() {
		presenter.getReceiveNextPage();
	}
}
