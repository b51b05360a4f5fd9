/*
 * Shows centered pickers in a dialog and reports the chosen pair of strings through
 * OnActionWheelSelected when the OK area is pressed. showWheel builds a two-level picker whose
 * second wheel is rebuilt from second_res each time the first wheel settles on a new item.
 * showWheelGeneral builds two independent wheels over flat arrays. The scrolling flag is shared
 * between the scroll listener set up in createProvinceCity and the OK handler, so the second
 * wheel's list stays in step with the first.
 */
package com.app.userconditionwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetia.userconditionwidget.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ActionSheet {
	/**
	 * Shared instance handed out by getInstance; the scrolling flag lives on whichever instance
	 * shows the dialog.
	 */
	private static ActionSheet actionSheet = null;

	/**
	 * True while the first wheel of showWheel is being dragged; change events are skipped during
	 * that time and the second wheel is rebuilt once scrolling ends.
	 */
	private boolean scrolling;

	/**
	 * Creates the shared instance on the first call and returns that same one on later calls.
	 */
	public static ActionSheet getInstance() {
		if (actionSheet == null)
			actionSheet = new ActionSheet();
		return actionSheet;
	}

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	/**
	 * showWheel passes a first-level item and its matching second-level item; showWheelGeneral
	 * passes one item from each independent list, such as a minimum and a maximum.
	 */
	public interface OnActionWheelSelected {
		void select(String provices, String city);
	}

	/**
	 * second_res[i] is the list shown in the second wheel while item i is selected in the first,
	 * so second_res needs at least as many rows as first_res.
	 */
	public Dialog showWheel(Context context, final OnActionWheelSelected actionwheelSelected, String title,
			final String[] first_res, final String[][] second_res) {
		final Dialog dlg = new Dialog(context, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.dialog_wheel, null);

		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The minimum width is the screen width less 60 pixels, so a 1080-pixel screen gives 1020.
		layout1.setMinimumWidth(width - 60);

		LinearLayout linear_ok = (LinearLayout) layout1.findViewById(R.id.linear_actionsheet_dialog_ok);
		TextView title_ms = (TextView) layout1.findViewById(R.id.wheelview_title);

		title_ms.setText(title);

		final WheelView firstwheel = (WheelView) layout1.findViewById(R.id.wheelview_first);
		final WheelView secondwheel = (WheelView) layout1.findViewById(R.id.wheelview_second);

		createProvinceCity(context, firstwheel, secondwheel, first_res, second_res);

		linear_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				int wheel1 = firstwheel.getCurrentItem();
				// If OK is pressed mid-scroll, the second wheel may still hold the list of an
				// earlier first item, so it is rebuilt for wheel1 and reset to 0 before its index
				// is read.
				if (scrolling) {
					updateWheelSecond(context, secondwheel, second_res, wheel1);
				}
				int wheel2 = secondwheel.getCurrentItem();
				String provinces = first_res[wheel1];
				// wheel2 indexes the row that belongs to wheel1, which the refresh above keeps in
				// step.
				String city = second_res[wheel1][wheel2];
				actionwheelSelected.select(provinces, city);
				dlg.cancel();
			}
		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// The dialog is centered, and touches outside it don't dismiss it, so the choice is
		// reported through the OK area.
		lp.gravity = Gravity.CENTER;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);

		dlg.setContentView(layout1);

		dlg.show();

		return dlg;
	}

	/**
	 * Both wheels are filled once and move independently, and select receives first_res[wheel1]
	 * and second_res[wheel2]; callers here pass the same array twice to pick a range.
	 */
	public Dialog showWheelGeneral(Context context, final OnActionWheelSelected actionwheelSelected, String title,
			final String[] first_res, final String[] second_res) {
		final Dialog dlg = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.dialog_wheel, null);

		int width = context.getResources().getDisplayMetrics().widthPixels;
		layout1.setMinimumWidth(width - 60);

		LinearLayout linear_ok = (LinearLayout) layout1.findViewById(R.id.linear_actionsheet_dialog_ok);
		TextView title_ms = (TextView) layout1.findViewById(R.id.wheelview_title);

		title_ms.setText(title);

		final WheelView firstwheel = (WheelView) layout1.findViewById(R.id.wheelview_first);
		final WheelView secondwheel = (WheelView) layout1.findViewById(R.id.wheelview_second);

		firstwheel.setViewAdapter(new ProvinceAdapter(context, first_res));
		secondwheel.setViewAdapter(new ProvinceAdapter(context, second_res));

		firstwheel.setVisibility(View.VISIBLE);
		secondwheel.setVisibility(View.VISIBLE);

		linear_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				int wheel1 = firstwheel.getCurrentItem();
				int wheel2 = secondwheel.getCurrentItem();
				String provinces = first_res[wheel1];
				String city = second_res[wheel2];
				actionwheelSelected.select(provinces, city);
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

	private void createProvinceCity(final Context context, final WheelView wheelFirst, final WheelView wheelSecond,
			String[] wheelfirstvalues, final String[][] wheelsocondvalues) {
		// Without both wheels nothing is set up, and the second wheel keeps no adapter.
		if (wheelFirst == null || wheelSecond == null)
			return;
		// set adapter
		wheelFirst.setVisibleItems(3);
		wheelFirst.setViewAdapter(new ProvinceAdapter(context, wheelfirstvalues));

		// The second wheel gets no adapter here; updateWheelSecond fills it from the listeners
		// below.
		wheelSecond.setVisibleItems(5);

		wheelFirst.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changes that arrive during a drag are ignored, and onScrollingFinished does a
				// single rebuild for the final item.
				if (!scrolling) {
					updateWheelSecond(context, wheelSecond, wheelsocondvalues, newValue);
				}
			}
		});

		wheelFirst.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateWheelSecond(context, wheelSecond, wheelsocondvalues, wheelFirst.getCurrentItem());

			}
		});
		// This runs after the listeners are registered, so moving off the starting item fires
		// onChanged, which fills the second wheel with second_res[1].
		wheelFirst.setCurrentItem(1);
	}

	/**
	 * The adapter is replaced with row index and the wheel moves back to item 0, because the old
	 * position may be past the end of the new list.
	 */
	private void updateWheelSecond(Context context, WheelView wheelsocond, String[][] wheelsocondvalues, int index) {
		wheelsocond.setViewAdapter(new ProvinceAdapter(context, wheelsocondvalues[index]));
		wheelsocond.setCurrentItem(0);
	}

	/**
	 * Text adapter over a string array; each row inflates the item layout and writes items[index]
	 * into its text view.
	 */
	private class ProvinceAdapter extends AbstractWheelTextAdapter {

		String[] items;

		/**
		 * Constructor
		 */
		protected ProvinceAdapter(Context context, String[] items) {
			super(context, R.layout.user_center_wheelitem, NO_RESOURCE);
			setItemTextResource(R.id.wheelview_itemname);
			this.items = items;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items[index];
		}
	}

}
