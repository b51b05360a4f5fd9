/*
 * Hosts a paged photo viewer whose PhotoPagerWidget calls back into this activity for its starting
 * index and PhotoForm, then reports page changes, which are shown in the title.
 */
package com.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.model.form.PhotoForm;
import com.app.photo.IPhotoWidgetView;
import com.app.photo.PhotoPagerWidget;
import com.app.ui.BaseWidget;
import com.lanbetia.base.R;

public class PhotoActivity extends YFBaseActivity implements IPhotoWidgetView {

	private PhotoPagerWidget photoWidget = null;
	private PhotoForm form = null;

	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		setTitleTextSize(14, false);
		setTitleBackgroundResource(R.drawable.title_bg_black);
		showLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected BaseWidget onCreateWidget() {
		photoWidget = (PhotoPagerWidget) findViewById(R.id.widget_photo_pager);
		photoWidget.setWidgetView(this);
		photoWidget.start();
		return photoWidget;
	}

	public int getDefaultIndex() {
		// Stays -1 when no PhotoForm was passed to the activity.
		int index = -1;
		form = getPhotoForm();
		if (form != null) {
			index = form.getCurrIndex();
		}
		return index;
	}

	@Override
	public void photoIndexChanged(int index, int count) {
		StringBuffer sb = new StringBuffer();
		if (form != null) {
			sb.append(form.getNickName());
			sb.append(" (");
		}
		// The index is zero-based, so page 0 of 5 shows as 1/5, and with a form the nick name
		// wraps it as in name (1/5).
		sb.append(index + 1);
		sb.append("/");
		sb.append(count);
		if (form != null) {
			sb.append(")");
		}
		setTitle(sb.toString());

	}

	@Override
	public PhotoForm getPhotoForm() {
		if (form == null) {
			// The form is read once from getParam and then cached, and getDefaultIndex fills the
			// field through this call.
			form = (PhotoForm) getParam();
		}
		return form;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// A back key-down closes the activity directly and consumes the event, while other keys go
		// to the base class.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
