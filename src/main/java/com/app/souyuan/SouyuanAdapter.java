/*
 * Shows paged user search results in a ListView, one row per user, with a greeting button. The
 * presenter holds the loaded page, and dataChanged pushes that page into the pagination base
 * class. getView builds each row from the user bean, and greeting state comes from the presenter.
 * Clicks go back to the presenter as visit or greet calls, and page loading is handed to the
 * presenter too.
 */
package com.app.souyuan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;
import com.example.souyuanwidget.R;

public class SouyuanAdapter extends PaginationAdapter<UserSimpleB> implements
		View.OnClickListener {

	private SouyuanPresenter presenter = null;
	private ImagePresenter imgPresenter = null;
	private Context ctx = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * One buffer is reused for every row; getHtml clears and refills it just before getView reads
	 * it, so it only holds the current row's name markup.
	 */
	private StringBuffer sbHtml = new StringBuffer();
	/**
	 * Treats an img source in the HTML as a decimal drawable resource id, so a non-numeric source
	 * makes parseInt throw. Bounds are set to the intrinsic size because Html needs them to lay
	 * the image out.
	 */
	Html.ImageGetter imageGetterDrawable = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			int rId = Integer.parseInt(source);

			Drawable drawable = ctx.getResources().getDrawable(rId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		};
	};

	public SouyuanAdapter(Context context, SouyuanPresenter presenter,
			ListView listView) {
		super(listView);
		this.ctx = context;
		layoutInflater = LayoutInflater.from(context);
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		// Image loading is paused while the list scrolls.
		imgPresenter.pauseOnScroll(listView);
		this.presenter = presenter;
	}

	/**
	 * Passes the presenter's current list and twice its page size to the base class. An empty list
	 * clears the adapter's data instead.
	 */
	public void dataChanged() {
		if (presenter.getUser().getList().size() > 0) {
			notifyDataSetChanged(presenter.getUser().getList(), presenter
					.getUser().getPer_page() * 2);
		} else {
			clearData();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.souyuan_item, parent,
					false);
			holder = new ViewHolder();
			holder.txtInfo = (TextView) convertView
					.findViewById(R.id.txt_souyuan_info);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.txt_souyuan_name);
			holder.txtPersonalities = (TextView) convertView
					.findViewById(R.id.txt_souyuan_personalities);
			holder.txtPhotos = (TextView) convertView
					.findViewById(R.id.txt_souyuan_photos);
			holder.imgAvatar = (CircleImageView) convertView
					.findViewById(R.id.img_souyuan_avatar);
			holder.imgAvatar.setRound(5, 5);
			TouchAnimation.addTouchDrak(holder.imgAvatar);
			holder.imgVip = (ImageView) convertView
					.findViewById(R.id.img_souyuan_vip);
			holder.btnGreet = (TextView) convertView
					.findViewById(R.id.btn_souyuan_greet);
			holder.linearGreet = (LinearLayout) convertView
					.findViewById(R.id.linear_souyuan_greet);
			holder.viewTouch = convertView
					.findViewById(R.id.layout_souyuan_item_touch);
			holder.viewTouch.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is markup, so VIP users are drawn in red and others in black.
		UserSimpleB user = get(position);
		getHtml(user);
		Spanned sp = Html.fromHtml(sbHtml.toString(), imageGetterDrawable, null);
		holder.txtName.setText(sp);
		// Joins age, height with "cm" and income with " | ", e.g. 25, 170 and an income value give
		// "25岁 | 170cm | " followed by that value.
		holder.txtInfo.setText(new StringBuilder(String.valueOf(user.getAge()))
				.append("岁 | ").append(user.getHeight()).append("cm | ")
				.append(user.getIncome()).toString());
		holder.txtPersonalities.setText(getPersonalities(user
				.getPersonalities()));
		holder.txtPhotos.setText(new StringBuilder(String.valueOf(user
				.getTotal_albums())).append("张照片").toString());
		// The default avatar is set first so a recycled row does not keep the previous user's
		// picture while the new one loads.
		holder.imgAvatar.setImageResource(R.drawable.avatar_default);
		imgPresenter
				.displayImageWithCacheable(user.getSmall_avatar(), holder.imgAvatar);
		if (user.isVip()) {
			holder.imgVip.setVisibility(View.VISIBLE);
		} else {
			holder.imgVip.setVisibility(View.GONE);
		}
		// The greeted state comes from the controller for each bind. The button's tag carries the
		// uid that onClick later reads.
		changeGreetStatus(presenter.isGreatToday(user.getUid()), holder.btnGreet);
		holder.btnGreet.setTag(user.getUid());
		return convertView;
	}

	/**
	 * Keeps at most the first two comma-separated entries: "a,b,c" gives "a,b" and "a" gives "a".
	 */
	private String getPersonalities(String personalities) {
		String[] temp = personalities.split(",");
		if (temp.length >= 2) {
			return new StringBuilder(String.valueOf(temp[0])).append(",")
					.append(temp[1]).toString();
		} else {
			return temp[0];
		}
	}

	/**
	 * The nickname is HTML-escaped and String.valueOf turns a null name into "null". For example,
	 * VIP "A&B" becomes "<font color='red'>A&amp;B</font>".
	 */
	private void getHtml(UserSimpleB user) {
		sbHtml.setLength(0);
		sbHtml.append("<font color='");
		if (user.isVip()) {
			sbHtml.append("red");
		} else {
			sbHtml.append("black");
		}
		sbHtml.append("'>");
		sbHtml.append(TextUtils.htmlEncode(String.valueOf(user.getNickname())));
		sbHtml.append("</font>");
	}

	private class ViewHolder {
		TextView txtInfo, txtName, txtPersonalities, txtPhotos;
		CircleImageView imgAvatar;
		ImageView imgVip;
		TextView btnGreet;
		LinearLayout linearGreet;
		View viewTouch;
	}

	/**
	 * A row-area click opens the user through presenter.visit. A greet click sends the greeting
	 * and marks the button as greeted at once, before the server replies.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_souyuan_item_touch) {
			ViewHolder holder = (ViewHolder) v.getTag();
			String uid = holder.btnGreet.getTag().toString();
			presenter.visit(uid);
		} else if (v.getId() == R.id.btn_souyuan_greet) {
			String uid = v.getTag().toString();
			TextView btn = (TextView) v;
			presenter.greet(uid, v);
			changeGreetStatus(true, btn);
		}
	}

	/**
	 * Sets the button text and swaps the parent layout's background between greeted and default.
	 * It also registers this adapter as the button's click listener, so every bound button routes
	 * to onClick.
	 */
	public void changeGreetStatus(boolean isGreet, TextView btn) {
		if (isGreet) {
			btn.setText(R.string.souyuan_greeted);
			((View) btn.getParent()).setBackgroundDrawable(ctx.getResources()
					.getDrawable(R.drawable.btn_selector_souyuan_item_press));
		} else {
			btn.setText(R.string.souyuan_greet);
			((View) btn.getParent()).setBackgroundDrawable(ctx.getResources()
					.getDrawable(R.drawable.btn_souyuan_item_default));
		}
		btn.setOnClickListener(this);
	}

	/**
	 * The pagination base class triggers loading through these two overrides, and the presenter
	 * does the actual fetch.
	 */
	@Override
	protected void firstPageData() {

		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {

		presenter.getNextPage();
	}
}
