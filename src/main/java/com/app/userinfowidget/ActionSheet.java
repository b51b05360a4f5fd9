/*
 * Shows a dialog with two linked wheel pickers and reports the chosen pair of strings to a
 * callback. Taps outside the dialog do not close it. showWheel builds the dialog and calls
 * createProvinceCity, which fills the first wheel and attaches listeners that refill the second
 * wheel through updateWheelSecond. The instance field scrolling is shared by those listeners and
 * the OK handler, so the second wheel is rebuilt once when a fling stops rather than on every
 * step. second_res must run parallel to first_res: second_res[i] lists the second wheel's values
 * for first_res[i].
 */
package com.app.userinfowidget;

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

import com.lanbetia.userinfowidget.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ActionSheet {

    /**
     * Lazily created single instance; every dialog shown through getInstance shares its scrolling
     * flag.
     */
    private static ActionSheet actionSheet = null;
    /**
     * True between the first wheel's scroll start and scroll finish; while it is set, change
     * events skip rebuilding the second wheel.
     */
    private boolean scrolling;

    public static ActionSheet getInstance() {
        if (actionSheet == null) {
            actionSheet = new ActionSheet();
        }
        return actionSheet;
    }

    /**
     * Shows a dialog with two linked wheels; the second wheel's values follow the first wheel's selection.
     */
    public Dialog showWheel(final Context context,
                            final OnActionWheelSelected actionwheelSelected, String title, final String[] first_res, final String[][] second_res) {
        final Dialog dlg = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_wheel, null);
        // Leaves 60 pixels of margin in total, so a 1080-pixel-wide screen gives a minimum width
        // of 1020.
        final int cFullFillWidth = context.getResources()
                .getDisplayMetrics().widthPixels - 60;
        layout.setMinimumWidth(cFullFillWidth);
        LinearLayout linear_ok = (LinearLayout) layout
                .findViewById(R.id.linear_actionsheet_dialog_ok);
        TextView title_ms = (TextView) layout.findViewById(R.id.wheelview_title);
        title_ms.setText(title);
        final WheelView firstwheel = (WheelView) layout
                .findViewById(R.id.wheelview_first);
        final WheelView secondwheel = (WheelView) layout.findViewById(R.id.wheelview_second);
        // Gives the first wheel its adapter and sets up the listeners that fill the second wheel;
        // the OK handler below reads both wheels and relies on this setup.
        createProvinceCity(context, firstwheel, secondwheel, first_res, second_res);

        linear_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int wheel1 = firstwheel.getCurrentItem();
                // If OK is tapped mid-scroll, the second wheel may still list the old first item's
                // values, so it is rebuilt for the current first item, which also resets it to
                // index 0.
                if (scrolling) {
                    updateWheelSecond(context, secondwheel, second_res, wheel1);
                }
                int wheel2 = secondwheel.getCurrentItem();
                String provinces = first_res[wheel1];
                // Reads from the row that matches the first selection, so wheel2 must be a valid
                // index into second_res[wheel1].
                String city = second_res[wheel1][wheel2];
                actionwheelSelected.select(provinces, city);
                dlg.cancel();
            }
        });

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    private void createProvinceCity(final Context context, final WheelView wheelFirst,
                                    final WheelView wheelSecond, final String[] wheelfirstvalues, final String[][] wheelsocondvalues) {
        if (wheelFirst != null && wheelSecond != null) {
            wheelFirst.setVisibleItems(3);
            wheelFirst.setViewAdapter(new ProvinceAdapter(context, wheelfirstvalues));

            wheelSecond.setVisibleItems(5);

            wheelFirst.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // During a scroll each intermediate item would otherwise rebuild the second
                    // wheel's adapter; that rebuild is left to onScrollingFinished instead.
                    if (!scrolling) {
                        updateWheelSecond(context, wheelSecond, wheelsocondvalues, newValue);
                    }
                }
            });

            wheelFirst.addScrollingListener(new OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                    scrolling = true;
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    scrolling = false;
                    // Rebuilds once, for the item where the scroll came to rest.
                    updateWheelSecond(context, wheelSecond, wheelsocondvalues, wheelFirst.getCurrentItem());
                }
            });

            // Moving off the initial item fires the changing listener above, which is what first
            // fills the second wheel, here with second_res[1].
            wheelFirst.setCurrentItem(1);
        }
    }


    /**
     * Swaps in a new adapter for the chosen row and jumps to its first item, so any earlier
     * second-wheel choice is dropped.
     */
    private void updateWheelSecond(Context context, WheelView wheelsocond, String[][] wheelsocondvalues, int index) {
        wheelsocond.setViewAdapter(new ProvinceAdapter(context, wheelsocondvalues[index]));
        wheelsocond.setCurrentItem(0);
    }


    /**
     * Text adapter over a fixed string array. Each item inflates user_center_wheelitem and puts
     * its string into the wheelview_itemname view.
     */
    private class ProvinceAdapter extends AbstractWheelTextAdapter {
        String[] items;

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
            // The wheel's item count follows the array length, so an empty array gives an empty
            // wheel.
            return items.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items[index];
        }

    }

    /**
     * Receives the first and second wheel's chosen strings when OK is tapped.
     */
    public interface OnActionWheelSelected {
        public void select(String province, String city);
    }

    /**
     * 选择监听器
     */
    public interface OnActionSheetSelected {
        public void onClick(int whichButton);
    }


}
