/*
 * Supplies ViewPager pages, one per photo held by a PhotoPresenter, each inflated from a layout
 * and filled by Universal Image Loader with the photo's large-size URL. The count and items are
 * read from the presenter on every call, so the adapter keeps no copy of the list. A single
 * loading listener, built once in the constructor, reaches each page's progress bar through the
 * image view's tag, showing it while loading and hiding it on completion or failure.
 */
package com.app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.widget.ClipImageView;
import com.example.photowidget.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PhotoPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater = null;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = null;
	private PhotoPresenter photoPresenter = null;
	private Context ctx = null;
	private SimpleImageLoadingListener loadingListener = null;

	public PhotoPagerAdapter(Context ctx, PhotoPresenter photoPresenter) {
		inflater = LayoutInflater.from(ctx);
		imageLoader = ImageLoader.getInstance();
		// Failed loads and empty URIs show the error drawable, the view is cleared first so a
		// reused view never shows an old photo, and RGB_565 stores two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_loading_error)
				.showImageOnFail(R.drawable.img_loading_error)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		this.ctx = ctx;
		this.photoPresenter = photoPresenter;
		initListener();
	}

	@Override
	public int getCount() {
		// Zero until the presenter has loaded a list.
		return photoPresenter.getCount();
	}

	public void dataChange() {
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so a page matches its key
		// only when they are the same view.
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.photo_pager_item, view,
				false);
		AlbumPhotoB album = photoPresenter.getItem(position);
		if (album != null) {
			ClipImageView imageView = (ClipImageView) imageLayout
					.findViewById(R.id.img_widget_photo_page);
			final ProgressBar pgbLoading = (ProgressBar) imageLayout
					.findViewById(R.id.pgb_widget_photo_loading);
			// The shared listener reads this tag to reach the progress bar that belongs to this
			// page.
			imageView.setTag(pgbLoading);
			imageLoader.displayImage(photoPresenter.getItem(position).getBig(),
					imageView, options, loadingListener);
		}
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged rebuild all live pages from the
		// presenter's current list.
		return POSITION_NONE;
	}

	private void initListener() {
		if (loadingListener == null) {
			loadingListener = new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					((View) view.getTag()).setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					String message = null;
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Input/Output error";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
					((View) view.getTag()).setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Object obj = view.getTag();
					if (null != obj) {
						((View) obj).setVisibility(View.GONE);
					}
				}
			};
		}
	}

}
