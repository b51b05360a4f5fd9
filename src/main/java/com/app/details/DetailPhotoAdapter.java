package com.app.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.example.detailswidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's album on the detail screen as square thumbnails; tapping one opens the photo pager
 * at that photo.
 */
public class DetailPhotoAdapter extends BaseAdapter {

	private Context context;
	private ImagePresenter imagePresenter;
	private List<AlbumPhotoB> photos = new ArrayList<AlbumPhotoB>();

	/**
	 * Clicks are handled on the grid itself; the position of the tapped cell goes to the presenter
	 * unchanged.
	 */
	public DetailPhotoAdapter(Context context, final DetailsPresenter presenter, GridView gridView) {
		this.context = context;
		imagePresenter = new ImagePresenter(R.drawable.image_default);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				presenter.toMorePhotos(position);
			}
		});
	}

	/**
	 * Replaces the photos shown; a null list empties the grid.
	 */
	public void setItemData(List<AlbumPhotoB> albums) {
		// Copies the photos, so later changes to the caller's list reach the grid only through
		// another call here.
		photos.clear();
		if (albums != null) {
			photos.addAll(albums);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		if (convertView == null) {
			img = new SquareImageView(context);
			// The WRAP_CONTENT height has no effect, because onMeasure makes the height equal to
			// the width.
			img.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			img = (ImageView) convertView;
		}
		// The placeholder keeps a recycled cell from showing the previous photo while loading.
		img.setImageResource(R.drawable.image_default);
		// Loads the small version of the photo, the one the thumbnail needs.
		imagePresenter.displayImageWithCacheable(photos.get(position).getSmall(), img);
		return img;
	}

	/**
	 * An image cell as tall as the grid's column is wide.
	 */
	private static class SquareImageView extends ImageView {

		SquareImageView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Passing the width spec as the height spec makes every cell square, whatever height
			// the grid offers.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
