/*
 * Lists question categories from YFZSUtil.lYfcategoriesB and reacts to taps in one of two modes
 * chosen by the constructor. Bound to YFSetQuestionWidget, a tap packs the category and invite
 * text into a CategoryIdForm and opens question choosing; bound to YFSetQuestionMainWidget, a tap
 * switches the shown category and highlights the row. Both modes record the tapped id in
 * YFZSUtil.chooseItem, which getView uses to colour rows.
 */
package com.app.yuanfenzhishu.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.YfcategoriesB;
import com.app.yuanfenzhishu.R;
import com.app.yuanfenzhishu.YFSetQuestionMainWidget;
import com.app.yuanfenzhishu.YFSetQuestionWidget;

import java.util.List;

public class CategoryAdapter extends BaseAdapter implements View.OnClickListener {
	private List<YfcategoriesB> yfcategoriesBs;

	private LayoutInflater inflater;
	private Context ctx;
	private YFSetQuestionWidget yf;
	private YFSetQuestionMainWidget yfMain;
	private View lastBtn;/* 上一次点击的按钮 */
	/**
	 * Stays 0, so the list shows nothing, until setYFCategoryList runs.
	 */
	private int size = 0;
	private ImagePresenter imgPresenter;

	public CategoryAdapter(YFSetQuestionMainWidget yf) {
		this.inflater = LayoutInflater.from(yf.getContext());
		this.yfMain = yf;
		imgPresenter = new ImagePresenter(0);
		this.ctx=yf.getContext();

	}


	public CategoryAdapter(YFSetQuestionWidget yf) {
		this.inflater = LayoutInflater.from(yf.getContext());
		this.ctx = yf.getContext();
		this.yf = yf;
		imgPresenter = new ImagePresenter(0);

	}

	
	@Override
	public int getCount() {

		return size;
	}

	/**
	 * Keeps a reference to the shared list but copies its size now, so call again after the list
	 * changes; a null list throws here.
	 */
	public void setYFCategoryList() {
		yfcategoriesBs = YFZSUtil.lYfcategoriesB;
		size = yfcategoriesBs.size();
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
		// 不使用viewholder，每次重新绑定数据
		if (arg1 == null) {
			arg1 = View.inflate(ctx, R.layout.category_item, null);
		}

		ImageView iv = (ImageView) arg1.findViewById(R.id.iv_yf_category_icon);
		TextView btn = (TextView) arg1.findViewById(R.id.btn_yf_category);
		YfcategoriesB yfcategoriesB = yfcategoriesBs.get(arg0);

		btn.setText(yfcategoriesB.getTitle());

		DataHolder datahHolder = new DataHolder();
		// Category ids arrive as strings and are parsed here; a non-numeric id throws
		// NumberFormatException while binding.
		datahHolder.id = Integer.parseInt(yfcategoriesB.getId());
		datahHolder.name = yfcategoriesB.getTitle();
		datahHolder.v = arg1;

		arg1.setTag(datahHolder);


		if ((yfcategoriesB.getIcon_url() != null) && (iv != null)) {
			imgPresenter.displayImageWithNoCache(yfcategoriesB.getIcon_url(), iv);
		}
		
		arg1.setOnClickListener(this);


		// Row highlighting only happens in main-widget mode; the row matching chooseItem is also
		// published as YFZSUtil.chooseView.
		if (yfMain != null) {
			if (YFZSUtil.chooseItem == Integer.parseInt(yfcategoriesB.getId())) {
				arg1.setBackgroundColor(yfMain.getContext().getResources()
						.getColor(R.color.category_txt_press));
				YFZSUtil.chooseView = arg1;
			} else {
				arg1.setBackgroundColor(yfMain.getContext().getResources()
						.getColor(R.color.category_txt_default));
			}
		}

		return arg1;
	}

	@Override
	public void onClick(View arg0) {
		DataHolder data = (DataHolder) arg0.getTag();
		if (yf != null) {

			CategoryIdForm c = new CategoryIdForm();
			c.setCategoryId(data.id);
			c.setCategotyName(data.name);
			c.setInvite_message(yf.getInviteTitle());
			yf.toChooseQuestion(c);
			YFZSUtil.chooseItem = data.id;
		} else if (yfMain != null) {
			YFZSUtil.chooseItem = data.id;
			yfMain.changeData(data.id, data.name);
			// Un-highlight the previous row before marking this one, then notifyDataSetChanged
			// rebinds all rows so colours follow chooseItem.
			clearBtnState();
			data.v.setBackgroundColor(yfMain.getContext().getResources().getColor(R.color.category_txt_press));
			lastBtn = data.v;
			notifyDataSetChanged();
		}
	}

	/**
	 * 重置上一次按钮点击的状态
	 */
	private void clearBtnState() {
		if (lastBtn != null) {
			lastBtn.setBackgroundColor(yfMain.getContext().getResources().getColor(R.color.category_txt_default));
		}

	}

	/**
	 * Per-row tag carrying the parsed id, title and row view for onClick.
	 */
	private class DataHolder {
		private int id;
		private String name;
		private View v;
	}


}
