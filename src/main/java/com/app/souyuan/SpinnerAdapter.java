package com.app.souyuan;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Text adapter of one search condition spinner: the closed spinner shows the chosen item centred,
 * the drop-down lists every item on its own row.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        // The drop-down rows use the platform layout; the closed spinner uses textViewResourceId.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only a TextView is adjusted; any other view the layout yields is returned as is.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Four spinners share one row, so the chosen text is kept to a single centred line.
            text.setSingleLine(true);
            text.setGravity(Gravity.CENTER);
        }
        return view;
    }
}
