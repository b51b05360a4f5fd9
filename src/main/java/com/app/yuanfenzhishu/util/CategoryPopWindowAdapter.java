/*
 * Reads YFZSUtil.lYfcategoriesB on every call, so the popup always reflects the current shared
 * list, and each row's tag is the category bean itself, which onClick reads back to switch the
 * main widget.
 */
package com.app.yuanfenzhishu.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.YfcategoriesB;
import com.app.yuanfenzhishu.YFSetQuestionMainWidget;

/**
 * 分类弹窗的adapter,点击后切换分类并关闭弹窗
 *
 */
public class CategoryPopWindowAdapter extends BaseAdapter implements
		View.OnClickListener {

	private YFSetQuestionMainWidget mainWidget;

	public CategoryPopWindowAdapter(YFSetQuestionMainWidget mainWidget) {
		this.mainWidget = mainWidget;
	}

	@Override
	public int getCount() {

		// The shared category list must be set before the popup's list asks for a count.
		return YFZSUtil.lYfcategoriesB.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		// A new TextView is built for every row, ignoring any recycled view; the height of 120 is
		// in pixels.
		TextView text = new TextView(mainWidget.getContext());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				120);
		text.setGravity(Gravity.CENTER);
		text.setLayoutParams(lp);
		text.setText(YFZSUtil.lYfcategoriesB.get(arg0).getTitle());
		text.setTag(YFZSUtil.lYfcategoriesB.get(arg0));
		text.setOnClickListener(this);
		return text;
	}

	@Override
	public void onClick(View arg0) {
		YfcategoriesB yb = (YfcategoriesB) arg0.getTag();
		// The bean's string id is parsed to int before changeData, then the popup is dismissed.
		mainWidget.changeData(Integer.parseInt(yb.getId()), yb.getTitle());
		mainWidget.dismissPopWindow();

	}

}
