/*
 * Feeds a grid with the photo list held by UserCenterPhotoPresenter and keeps the first cell for
 * an add-photo tile. Counts and image URLs are read from the presenter on every call, so the grid
 * shows whatever list the presenter last built once dataPhotoChanged is called.
 */
package com.app.usercenterphoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.example.usercenterphoto.R;

public class UserCenterPhotoAdapter extends BaseAdapter {
	private Context context = null;
	private ImagePresenter imgPresenter = null;
	private UserCenterPhotoPresenter userCenterPhotoPresenter = null; 
	public UserCenterPhotoAdapter(Context context,UserCenterPhotoPresenter userCenterPhotoPresenter) {
		this.context = context;
		this.userCenterPhotoPresenter = userCenterPhotoPresenter;
		imgPresenter = new ImagePresenter(R.drawable.img_add_photo);
	}
	
	public void dataPhotoChanged()
	{
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra cell for the add tile: with 3 photos loaded the grid has 4 cells.
		return userCenterPhotoPresenter.getCount() +1;
	}

	@Override
	public Object getItem(int position) {
		return userCenterPhotoPresenter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = new ViewHolder();
		View view = View.inflate(context, R.layout.usercenter_gridview_item, null);
		viewHoder.imageView = (ImageView)view.findViewById(R.id.img_usercenter_photo);
		view.setTag(viewHoder);
		// Position 0 is the add tile and position p shows photo p-1, so with 3 photos positions 1
		// to 3 show photos 0 to 2.
		if(position == 0){
			viewHoder.imageView.setImageResource(R.drawable.img_add_photo);
		}else if(position <= userCenterPhotoPresenter.getCount()){
			imgPresenter.displayImageWithNoCache(userCenterPhotoPresenter.getItem(position -1).getSmall(), viewHoder.imageView);
		}
		return view;
	}
	class ViewHolder
	{
		ImageView imageView;
	}

}
