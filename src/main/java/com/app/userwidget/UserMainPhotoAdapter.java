/*
 * Lists the current user's visitors as round avatars, taking the data and the VIP rule from
 * UserMainPresenter and loading the images through ImagePresenter. Counts and items are read from
 * the presenter on each call, so the list follows whatever record the presenter currently holds.
 * Every avatar click is passed to the presenter, which opens either the full guest list or a VIP
 * prompt.
 */
package com.app.userwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.GuestB;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;

public class UserMainPhotoAdapter extends BaseAdapter implements View.OnClickListener {

    private UserMainPresenter presenter = null;
    private LayoutInflater inflater = null;
    private ImagePresenter imagePresenter;

    /**
     * 构造方法
     *
     * @param context
     * @param presenter
     */
    public UserMainPhotoAdapter(Context context, UserMainPresenter presenter, ImagePresenter imagePresenter) {
        super();
        this.presenter = presenter;
        this.imagePresenter = imagePresenter;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Non-VIP users see at most four visitors. With 7 guests a VIP gets 7 rows and anyone else
     * gets 4; with 3 guests both get 3.
     */
    @Override
    public int getCount() {
        //vip显示全部访客，普通人最多显示4位
        return (presenter.isVip() || presenter.getGuestCount() <= 4) ? presenter.getGuestCount() : 4;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * When the presenter has no guest at this position, convertView is returned as it was passed
     * in, without being filled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuestB currGuest = presenter.getItem(position);
        if (currGuest != null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.visitor_photos_item, null);
            }
            CircleImageView cimgGuestAvatar = ViewHolder.get(convertView, R.id.img_details_photos_photo);

            TouchAnimation.addTouchDrak(cimgGuestAvatar);
            TextView txt_watch_more = ViewHolder.get(convertView, R.id.txt_user_photo_more);
            //访客多于5位时，第五个显示（更多）
            if (position == 4 && presenter.getGuestCount() > 5) {
                // Position 4 exists only when getCount exceeds 4, which needs a VIP user. With the
                // greater-than-5 check, the more label therefore appears only for VIP users with
                // six or more guests.
                cimgGuestAvatar.setTag(null);
                txt_watch_more.setVisibility(View.VISIBLE);
            } else {
                cimgGuestAvatar.setTag(currGuest.getUid());
            }
            cimgGuestAvatar.setOnClickListener(this);
            // The placeholder is set first so that a recycled view shows it instead of the
            // previous guest's image until the new load fills it.
            cimgGuestAvatar.setImageResource(R.drawable.avatar_default);
            imagePresenter.displayImageWithCacheable(currGuest.getAvatar(), cimgGuestAvatar);
        }
        return convertView;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        presenter.showMoreGuest();
    }
}
