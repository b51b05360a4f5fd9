/*
 * Turns the presenter's list of message users into two kinds of rows: a group row that shows only
 * an unread badge, and user rows with avatar, nickname, last-message time, read icon and a profile
 * line. Each row keeps a ViewHolder in its tag holding its current position, so clicks and long
 * clicks find their row again and end in onItemClick. In swipe mode the list calls onItemClick
 * itself with an action code. onItemClick then clears badges, opens a chat, visits a home page or
 * deletes a conversation through MessagePresenter. Paging calls go to the presenter, and
 * dataChanged reads its list back into the paging base.
 */
package com.app.message.users;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.MessageUsersP;
import com.app.model.protocol.bean.MessageUserB;
import com.app.ui.PaginationAdapter;
import com.app.widget.BadgeNumberView;
import com.app.widget.CircleImageView;
import com.example.messagewidget.R;

/**
 * Paged list of the users I have conversations with. The first row may be a synthetic group
 * entry with uid "group" that collects the greetings and opens the greeting list; every other row
 * opens the chat with that user. It backs the IProxyAdapter contract.
 */
public class MessagesPersonalAdapter extends PaginationAdapter<MessageUserB> implements
        IProxyAdapter, View.OnClickListener, View.OnLongClickListener {

    /**
     * Supplies the list through getMessageUsers and receives every row action: chat, visit,
     * delete, long-click and ignore-all.
     */
    private MessagePresenter messagePresenter = null;
    private ImagePresenter imagePresenter = null;
    private LayoutInflater inflater = null;
    private Context ctx = null;
    /**
     * One buffer serves the nickname and the info text of every user row; it is emptied before and
     * after each use so no row's text carries into the next.
     */
    private StringBuffer sb = null;
    /**
     * Read only when a row view is first inflated, so a change takes effect only for rows created
     * afterwards; recycled rows keep the listeners they were built with.
     */
    private boolean isSwipe = false;

    /**
     * Group rows fill only imgAvatar and badgeUnreadNum; user rows fill every view field. position
     * is rewritten on each getView, so a recycled view always reports the row it now shows.
     */
    public class ViewHolder {
        CircleImageView imgAvatar;
        TextView txtNickName;
        TextView txtLastMsgTime;
        TextView txtInfo;
        ImageView imgStatus;
        BadgeNumberView badgeUnreadNum;
        int position;
    }

    public MessagesPersonalAdapter(Context ctx, MessagePresenter presenter, ListView listView) {
        super(listView);
        messagePresenter = presenter;
        // Rows show R.drawable.avatar_default until an avatar has loaded, and pauseOnScroll is set
        // on the same list that was given to the paging base.
        imagePresenter = new ImagePresenter(R.drawable.avatar_default);
        imagePresenter.pauseOnScroll(listView);
        inflater = LayoutInflater.from(ctx);
        sb = new StringBuffer();
        this.ctx = ctx;
    }

    @Override
    public void dataChanged() {
        // A null or empty list leaves the rows as they are, so an empty page never clears what is
        // shown.
        MessageUsersP users = messagePresenter.getMessageUsers();
        if (users != null && users.getList() != null && users.getList().size() > 0) {
            // Page size and twice the page size are passed to the paging base together with 1,
            // so the group row at index 0 survives when old rows are dropped.
            notifyDataSetChanged(users.getList(), users.getPer_page() * 2, users.getPer_page(), 1);
        }
    }

    /**
     * Two row types keep recycled group and user views from being reused for each other.
     */
    @Override
    public int getItemViewType(int position) {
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
        // Chooses the builder by the same isGroup test as getItemViewType, so convertView is
        // always of the layout that builder expects.
        MessageUserB user = get(position);
        if (user.isGroup())
            return getGroupView(user, convertView, parent, position);
        else
            return getUserView(user, convertView, parent, position);
    }

    private View getGroupView(MessageUserB user, View convertView, ViewGroup parent, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_item_group_greet, parent, false);
            holder.imgAvatar = (CircleImageView) convertView
                    .findViewById(R.id.img_widget_message_group);
            holder.imgAvatar.setRound(5, 5);
            View viewGroup = convertView.findViewById(R.id.layout_widget_message_group);
            // The badge is attached to the group layout view, not to the row itself; it is created
            // once per inflated row and reused afterwards.
            holder.badgeUnreadNum = new BadgeNumberView(ctx, viewGroup);
            holder.badgeUnreadNum.setBadgePosition(1);
            holder.badgeUnreadNum.setTextSize(12);
            convertView.setTag(holder);
            // In swipe mode the list reports the clicks itself.
            if (!isSwipe) { // 非滑动模式下响应单击
                convertView.setOnClickListener(this);
            }
        } else
            holder = (ViewHolder) convertView.getTag();
        // Set on reuse as well, otherwise a click on a recycled row would act on the row it showed
        // before.
        holder.position = position;
        holder.badgeUnreadNum.setNumber(user.getUnaccepted_num());
        return convertView;
    }

    private View getUserView(MessageUserB user, View convertView, ViewGroup parent, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_user_item, parent, false);
            holder.txtNickName = (TextView) convertView
                    .findViewById(R.id.txt_widget_message_users_nickname);
            holder.txtLastMsgTime = (TextView) convertView
                    .findViewById(R.id.txt_widget_message_last_time);
            holder.txtInfo = (TextView) convertView
                    .findViewById(R.id.txt_widget_message_users_info);
            holder.imgAvatar = (CircleImageView) convertView
                    .findViewById(R.id.img_widget_message_users_avatar);
            holder.imgAvatar.setRound(5, 5);
            holder.imgStatus = (ImageView) convertView
                    .findViewById(R.id.img_widget_message_user_status);
            View viewTouch = convertView.findViewById(R.id.layout_widget_message_user);
            holder.badgeUnreadNum = new BadgeNumberView(ctx, viewTouch);
            holder.badgeUnreadNum.setBadgePosition(1);
            holder.badgeUnreadNum.setTextSize(12);
            convertView.setTag(holder);
            if (!isSwipe) { // 非滑动模式下响应点击事件和长按事件
                convertView.setOnClickListener(this);
                convertView.setOnLongClickListener(this);
            }
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.position = position;
        // Resetting the avatar first keeps a recycled row from showing the previous user's picture
        // while the new one is loading.
        holder.imgAvatar.setImageResource(R.drawable.avatar_default);
        imagePresenter.displayImageWithCacheable(user.getAvatar(), holder.imgAvatar);
        holder.badgeUnreadNum.setNumber(user.getUnaccepted_num());
        holder.txtLastMsgTime.setText(user.strFormatedTime);
        // The read icon follows the same count as the badge: 0 unread shows msg_read, and any
        // other count shows msg_unread.
        holder.imgStatus.setImageResource(user.getUnaccepted_num() == 0 ? R.drawable.msg_read
                : R.drawable.msg_unread);
        sb.setLength(0);
        // The nickname is wrapped in big black font tags and rendered through Html.fromHtml.
        sb.append("<big><font color='black'>"); //$NON-NLS-1$
        sb.append(user.getNickname());
        sb.append("</font></big>"); //$NON-NLS-1$
        holder.txtNickName.setText(Html.fromHtml(sb.toString()));

        sb.setLength(0);
        // Short uids belong to system accounts, which have no profile to summarise.
        if (user.getUid() != null && user.getUid().length() > 5) {
            // For age 25 and height 170 the line reads 25, then the widget_message_age text, then
            // /170cm/, then the province, a slash and the marriage value.
            sb.append(user.getAge());
            sb.append(ctx.getString(R.string.widget_message_age));
            sb.append("/"); //$NON-NLS-1$
            sb.append(user.getHeight());
            sb.append("cm/"); //$NON-NLS-1$
            sb.append(user.getProvince());
            sb.append("/"); //$NON-NLS-1$
            sb.append(user.getMarriage());
        } else {
            sb.append(ctx.getString(R.string.widget_message_system));
        }
        holder.txtInfo.setText(Html.fromHtml(sb.toString()));
        sb.setLength(0);
        return convertView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Views whose tag is not a ViewHolder are ignored.
        Object obj = v.getTag();
        if (obj != null && obj instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) obj;
            // canSwipe is false for the group row and for stale positions, so neither opens the
            // long-click action.
            if (canSwipe(holder.position))
                messagePresenter.onMessageLongClick(v, holder.position);
        }
        // Returns true even when nothing was done, so the long press is consumed and no click
        // follows it.
        return true;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj != null && obj instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) obj;
            // A plain tap goes through the same path as the list's own callback, with action -1.
            this.onItemClick(v, holder.position, -1);
        }
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        // Positions outside the list (the pull header gives -1) are ignored.
        if (position < 0 || position >= getCount())
            return;
        MessageUserB user = get(position);
        // -1: 单击, 0: 访问主页, 1: 删除会话
        if (action == -1) {
            if (user.isGroup()) {
                messagePresenter.getIMessageView().greetMessage();
            } else {
                // The chat reads the unread messages, so the row's badge is cleared now.
                user.setUnaccepted_num(0);
                // Refreshing at once removes the badge and shows the read icon before the chat
                // opens.
                notifyDataSetChanged();
                messagePresenter.chat(user);
            }
        } else if (user.isGroup()) {
            // The group row has no home page and cannot be deleted.
            return;
        } else if (action == 0) {
            messagePresenter.visite(user.getUid());
        } else if (action == 1) {
            // The row is removed locally before the server call; the uid comes from user, which
            // was read before the removal, so it still names the deleted row.
            remove(position);
            notifyDataSetChanged();
            messagePresenter.deleteMessage(user.getUid());
        }
    }

    @Override
    protected void firstPageData() {
        // The presenter loads the first page; the rows change only when dataChanged is called.
        messagePresenter.getMessageUsersFirstPage();
    }

    @Override
    protected void nextPageData() {
        messagePresenter.getMessageUsersNextPage();
    }

    @Override
    public boolean canSwipe(int position) { // 打招呼分组项不响应滑动
        // Out-of-range positions, including -1, return false, so a swipe never reaches a missing
        // row.
        if (position > -1 && position < getCount())
            return !get(position).isGroup();
        else
            return false;
    }

    /**
     * Ignores every unread message on the server and clears the unread marks of all rows.
     */
    @Override
    public void ignoreAllMessage() {
        // The server call is made first; the local counts are then cleared without waiting for its
        // result, so the rows show all as read at once.
        messagePresenter.ignoreAllMessage();
        for (int i = 0; i < getCount(); i++) {
            get(i).setUnaccepted_num(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setSwipeMode(boolean isSwipeMode) {
        // Affects only rows inflated after this call, since listeners are attached at inflation.
        isSwipe = isSwipeMode;
    }
}
