/*
 * Placeholder widget built on BaseWidget that loads no layout, registers no actions and creates no
 * presenter.
 */
package com.app.message;

import android.content.Context;
import android.util.AttributeSet;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class MessageImage extends BaseWidget{
	public MessageImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MessageImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageImage(Context context) {
		super(context);

	}

	@Override
	protected void onCreateContent() {

	}

	@Override
	public void setWidgetView(IView iview) {
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
	}

	@Override
	public Presenter getPresenter() {
		// Returns null, so callers of getPresenter get no presenter for this widget.
		return null;
	}

}
