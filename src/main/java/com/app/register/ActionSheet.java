/*
 * Shows a centered modal dialog with two linked wheels: the first lists first_res, and the second
 * lists the row of second_res chosen by the first wheel's index. While the first wheel is not
 * scrolling, each change rebuilds the second wheel at once; during a scroll, the rebuild waits
 * until the scroll ends. The OK row resyncs the second wheel if a scroll is still under way,
 * reports both strings through OnActionWheelSelected and cancels the dialog. The scrolling flag
 * belongs to the shared instance, so every dialog it shows uses the same flag.
 */
package com.app.register;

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

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ActionSheet {
	
	/**
	 * Held for the whole process and created on the first getInstance call.
	 */
	private static ActionSheet actionSheet = null;
	
	public static ActionSheet getInstance(){
		if(actionSheet==null){
			actionSheet=new ActionSheet();
		}
		return actionSheet;
	}

    /**
     * Requires second_res to hold one row for each entry of first_res, since the row is picked by
     * the first wheel's index.
     */
    public Dialog showWheel(final Context context,final OnActionWheelSelected actionwheelSelected,String title, final String[] first_res, final String[][] second_res) {
    	final Dialog dlg=new Dialog(context,R.style.dialog);
    	
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout=(LinearLayout)inflater.inflate(R.layout.dialog_wheel, null);
		
		// Minimum width is the screen width less 60 pixels; on a 1080-pixel-wide screen that is
		// 1020.
		int cFullFillWidth = context.getResources().getDisplayMetrics().widthPixels-60;
		layout.setMinimumWidth(cFullFillWidth);
		LinearLayout linear_ok=(LinearLayout)layout.findViewById(R.id.linear_actionsheet_dialog_ok);
		
		TextView title_ms=(TextView) layout.findViewById(R.id.wheelview_title);
		title_ms.setText(title);
		
		final WheelView firstwheel=(WheelView)layout.findViewById(R.id.wheelview_first);
		final WheelView secondwheel=(WheelView)layout.findViewById(R.id.wheelview_second);
		createProvinceCity(context,firstwheel,secondwheel,first_res,second_res); 
		linear_ok.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				int wheel1=firstwheel.getCurrentItem();
				// If OK is tapped mid-scroll, the second wheel is rebuilt for the current first
				// item and reset to 0, so the city reported is second_res[wheel1][0].
				if (scrolling) {
					updateWheelSecond(context,secondwheel,second_res, wheel1);
				}
				int wheel2=secondwheel.getCurrentItem();
				String provinces = first_res[wheel1];
				String city = second_res[wheel1][wheel2];
				actionwheelSelected.select(provinces, city);
				dlg.cancel();
			}
		});

		Window w =dlg.getWindow(); 
		WindowManager.LayoutParams lp = w.getAttributes();
		// Centers the dialog window on screen.
		lp.gravity = Gravity.CENTER; 
		dlg.onWindowAttributesChanged(lp);
		
		// A tap outside the dialog does not close it.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
    }
    
    public interface OnActionWheelSelected{
    	public void select(String province,String city);
    }
    
    public interface OnActionSheetSelected{
    	public void onClick(int wheel );
    }
    
    /**
     * True between scroll start and end on the first wheel; it defers rebuilding the second wheel
     * until the scroll finishes.
     */
    private boolean scrolling;
    
    private void createProvinceCity(final Context context,final WheelView wheelFirst,final WheelView wheelSecond,final String[] wheelfirstvalues,final String[][] wheelsocondvalues){
        if (wheelFirst!= null&&wheelSecond!= null) {
            // 省市二级联动
        	wheelFirst.setVisibleItems(3);
        	wheelFirst.setViewAdapter(new ProvinceAdapter(context,wheelfirstvalues));
            wheelSecond.setVisibleItems(5);

            wheelFirst.addChangingListener(new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Skipped during a scroll so that intermediate items do not each rebuild the
                    // second wheel's adapter.
                    if (!scrolling) {
                    	updateWheelSecond(context,wheelSecond,wheelsocondvalues, newValue);
                    }
                }
            });

            wheelFirst.addScrollingListener(new OnWheelScrollListener() {
                public void onScrollingStarted(WheelView wheel) {
                    scrolling = true;
                }

                public void onScrollingFinished(WheelView wheel) {
                    scrolling = false;
                    // Rebuilds once for the item the scroll came to rest on.
                    updateWheelSecond(context,wheelSecond,wheelsocondvalues, wheelFirst.getCurrentItem());
                }
            });

            // Starts the first wheel on index 1; the second wheel has no adapter until
            // updateWheelSecond runs for some index.
            wheelFirst.setCurrentItem(1);
        }
    }
    
    private void updateWheelSecond(Context context,WheelView wheelsocond,String[][] wheelsocondvalues,int index){
    	// A new adapter for each change, reset to index 0 so that an old position cannot go past
    	// the end of a shorter list.
    	wheelsocond.setViewAdapter(new ProvinceAdapter(context,wheelsocondvalues[index]));
    	wheelsocond.setCurrentItem(0);
    }
    
    /**
     * Адаптер городов
     */
    private class ProvinceAdapter extends AbstractWheelTextAdapter {
    	
        /**
         * Backing strings; the item count and each item's text are read from this array.
         */
        String[] items;
        
        /**
         * Конструктор
         */
        protected ProvinceAdapter(Context context,String[] items) {
            // Each item is inflated from the wheel item layout, with its text placed in the view
            // given by setItemTextResource.
            super(context, R.layout.user_center_wheelitem, NO_RESOURCE);
            
            setItemTextResource(R.id.wheelview_itemname);
            this.items=items;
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
