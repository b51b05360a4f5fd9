/*
 * Lets the user crop an image file named in the launching intent and writes the result to a second
 * path. A progress indicator is shown first, then a worker thread waits one second and posts a
 * message; its handler decodes a downsampled bitmap into the ClipImageView and hides the progress.
 * The right title button runs crop, which saves the clipped bitmap as a JPEG and returns its path
 * as the result URI. The decoded bitmap stays in a field so it can be recycled on reload and in
 * onDestroy.
 */
package com.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.app.widget.ClipImageView;
import com.lanbetia.base.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends YFBaseActivity {

	private String img_path;
	/** 这个是用来存储 裁剪后的图像的路径 */
	private String img_path_new;
	private ClipImageView imgClipView;
	private Handler handler = null;
	// 缓存图片
	private Bitmap bitmap = null;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitle(R.string.crop_title);
		setTitleTextSize(14, false);
		setTitleBackgroundResource(R.drawable.title_bg_black);
	}

	protected void onAfterCreate(Bundle savedInstanceState) {
		// The handler is created before the worker thread starts, so the delayed message always
		// has a receiver, and it handles that message on the thread that called onAfterCreate.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				hideProgress();
				if (msg.what == 0) {
					try {
						File file = new File(img_path);

						// Recycles any bitmap left from an earlier message before replacing it, so
						// only one decoded copy is held.
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
                        }

						bitmap = decodeFile(file);
						imgClipView.setImageBitmap(bitmap);
					} catch (Exception e) {
						if (MLog.debug) {
							e.printStackTrace();
                        }
					}
				}
			};

		};

		showProgress(R.string.crop_loding, false);
		super.onAfterCreate(savedInstanceState);
		imgClipView = (ClipImageView) findViewById(R.id.src_pic);

		Intent intent = getIntent();
		img_path = intent.getStringExtra("path");

		img_path_new = intent.getStringExtra("new_path");

		// The worker thread starts only for a non-empty path, and the progress shown above is
		// hidden only in handleMessage.
		if (!TextUtils.isEmpty(img_path)) {
			new Thread() {
				@Override
				public void run() {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0);
				}
			}.start();
		}
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setRightText(R.string.crop_submit, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				crop();
			}
		});

		showLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	/**
	 * 剪切图片
	 */
	public void crop() {

		try {
			Bitmap finalBitmap = imgClipView.clip();
			FileOutputStream fos = new FileOutputStream(new File(img_path_new));
			// Quality 100 is the highest JPEG setting. The file goes to the new_path extra, and
			// that path string becomes the result data.
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			fos.close();
			finalBitmap.recycle();

			Intent intent = new Intent();
			Uri uri = Uri.parse(img_path_new);
			intent.setData(uri);

			setResult(RESULT_OK, intent);
		} catch (Exception e) {
			// On any failure the result is never set, but finish still runs, so the caller gets
			// the default cancelled result.
			e.printStackTrace();
		}
		finish();
	}

	protected void zoomIn() {
		imgClipView.scaleBig();
	}

	protected void zoomOut() {
		imgClipView.scaleSmall();
	}

	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 720;

		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions into o without allocating pixels, so the
			// stream must be reopened for the real decode.
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			// Picks a power-of-two inSampleSize so the longer side ends up near 720. For a
			// 3000-pixel side, log(720/3000)/log(0.5) is about 2.06, which rounds to 2 and gives
			// scale 4 and a 750-pixel side.
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null if either stream fails with an IOException.
		return b;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imgClipView.clearFocus();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
        }

	};

}
