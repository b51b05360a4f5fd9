/*
 * Builds centered dialogs holding one or two wheel pickers backed by string arrays, shows them and
 * returns the dialog. In the two-wheel form, the first wheel's index selects the row of second_res
 * that fills the second wheel. That row is swapped in whenever the first wheel settles. The OK row
 * reports the picked pair through OnActionWheelSelected and cancels the dialog. A scrolling flag
 * shared with the wheel listeners holds back the swap until a fling ends, so the second wheel is
 * rebuilt once rather than at every step.
 */
package com.app.reganswerwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetia.userwelcomewidget.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ActionSheet
{
	/**
	 * Creates the single instance on the first call, so the scrolling flag is shared by every
	 * dialog it builds.
	 */
	public static ActionSheet getInstance()
	{
		if (actionSheet == null)
			actionSheet = new ActionSheet();
		return actionSheet;
	}

	private static ActionSheet actionSheet = null;

	/** 选择省份和市/县 */
	public Dialog showWheel(final Context context, final OnActionWheelSelected actionwheelSelected, String title,
			final String[] first_res, final String[][] second_res)
	{
		final Dialog dlg;

		dlg = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.dialog_wheel, null);
		// The minimum width is the screen width less 60 pixels; for example, a 1080-pixel screen
		// gives 1020.
		int cFullFillWidth = context.getResources().getDisplayMetrics().widthPixels - 60;
		layout1.setMinimumWidth(cFullFillWidth);
		LinearLayout linear_ok = (LinearLayout) layout1.findViewById(R.id.linear_actionsheet_dialog_ok);
		TextView title_ms = (TextView) layout1.findViewById(R.id.wheelview_title);
		title_ms.setText(title);
		final WheelView firstwheel = (WheelView) layout1.findViewById(R.id.wheelview_first);
		final WheelView secondwheel = (WheelView) layout1.findViewById(R.id.wheelview_second);
		// Fills the first wheel and makes the second wheel follow it.
		createProvinceCity(context, firstwheel, secondwheel, first_res, second_res);

		linear_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				int wheel1 = firstwheel.getCurrentItem();
				int wheel2 = secondwheel.getCurrentItem();
				String provinces = first_res[wheel1];
				// The city is read from the row of the chosen province, so second_res[wheel1] must
				// hold an entry at wheel2.
				String city = second_res[wheel1][wheel2];
				actionwheelSelected.select(provinces, city);
				dlg.cancel();
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.CENTER;
		// The centered gravity takes effect only once it is passed back to the dialog here.
		dlg.onWindowAttributesChanged(lp);
		// Touches outside the dialog don't close it; the OK row cancels it.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout1);
		dlg.show();
		return dlg;
	}

	/** 单列选择 */
	public Dialog showWheelAlone(final Context context, final OnActionWheelSelected actionwheelSelected, String title,
			final String[] first_res)
	{
		final Dialog dlg;

		dlg = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.dialog_wheel, null);
		int cFullFillWidth = context.getResources().getDisplayMetrics().widthPixels - 60;
		layout1.setMinimumWidth(cFullFillWidth);
		LinearLayout linear_ok = (LinearLayout) layout1.findViewById(R.id.linear_actionsheet_dialog_ok);
		TextView title_ms = (TextView) layout1.findViewById(R.id.wheelview_title);
		title_ms.setText(title);
		final WheelView firstwheel = (WheelView) layout1.findViewById(R.id.wheelview_first);
		firstwheel.setVisibility(1);
		// Only the first wheel gets items here; the second wheel in the same layout has no adapter
		// set.
		firstwheel.setViewAdapter(new ProvinceAdapter(context, first_res));

		linear_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				int wheel1 = firstwheel.getCurrentItem();
				String provinces = first_res[wheel1];
				// A single-column choice reports an empty string as the city.
				actionwheelSelected.select(provinces, "");
				dlg.cancel();
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.CENTER;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout1);
		dlg.show();
		return dlg;
	}

	public interface OnActionSheetSelected
	{
		void onClick(int whichButton);
	}

	/**
	 * Receives the value picked on the first wheel and on the second wheel, or "" when only one
	 * wheel is used.
	 */
	public interface OnActionWheelSelected
	{
		void select(String province, String city);
	}

	// Wheel scrolled flag
	private boolean scrolling;

	// 滑轮选择省份城市

	private void createProvinceCity(final Context context, final WheelView wheelFirst, final WheelView wheelSecond,
			final String[] wheelfirstvalues, final String[][] wheelsocondvalues)
	{
		// If either wheel is missing from the layout, neither gets an adapter.
		if (wheelFirst == null || wheelSecond == null)
			return;

		// Three rows are visible on the first wheel and five on the second.
		wheelFirst.setVisibleItems(3); // Number of items
		wheelFirst.setViewAdapter(new ProvinceAdapter(context, wheelfirstvalues));

		// City
		wheelSecond.setVisibleItems(5); // Number of items

		// 省份监听
		wheelFirst.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// While a scroll is running, index changes are ignored; onScrollingFinished
				// applies the final index once.
				if (!scrolling)
				{
					updateWheelSecond(context, wheelSecond, wheelsocondvalues, newValue);
				}
			}
		});

		wheelFirst.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel)
			{
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				// Clears the flag first, then loads the row for wherever the first wheel stopped.
				scrolling = false;
				updateWheelSecond(context, wheelSecond, wheelsocondvalues, wheelFirst.getCurrentItem());
			}
		});

		// Moving from the initial item 0 to item 1 fires the changing listener, which fills the
		// second wheel with second_res[1].
		wheelFirst.setCurrentItem(1);
	}

	private void updateWheelSecond(final Context context, WheelView wheelsocond, String[][] wheelsocondvalues, int index)
	{
		// Swaps in the new row and resets the second wheel to the top, so an old city index can't
		// point past the end of a shorter row.
		wheelsocond.setViewAdapter(new ProvinceAdapter(context, wheelsocondvalues[index]));
		wheelsocond.setCurrentItem(0);
	}


	/**
	 * Adapter for province
	 */
	private class ProvinceAdapter extends AbstractWheelTextAdapter
	{
		/**
		 * Holds the caller's array reference; each row's text is read from it on demand.
		 */
		String[] items;

		protected ProvinceAdapter(Context context, String[] items)
		{
			// Each row inflates user_center_wheelitem; the id of its text view is set right after,
			// replacing NO_RESOURCE.
			super(context, R.layout.user_center_wheelitem, NO_RESOURCE);

			setItemTextResource(R.id.wheelview_itemname);
			this.items = items;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent)
		{
			// Adds nothing to the view built by the base adapter.
			View view = super.getItem(index, convertView, parent);

			return view;
		}

		@Override
		public int getItemsCount()
		{
			return items.length;
		}

		@Override
		protected CharSequence getItemText(int index)
		{
			return items[index];
		}


	}
}
