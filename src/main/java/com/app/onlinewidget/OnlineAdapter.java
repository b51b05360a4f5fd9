/*
 * Paginated list adapter for online users, where each row shows an HTML-formatted summary with an
 * inline photo-count icon, the avatar, a VIP badge and a greet button whose look follows whether
 * the user was greeted today. Data and paging come from OnlinePresenter: firstPageData and
 * nextPageData ask it for pages, and dataChanged copies its current list back in. Taps on the row
 * open the user through presenter.visit, and taps on the greet button call presenter.greet; both
 * read the row's uid from the button's tag.
 */
package com.app.onlinewidget;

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

public class OnlineAdapter extends PaginationAdapter<UserSimpleB> implements android.view.View.OnClickListener {
	private OnlinePresenter presenter = null;
	private ImagePresenter imgPresenter = null;
	private Context ctx = null;
	private LayoutInflater layoutInflater = null;
	
	public OnlineAdapter(Context ctx, OnlinePresenter presenter,ListView listView) {
		super(listView);
		this.ctx = ctx;
		layoutInflater = LayoutInflater.from(ctx);
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		imgPresenter.pauseOnScroll(listView);
		this.presenter = presenter;
	}
	
	public void dataChanged() {
		// The list is handed on with twice the server's per_page as the second argument; an empty
		// list clears the adapter instead.
		if (presenter.getUser().getList().size() > 0) {
			notifyDataSetChanged(presenter.getUser().getList(),
					presenter.getUser().getPer_page() * 2);
		} else {
			clearData();
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Views are inflated only for rows without a recycled view, and their children are cached
		// in a ViewHolder stored as the row's tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.online_item, parent,false);
            holder = new ViewHolder();
            holder.txtInfo = (TextView)convertView.findViewById(R.id.txt_online_info);
            holder.imgAvatar = (CircleImageView) convertView.findViewById(R.id.img_online_avatar);
            holder.imgAvatar.setRound(5,5);
            TouchAnimation.addTouchDrak(holder.imgAvatar);
            holder.imgVip = (ImageView) convertView.findViewById(R.id.img_online_vip);
            holder.btnGreet = (TextView) convertView.findViewById(R.id.btn_online_greet);
            holder.linearGreet = (LinearLayout) convertView.findViewById(R.id.linear_online_greet);
            holder.viewTouch = convertView.findViewById(R.id.layout_online_item_touch);
            holder.viewTouch.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		UserSimpleB user = this.get(position);
		
		getHtml(user);
		Spanned sp = Html.fromHtml(sbHtml.toString(), imageGetterDrawable, null);  
		holder.txtInfo.setText(sp);
		// Resetting to the default first keeps a recycled row from showing the previous user's
		// avatar while the new one loads.
		holder.imgAvatar.setImageResource(R.drawable.avatar_default);
		imgPresenter.displayImageWithCacheable(user.getSmall_avatar(),holder.imgAvatar);
			
		if(user.isVip()){
			holder.imgVip.setVisibility(View.VISIBLE);
		}else{
			holder.imgVip.setVisibility(View.GONE);
		}
		
		// changeGreetStatus also attaches the click listener to the button; the uid tag set next
		// is what both click paths read.
		changeGreetStatus(presenter.isGreatToday(user.getUid()),holder.btnGreet);
        holder.btnGreet.setTag(user.getUid());
		
		return convertView;
	}

	Html.ImageGetter imageGetterDrawable = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			//source为图片资源id
			int rId =Integer.parseInt(source);  
			Drawable drawable =  ctx.getResources().getDrawable(rId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	
	private void getHtml(UserSimpleB user){
		// sbHtml is a shared buffer reset on each call and read right after by getView. For a VIP
		// user aged 25 and 170 cm tall, the text begins <big><font
		// color='red'>nickname</font></big><br/>25岁 | 170cm | ; String.valueOf turns a null field
		// into the text null before htmlEncode escapes it.
		sbHtml.setLength(0);
		sbHtml.append("<big><font color='");
		if(user.isVip()){
			sbHtml.append("red");
		}else{
			sbHtml.append("black");
		}
		sbHtml.append("'>");
		sbHtml.append(TextUtils.htmlEncode(String.valueOf(user.getNickname())));
		sbHtml.append("</font></big><br/>");
		sbHtml.append(user.getAge());
		sbHtml.append("岁 | ");
		sbHtml.append(user.getHeight());
		sbHtml.append("cm | ");
		sbHtml.append(TextUtils.htmlEncode(String.valueOf(user.getIncome())));
		sbHtml.append("<br/>");
		sbHtml.append(TextUtils.htmlEncode(String.valueOf(user.getPersonalities())));
		sbHtml.append("<br/>");
		sbHtml.append(user.getTotal_albums());
		sbHtml.append("张<img src='");
		sbHtml.append(R.drawable.souyuan_photo_icon);
		sbHtml.append("'/> ");
	}
	
	StringBuffer sbHtml = new StringBuffer();
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_online_item_touch) {
            // Expects the touched view's tag to be the row's ViewHolder, and takes the uid from
            // its greet button.
            ViewHolder holder = (ViewHolder) v.getTag();
            String uid = holder.btnGreet.getTag().toString();
            presenter.visit(uid);
        }else if (v.getId() == R.id.btn_online_greet) {
            String uid = v.getTag().toString();
            TextView btn = (TextView) v;
            presenter.greet(uid,v);

			// The button is shown as greeted at once, before the server answers.
			changeGreetStatus(true, btn);
        }


    }

	public void changeGreetStatus(boolean isGreet,TextView btn){
        if(isGreet) {
            btn.setText(R.string.souyuan_greeted);
            ((View) btn.getParent()).setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.btn_selector_gray_rounded));
        }else{
            btn.setText(R.string.souyuan_greet);
            ((View) btn.getParent()).setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.btn_souyuan_item_default));
        }
		btn.setOnClickListener(this);
	}
 
	private class ViewHolder { 
		TextView txtInfo;
		CircleImageView imgAvatar;
		ImageView imgVip;
		TextView btnGreet;
		LinearLayout linearGreet;
		View viewTouch;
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
