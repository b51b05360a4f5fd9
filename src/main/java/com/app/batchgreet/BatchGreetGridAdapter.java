/*
 * Shows the presenter's loaded users as a grid of avatar cells, where tapping a cell toggles that
 * user's selection. Counts and avatars come from BatchGreetPresenter. A tap asks the presenter to
 * flip the flag, and the checkbox changes only if the presenter accepts.
 */
package com.app.batchgreet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.example.batchgreet.R;

/**
 * 功能描述：批量招呼GridView适配器
 */

public class BatchGreetGridAdapter extends BaseAdapter implements View.OnClickListener {

    private BatchGreetPresenter presenter = null;
    private ImagePresenter imagePresenter = null;
    private GridView gridView = null;
    private Context context;

    public BatchGreetGridAdapter(Context context, BatchGreetPresenter presenter, GridView gridView) {
        this.context = context;
        this.presenter = presenter;
        this.gridView = gridView;
        // Built once for each adapter with the default avatar resource, and every cell's avatar is
        // loaded through it.
        imagePresenter = new ImagePresenter(R.drawable.avatar_default);
    }

    public void dataChange() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return presenter.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the user; code that needs the user goes to
        // presenter.getItem instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup group) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = View.inflate(context, R.layout.batch_greet_item, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertview.findViewById(R.id.chb_widget_batch_greet_check);
            holder.image = (ImageView) convertview.findViewById(R.id.img_widget_batch_greet_avatar);

            convertview.setTag(holder);
            // Cells are sized from the grid's current width with integer steps: a 720-pixel grid
            // gives 720/3 = 240 wide and 240*5/4 = 300 tall, so three columns of 4:5 cells.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(gridView.getWidth() / 3, gridView.getWidth() / 3 * 5 / 4);
            convertview.setLayoutParams(params);
            // The whole cell takes the tap, not just the checkbox, and the holder stored as the
            // tag is how onClick finds the checkbox and position.
            convertview.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        imagePresenter.displayImageWithCacheable(presenter.getItem(position).getSmall_avatar(), holder.image);
        // Recycled cells are rebound on each call, so the holder's position is refreshed for
        // onClick.
        holder.position = position;

        return convertview;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();

        if (obj != null) {
            ViewHolder holder  = (ViewHolder) obj;
            boolean check = holder.cb.isChecked();
            // setCheck can refuse to clear the last selected user, so the checkbox is flipped only
            // when it returns true.
            if (presenter.setCheck(holder.position, !check)) {
                holder.cb.setChecked(!check);
            }
        }

    }

    private class ViewHolder {
        CheckBox cb;
        ImageView image;
        int position;
    }

}
