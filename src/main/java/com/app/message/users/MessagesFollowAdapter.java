/*
 * Paged ListView adapter for the followers list, built on PaginationAdapter<FollowerB> and fed by
 * MessagePresenter's stored FollowersP each time dataChanged runs. Rows come in two kinds: the
 * synthetic header with uid "group", whose follower count sits in its age field, and ordinary
 * follower rows with an avatar and HTML text. Click and long-click listeners read the position
 * kept in each row's ViewHolder tag and route through onItemClick or the presenter. Page loading
 * is delegated to the presenter's first and next page methods, and swipe permission is refused for
 * the header row.
 */
package com.app.message.users;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.FollowerB;
import com.app.ui.PaginationAdapter;
import com.app.widget.CircleImageView;
import com.example.messagewidget.R;

public class MessagesFollowAdapter extends PaginationAdapter<FollowerB> implements IProxyAdapter,
        View.OnClickListener, View.OnLongClickListener {

    private MessagePresenter messagePresenter = null;
    private ImagePresenter imagePresenter = null;
    private LayoutInflater inflater = null;
    private Context ctx = null;
    /**
     * Reused builder for each follower row's HTML text, cleared before every bind.
     */
    private StringBuffer sb = null;
    /**
     * Read only when a row is first inflated, so recycled views keep the listeners they were
     * created with.
     */
    private boolean isSwipe = false;

    /**
     * position is rewritten on every bind, so listeners on recycled views always resolve the row
     * currently shown.
     */
    public class ViewHolder {
        CircleImageView imgAvatar;
        TextView txtInfo;
        Button btnGreet;
        int position;
    }

    public MessagesFollowAdapter(Context ctx, MessagePresenter presenter, ListView listView) {
        super(listView);
        messagePresenter = presenter;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default);
        // Lets the image loader pause during list scrolling.
        imagePresenter.pauseOnScroll(listView);
        inflater = LayoutInflater.from(ctx);
        sb = new StringBuffer();
        this.ctx = ctx;
    }

    /**
     * Does nothing when no followers page is held or its list is empty.
     */
    public void dataChanged() {

        if (messagePresenter.getFollowers() != null
                && messagePresenter.getFollowers().getList().size() > 0) {
            if (getCount() > 0) {
                get(0).setAge(messagePresenter.getFollowers().getFollowers_num());
            }
            // Hands the page list plus two per_page-based sizes to PaginationAdapter, e.g.
            // per_page 20 gives 40 and 20.
            notifyDataSetChanged(messagePresenter.getFollowers().getList(), messagePresenter
                    .getFollowers().getPer_page() * 2, messagePresenter.getFollowers()
                    .getPer_page(), 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Separate view types keep the ListView from recycling a header layout into a follower row
        // or the reverse.
        if (get(position).isGroup())
            return 0;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowerB follower = get(position);
        if (follower.isGroup())
            return getGroupView(follower, convertView, parent, position);
        else
            return getFollowerView(follower, convertView, parent, position);
    }

    private View getGroupView(FollowerB follower, View convertView, ViewGroup parent, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_item_group_greet, parent, false);
            holder.imgAvatar = (CircleImageView) convertView
                    .findViewById(R.id.img_widget_message_group);
            // The icon is set once at inflation; only the count text changes on each bind.
            holder.imgAvatar.setRound(5, 5);
            holder.imgAvatar.setImageResource(R.drawable.follow_group);
            holder.txtInfo = (TextView) convertView
                    .findViewById(R.id.txt_widget_message_group_info);
            convertView.setTag(holder);
            // Header rows get a click listener but never a long-click one.
            if (!isSwipe) { // 非滑动模式下响应单击
                convertView.setOnClickListener(this);
            }

        } else
            holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        holder.txtInfo.setText(ctx.getResources().getString(R.string.widget_message_followed_me,
                follower.getAge()));
        return convertView;
    }

    private View getFollowerView(FollowerB follower, View convertView, ViewGroup parent, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_fllower_item, parent, false);
            holder = new ViewHolder();
            holder.txtInfo = (TextView) convertView.findViewById(R.id.txt_widget_message_follow_info);
            holder.imgAvatar = (CircleImageView) convertView
                    .findViewById(R.id.img_widget_message_follow_avatar);
            holder.imgAvatar.setRound(5, 5);
            convertView.setTag(holder);
            if (!isSwipe) {  // 非滑动模式下响应点击事件和长按事件
            convertView.setOnClickListener(this);
            convertView.setOnLongClickListener(this);
            }
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.position = position;
        // Resetting to the default avatar first keeps a recycled row from showing the previous
        // follower's picture while the new one loads.
        holder.imgAvatar.setImageResource(R.drawable.avatar_default);
        imagePresenter.displayImageWithCacheable(follower.getSmall_avatar(), holder.imgAvatar);
        sb.setLength(0);
        // Builds nickname in big black text, then age with unit, height in cm and province, then
        // personalities, each block on its own line.
        sb.append("<big><font color='black'>"); //$NON-NLS-1$
        sb.append(follower.getNickname());
        sb.append("</font></big><br/>"); //$NON-NLS-1$
        sb.append(follower.getAge());
        sb.append(ctx.getString(R.string.widget_message_age));
        sb.append("/"); //$NON-NLS-1$
        sb.append(follower.getHeight());
        sb.append("cm/"); //$NON-NLS-1$
        sb.append(follower.getProvince());
        sb.append("<br/>"); //$NON-NLS-1$
        sb.append(follower.getPersonalities());
        holder.txtInfo.setText(Html.fromHtml(sb.toString()));
        return convertView;
    }

    @Override
    public boolean onLongClick(View v) {
        Object obj = v.getTag();
        if (obj != null && obj instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) obj;
            // The header row's long click is not forwarded, since canSwipe is false for it.
            if(canSwipe(holder.position))
                messagePresenter.onFollowLongClick(v, holder.position);
        }
        // Always returns true, consuming the long press even when it is not forwarded.
        return true;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj != null && obj instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) obj;
            // -1 marks a plain tap, as opposed to the action codes passed by callers of
            // onItemClick.
            this.onItemClick(v, holder.position, -1);
        }
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        FollowerB follower = get(position);
        // -1: 单击, 0: 访问主页, 1: 删除关注
        if (action == -1) {
            // The header is recognised by its uid "group" and opens the followed-me view instead
            // of a profile.
            if (follower.getUid().equals("group")) //$NON-NLS-1$
                messagePresenter.getIMessageView().followedMe();
            else
                messagePresenter.visite(follower.getUid());
        } else if (action == 0) {
            messagePresenter.visite(follower.getUid());
        } else if (action == 1) {
            // The row is removed and the list refreshed before the server delete is sent, and no
            // server result is awaited.
            remove(position);
            notifyDataSetChanged();
            messagePresenter.deleteFollow(follower.getUid());
        }
    }

    @Override
    protected void firstPageData() {
        messagePresenter.getFollowersFirstPage();
    }

    @Override
    protected void nextPageData() {
        messagePresenter.getFollowersNextPage();
    }

    @Override
    public boolean canSwipe(int position) { // follow me项不响应滑动
        // Negative positions and the header row cannot be swiped.
        if (position > -1)
            return !get(position).getUid().equals("group"); //$NON-NLS-1$
        else
            return false;
    }

    @Override
    public void ignoreAllMessage() {
        // follow me项不响应此方法
    }

    /**
     * Affects only rows inflated after the change.
     */
    public void setSwipeMode(boolean isSwipeMode) {
        isSwipe = isSwipeMode;
    }
}
