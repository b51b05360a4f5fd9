/*
 * Backs the saved-account dropdown list. Each row shows a user's UID and a delete icon, and both
 * are tagged with the row's position so one shared click handler can find the user. Tapping the
 * UID hands that user to the view as the chosen account. Tapping the icon removes the user from
 * the adapter's list, refreshes the rows and asks the view to delete the account.
 */
package com.app.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.UserDetailP;

import java.util.List;

public class LoginUserListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<UserDetailP> list = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private ILoginView iview;

    public LoginUserListAdapter(List<UserDetailP> list, Context context, ILoginView iview) {
        super();
        this.list = list;
        this.context = context;
        this.iview = iview;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference wholesale and redraws; deletions then remove entries from this
     * same list object.
     */
    public void setUserAccount(List<UserDetailP> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are identified by their position tags instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A fresh row is inflated and its two views are wired to this adapter once; recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.login_user_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.txt_login_user_list_uid);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imgView_login_user_delete);
            convertView.setTag(viewHolder);
            viewHolder.text.setOnClickListener(this);
            viewHolder.image.setOnClickListener(this);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(list.get(position).getUid());
        // Tags are reset on every bind because recycled rows still carry the position of the row
        // they last showed; onClick reads them back.
        viewHolder.text.setTag(position);
        viewHolder.image.setTag(position);
        return convertView;
    }

    private class ViewHolder {
        TextView text;
        ImageView image;
    }


    public void onClick(View v) {
        int viewId = v.getId();
        Object object = v.getTag();
        int index = -1;
        UserDetailP data = null;
        if (object != null) {
            // The position tag is an Integer, so parsing its string form returns the row index,
            // for example tag 2 gives index 2.
            index = Integer.parseInt(object.toString());
            data = list.get(index);
        }
        if (viewId == R.id.txt_login_user_list_uid) {// 选择登录账号
            iview.setAccount(data);
        } else if (viewId == R.id.imgView_login_user_delete) {// 删除账号
            // The row is removed locally first so the list redraws at once; the view is then asked
            // to delete the stored account.
            list.remove(index);
            notifyDataSetChanged();
            iview.deleteAccount(data);
        }
    }

}
