package com.app.model;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder: caches the child views of an adapter row in the row's tag, so each id is looked
 * up once per row, e.g. {@code TextView txt = ViewHolder.get(convertView, R.id.txt_name);}
 */
public class ViewHolder {

    /**
     * The child of view with the given id, or null if there is none. A row whose tag already holds
     * something else is searched every time and its tag is left as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        Object tag = view.getTag();
        // A row that already keeps a holder of its own in its tag is never overwritten.
        if (tag != null && !(tag instanceof SparseArray)) {
            return (T) view.findViewById(id);
        }
        SparseArray<View> holder = (SparseArray<View>) tag;
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        // Only children that were found are cached, so an id missing from the row costs a
        // findViewById on every call.
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            if (child != null) {
                holder.put(id, child);
            }
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException at
        // the caller's assignment.
        return (T) child;
    }
}
