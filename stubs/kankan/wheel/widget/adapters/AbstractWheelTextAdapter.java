// Stand-in for the Android-wheel library's text adapter (kankan.wheel.widget.adapters), written from the app's
// calls.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView built from a row layout and a text per index. With NO_RESOURCE as the item
 * layout a plain TextView is used; with NO_RESOURCE as the text view id the row itself must be the
 * TextView.
 */
public abstract class AbstractWheelTextAdapter {

    /** no layout / no view id */
    public static final int NO_RESOURCE = 0;

    private final Context context;
    private final LayoutInflater inflater;
    private final int itemResource;
    private int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    /**
     * Id of the TextView inside the row layout that gets the item text.
     */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * The row for index, reusing convertView when given; null for an index out of range.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResource == NO_RESOURCE) {
                TextView text = new TextView(context);
                text.setGravity(android.view.Gravity.CENTER);
                text.setTextSize(18);
                text.setPadding(0, 8, 0, 8);
                view = text;
            } else {
                view = inflater.inflate(itemResource, parent, false);
            }
        }
        TextView textView = null;
        if (itemTextResource == NO_RESOURCE) {
            if (view instanceof TextView) {
                textView = (TextView) view;
            }
        } else {
            textView = (TextView) view.findViewById(itemTextResource);
        }
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
        }
        return view;
    }
}
