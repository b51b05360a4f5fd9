package com.app.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.detailswidget.R;

import java.util.List;

/**
 * Profile rows of the detail screen, label on the left and value on the right. The list is the
 * widget's own, so rows it adds show after notifyDataSetChanged. A viewer who may not see contact
 * details gets the QQ and mobile values masked, and tapping them opens the VIP description.
 */
public class UserInfoAdapter extends BaseAdapter implements View.OnClickListener {

	/** Shown for a field the user left empty. */
	private static final String EMPTY_VALUE = "未填写";

	/**
	 * The caller's list is kept, not copied. Rows it adds show after notifyDataSetChanged.
	 */
	private List<UserInfoBean> list;
	private DetailsPresenter presenter;
	private Context context;
	private String labelQq;
	private String labelMobile;
	private int padding;

	private class ViewHolder {
		TextView txtName;
		TextView txtValue;
	}

	public UserInfoAdapter(List<UserInfoBean> list, DetailsPresenter presenter, Context context) {
		this.list = list;
		this.presenter = presenter;
		this.context = context;
		labelQq = context.getString(R.string.details_widget_user_qq);
		labelMobile = context.getString(R.string.details_widget_user_mobile);
		// Padding is converted once, here. For example, 10 dp at density 1.5 gives 15 px.
		padding = dip(10);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createRow(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfoBean bean = list.get(position);
		holder.txtName.setText(bean.getName());
		String value = bean.getValue();
		// The listener is reset on every bind, since a recycled row may have been a contact row.
		holder.txtValue.setOnClickListener(null);
		// This must follow the line above: setOnClickListener marks the view clickable even when
		// given null.
		holder.txtValue.setClickable(false);
		// An empty value shows the placeholder and is never masked, even on a contact row.
		if (TextUtils.isEmpty(value)) {
			holder.txtValue.setText(EMPTY_VALUE);
		} else if (isContact(bean) && presenter != null && !presenter.isCan_view_constact()) {
			holder.txtValue.setText(R.string.details_widget_user_hidden);
			holder.txtValue.setOnClickListener(this);
		} else {
			holder.txtValue.setText(value);
		}
		return convertView;
	}

	private boolean isContact(UserInfoBean bean) {
		// Contact rows are recognised only by their label text. A row whose label differs from
		// these strings is never masked.
		return labelQq.equals(bean.getName()) || labelMobile.equals(bean.getName());
	}

	/**
	 * A masked contact value was tapped.
	 */
	@Override
	public void onClick(View v) {
		// presenter is not null here, because this listener is set only after a presenter check.
		presenter.getAppController().getFunctionRouter().vipMemberDes();
	}

	private View createRow(ViewHolder holder) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding, padding);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		holder.txtName = new TextView(context);
		holder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		holder.txtName.setTextColor(0xFF888888);
		// Labels stay on one line within their fixed 110 dp. The value takes the remaining width
		// through weight 1 and width 0.
		holder.txtName.setSingleLine(true);
		row.addView(holder.txtName, new LinearLayout.LayoutParams(dip(110),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		holder.txtValue = new TextView(context);
		holder.txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		holder.txtValue.setTextColor(0xFF333333);
		row.addView(holder.txtValue, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	private int dip(int value) {
		// The pixel value is truncated. For example, 10 dp at density 1.75 is 17.5, which gives 17
		// px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context
				.getResources().getDisplayMetrics());
	}
}
