/*
 * Binds paginated greeting-message users to a ListView, using one row layout for group entries and
 * another for single users. Data comes from GreetMessagePresenter: the pagination base calls
 * firstPageData and nextPageData, and when dataChanged is called the adapter pulls the presenter's
 * current list. Each user row stores its MessageUserB as the tag of its touch area, so onClick can
 * hand that user back to presenter.chat. One StringBuffer is reused across binds.
 */
package com.app.message.greet;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.MessageUserB;
import com.app.ui.PaginationAdapter;
import com.app.widget.BadgeNumberView;
import com.app.widget.CircleImageView;
import com.example.messagewidget.R;

public class GreetMessageAdapter extends PaginationAdapter<MessageUserB> implements View.OnClickListener
{
    private ImagePresenter imagePresenter = null;
    
    // 打招呼
    private GreetMessagePresenter messagePresenter = null;
    
    private Context ctx = null;
    
    private LayoutInflater inflater = null;
    
    /**
     * Scratch buffer shared by every bind; each use starts with setLength(0), so no text carries
     * over from one row into the next.
     */
    private StringBuffer sb = null;
    
    public GreetMessageAdapter(Context ctx, GreetMessagePresenter presenter, ListView listView)
    {
        super(listView);
        this.messagePresenter = presenter;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default);
        imagePresenter.pauseOnScroll(listView);
        inflater = LayoutInflater.from(ctx);
        sb = new StringBuffer();
        this.ctx = ctx;
    }
    
    /**
     * Refreshes only when the presenter's current page holds at least one user; an empty page
     * leaves the shown rows as they are. It must not run before the presenter has stored a
     * response, since getMessageUsers() is null until then. The base receives the list plus
     * per_page*2, per_page and 1; for example, per_page 20 passes 40, 20 and 1.
     */
    public void dataChanged()
    {
        if (messagePresenter.getMessageUsers().getList().size() > 0)
        {
            notifyDataSetChanged(messagePresenter.getMessageUsers()
                    .getList(), messagePresenter.getMessageUsers()
                    .getPer_page() * 2, messagePresenter.getMessageUsers()
                    .getPer_page(), 1);
        }
    }
    
    /**
     * Group items map to type 0 and all others to 1; both stay below getViewTypeCount, so a
     * recycled convertView always comes from the layout of the item being bound.
     */
    @Override
    public int getItemViewType(int position)
    {
        MessageUserB item = get(position);
        if (item.isGroup())
        {
            return 0;
        }
        else
        {
            return 1;
        }
        
    }
    
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MessageUserB msgUser = get(position);
        return msgUser.isGroup() ? getGroupView(msgUser, convertView, parent)
                : getMessagesView(msgUser, convertView, parent);
    }
    
    /**
     * Group rows fill only badgeUnreadNum in the shared ViewHolder. The badge is built once per
     * inflated row, attached to the group layout at position 1 with size-12 text, and only its
     * number changes on rebind.
     */
    private View getGroupView(MessageUserB msgUser, View convertView,
            ViewGroup parent)
    {
        ViewHolder holder;
        
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_item_group_greet,
                    parent, false);
            View viewGreetGroup = convertView
                    .findViewById(R.id.layout_widget_message_group);
            BadgeNumberView badgeView = new BadgeNumberView(ctx,
                    viewGreetGroup);
            badgeView.setBadgePosition(1);
            // onClick checks for the user-row layout id, which this group layout does not carry,
            // so taps here are not passed to the presenter.
            viewGreetGroup.setOnClickListener(this);
            holder.badgeUnreadNum = badgeView;
            holder.badgeUnreadNum.setTextSize(12);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.badgeUnreadNum.setNumber(msgUser.getUnaccepted_num());
        return convertView;
    }
    
    /**
     * Views are looked up once per inflated row and kept in the holder. Every bind then resets all
     * per-user fields, because a recycled row still shows the previous user's data.
     */
    private View getMessagesView(MessageUserB msgUser, View convertView,
            ViewGroup parent)
    {
        ViewHolder holder;
        
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.message_user_item, parent,
                    false);
            holder = new ViewHolder();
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
            holder.viewTouch = convertView
                    .findViewById(R.id.layout_widget_message_user);
            holder.badgeUnreadNum = new BadgeNumberView(ctx, holder.viewTouch);
            holder.badgeUnreadNum.setBadgePosition(1);
            holder.badgeUnreadNum.setTextSize(12);
            holder.viewTouch.setOnClickListener(this);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is refreshed on every bind, so a tap reports the user now shown in this row, not
        // the one it was created for.
        holder.viewTouch.setTag(msgUser);
        // Resetting to the default avatar first keeps a recycled row from showing the previous
        // user's picture until the new one is displayed.
        holder.imgAvatar.setImageResource(R.drawable.avatar_default);
        imagePresenter.displayImageWithCacheable(msgUser.getAvatar(),
                holder.imgAvatar);
        holder.badgeUnreadNum.setNumber(msgUser.getUnaccepted_num());
        // strFormatedTime is filled by the presenter's formatTime when a page arrives.
        holder.txtLastMsgTime.setText(msgUser.strFormatedTime);
        // Zero unaccepted messages shows the read icon; any other count shows the unread one.
        if (msgUser.getUnaccepted_num() == 0)
        {
            holder.imgStatus.setImageResource(R.drawable.msg_read);
        }
        else
        {
            holder.imgStatus.setImageResource(R.drawable.msg_unread);
        }
        sb.setLength(0);
        sb.append("<big><font color='black'>");
        sb.append(msgUser.getNickname());
        sb.append("</font></big>");
        
        holder.txtNickName.setText(Html.fromHtml(sb.toString()));
        
        sb.setLength(0);
        // Uids longer than five characters get the profile line age+label/height
        // cm/province/marriage, and shorter ones get the system label. For example, uid 10001
        // (five characters) shows the system text, while 123456 shows the profile line.
        if (msgUser.getUid().length() > 5)
        {
            sb.append(msgUser.getAge());
            sb.append(ctx.getString(R.string.widget_message_age));
            sb.append("/");
            sb.append(msgUser.getHeight());
            sb.append("cm/");
            sb.append(msgUser.getProvince());
            sb.append("/");
            sb.append(msgUser.getMarriage());
        }
        else
        {
            sb.append(ctx.getString(R.string.widget_message_system));
        }
        holder.txtInfo.setText(Html.fromHtml(sb.toString()));
        sb.setLength(0);
        return convertView;
    }
    
    /**
     * Only a view with the user-row id and a non-null tag is handled. The tag is the MessageUserB
     * set during binding, and it goes to the presenter to open the chat.
     */
    @Override
    public void onClick(View v)
    {
        Object obj = v.getTag();
        if (v.getId() == R.id.layout_widget_message_user && obj != null)
        {
            MessageUserB msgUser = (MessageUserB) obj;
            messagePresenter.chat(msgUser);
        }
    }
    
    /**
     * One holder class serves both layouts; group rows leave every field except badgeUnreadNum
     * null.
     */
    private class ViewHolder
    {
        TextView txtNickName, txtLastMsgTime, txtInfo;
        
        CircleImageView imgAvatar;
        
        BadgeNumberView badgeUnreadNum;
        
        View viewTouch;
        
        ImageView imgStatus;
    }
    
    /**
     * Pagination hooks delegate to the presenter; results come back later through its callback,
     * not as a return value.
     */
    @Override
    protected void firstPageData()
    {
        messagePresenter.getMessageUsersFirstPage();
    }
    
    @Override
    protected void nextPageData()
    {
        messagePresenter.getMessageUsersNextPage();
    }
    
}
