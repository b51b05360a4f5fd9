/*
 * Binds each compatibility entry to a list row. For each row it works out whether the current user
 * or the other user answered, fills the two avatar slots and builds a colored title and a score
 * line out of spans. It then wires three click targets back to YfScorePresenter. The presenter
 * supplies both users and carries out every click action, so it must already hold its stored
 * response before any row is drawn. One heart animation is loaded once and shared by all rows, and
 * destroy cancels it.
 */
package com.app.yfscore;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.YfActionsB;
import com.app.model.protocol.bean.Yf_AnswerData;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class YfScoreAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied: setData swaps it, and getCount and getItem read it directly,
     * so it must not be null when the ListView asks for a count.
     */
    private List<Yf_YuanFensB> list;
    private YfScorePresenter presenter;
    /**
     * A single instance loaded in the constructor and attached to the heart view of every row
     * drawn, so cancelling it in destroy stops it for all of them.
     */
    private Animation animation;
    private ImagePresenter imagePresenter;

    public YfScoreAdapter(Context context, YfScorePresenter presenter, List<Yf_YuanFensB> yfScoreP) {
        this.context = context;
        this.presenter = presenter;
        this.list = yfScoreP;
        // Every avatar in every row is loaded through this one ImagePresenter, built with the
        // default avatar drawable.
        imagePresenter = new ImagePresenter(R.drawable.avatar_default);

        animation = AnimationUtils.loadAnimation(context, R.anim.heart_jump_anim);
    }

    /**
     * Replaces the backing list without notifying; the caller must call notifyDataSetChanged
     * afterwards, as YfScoreWidget.dataSuccess does.
     */
    public void setData(List<Yf_YuanFensB> data) {
        this.list = data;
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
        // Row ids are just positions, so an id does not stay with an entry when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView passes one and inflates only when it does not,
        // so any view state set below must be set on every path or it carries over from the
        // previous entry.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.yf_score_item, null);
        }
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_desc_title);
        TextView tv_score = ViewHolder.get(convertView, R.id.tv_score_num);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_yfscore_desc);
        TextView tv_check_answer = ViewHolder.get(convertView, R.id.tv_check_answer);
        Button btn_send_answer = ViewHolder.get(convertView, R.id.btn_yf_send_answer);
        Button btn_mail = ViewHolder.get(convertView, R.id.btn_yf_mail);
        CircleImageView answer_avatar = ViewHolder.get(convertView, R.id.iv_receicer_avatar);
        CircleImageView question_avatar = ViewHolder.get(convertView, R.id.iv_send_avatar);

        // Branches on whether the current user is this entry's answerer; this decides which avatar
        // slot each user fills, whose nickname leads the title and which score phrasing is shown.
        final Yf_YuanFensB yuanFensB = (Yf_YuanFensB) getItem(position);
        SpannableStringBuilder stringBuilder = null;
        if (yuanFensB.getAnswer_uid().equals(presenter.getCurrentUser().getUid())) {
            imagePresenter.displayImageWithNoCache(presenter.getCurrentUser().getAvatar(),answer_avatar);
            imagePresenter.displayImageWithNoCache(presenter.getotherUser().getAvatar_url(),question_avatar);
            String title = presenter.getCurrentUser().getNickname() +"回答了"
                    + presenter.getotherUser().getNickname() + "的问题";
             stringBuilder = new SpannableStringBuilder(title);
            //  设置颜色
            ForegroundColorSpan myselfColor = new ForegroundColorSpan(0xFF01becc);
            // Span bounds are built from string lengths so they tile the title exactly. With
            // current nickname "Ann" (3 chars) and other nickname "Bo" (2), the first color covers
            // 0..3, the normal style covers the 3-char infix 3..6, the second color covers 6..8,
            // and the last normal style covers the 3-char suffix 8..11.
            stringBuilder.setSpan(myselfColor, 0, presenter.getCurrentUser().getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置不加粗
            StyleSpan myselfBold = new StyleSpan(android.graphics.Typeface.NORMAL);
            int boldStart =  presenter.getCurrentUser().getNickname().length();
            int boldEnd = boldStart + "回答了".length();
            stringBuilder.setSpan(myselfBold, boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan otherColor = new ForegroundColorSpan(0xFFff9933);
            int otherStart = boldEnd;
            int otherEnd = otherStart + presenter.getotherUser().getNickname().length();
            stringBuilder.setSpan(otherColor, otherStart, otherEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan otherBlod = new StyleSpan(android.graphics.Typeface.NORMAL);
            int otherBoldStart = otherEnd;
            stringBuilder.setSpan(otherBlod, otherBoldStart, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Offset 6 is the length of the fixed prefix before the score. With a score of 85 the
            // string is 12 chars long, red runs from 6 to the end, and the 1.5x size covers 6..8,
            // which is just the two digits.
            String str = "我符合TA:" + yuanFensB.getResult().getScore() + "%的要求";
            SpannableStringBuilder sstr = new SpannableStringBuilder(str);
            ForegroundColorSpan redColor = new ForegroundColorSpan(Color.RED);
            sstr.setSpan(redColor, 6, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
            RelativeSizeSpan rss = new RelativeSizeSpan(1.5f);
            //设置指定位置为1.5倍大小
            sstr.setSpan(rss, 6, 6
                            + String.valueOf(yuanFensB.getResult().getScore()).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_score.setText(sstr);

        } else {
            // Same as the first branch with the roles swapped: the other user is the answerer, so
            // the other user's nickname leads the title and takes the first color.
            imagePresenter.displayImageWithNoCache(presenter.getCurrentUser().getAvatar(),question_avatar);
            imagePresenter.displayImageWithNoCache(presenter.getotherUser().getAvatar_url(),answer_avatar);
            String title = presenter.getotherUser().getNickname() +"回答了"
                    + presenter.getCurrentUser().getNickname() + "的问题";
            stringBuilder = new SpannableStringBuilder(title);
            //  设置颜色
            ForegroundColorSpan otherColor = new ForegroundColorSpan(0xFF01becc);
            stringBuilder.setSpan(otherColor, 0, presenter.getotherUser().getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置不加粗
            StyleSpan Bold = new StyleSpan(android.graphics.Typeface.NORMAL);
            int boldStart =  presenter.getotherUser().getNickname().length();
            int boldEnd = boldStart + "回答了".length();
            stringBuilder.setSpan(Bold, boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan myselfColor = new ForegroundColorSpan(0xFFff9933);
            int MyStart = boldEnd;
            int MyEnd = MyStart + presenter.getCurrentUser().getNickname().length();
            stringBuilder.setSpan(myselfColor, MyStart, MyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan myselfBlod = new StyleSpan(android.graphics.Typeface.NORMAL);
            int myselfBoldStart = MyEnd;
            stringBuilder.setSpan(myselfBlod, myselfBoldStart, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String str = "TA符合我:" + yuanFensB.getResult().getScore() + "%的要求";
            SpannableStringBuilder sstr = new SpannableStringBuilder(str);
            ForegroundColorSpan redColor = new ForegroundColorSpan(Color.RED);
            sstr.setSpan(redColor, 6, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
            RelativeSizeSpan rss = new RelativeSizeSpan(1.5f);
            //设置指定位置为1.5倍大小
            sstr.setSpan(rss, 6, 6
                            + String.valueOf(yuanFensB.getResult().getScore()).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_score.setText(sstr);
            tv_score.setText("TA符合我" + yuanFensB.getResult().getScore() + "%的要求");
        }
        // stringBuilder is assigned in both branches above, so it is never null here.
        tv_title.setText(stringBuilder);


        tv_content.setText(yuanFensB.getResult().getDesc());

        // The flags decide the button. It is hidden when neither flag is set, and when both are
        // set the answer option wins, which matches the order checked in the click handler.
        final YfActionsB actionsB = yuanFensB.getResult().getActions();
        if (!actionsB.isAnswer_question() && !actionsB.isSend_question()) {
            btn_send_answer.setVisibility(View.GONE);
        } else if (actionsB.isAnswer_question()) {
            btn_send_answer.setVisibility(View.VISIBLE);
            btn_send_answer.setText("回答TA的问题");
        } else if (actionsB.isSend_question()) {
            btn_send_answer.setVisibility(View.VISIBLE);
            btn_send_answer.setText("请TA回答我的问题");
        }

        presenter.getCurrentUser();

        // Listeners capture this row's entry and actions through final locals and are replaced on
        // every bind, so a recycled row acts on its current entry.
        btn_send_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering passes this entry's qid; the presenter's reply decides whether a score
                // screen or a question screen follows.
                if (actionsB.isAnswer_question()) {
                    presenter.answerQuestion(presenter.getotherUser().getUid(), yuanFensB.getQid());
                } else if (actionsB.isSend_question()) {
                    presenter.sendQuestion(presenter.getotherUser().getUid());
                }
            }
        });
        tv_check_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the other user and this entry together under the "yf_answer" key. The
                // analytics event is logged only when the current user was the answerer.
                presenter.checkAnswers();
                Yf_AnswerData data = new Yf_AnswerData();
                data.setUser(presenter.getotherUser());
                data.setYuanFensB(yuanFensB);
                presenter.getAppController().setTempData("yf_answer", data);
                if (yuanFensB.getAnswer_uid().equals(presenter.getCurrentUser().getUid())) {
                    MobclickAgent.onEvent(context, "110006");//点击我的回答

                }

            }
        });
        btn_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when the presenter has an other user: a MessageUserB is built from that
                // user's profile and stored with their uid as the temp-data key before the view is
                // told to open mail.
                if (presenter.getotherUser() != null) {
                    MessageUserB user = new MessageUserB();
                    user.setUid(presenter.getotherUser().getUid());
                    user.setNickname(presenter.getotherUser().getNickname());
                    user.setAvatar(presenter.getotherUser().getAvatar_url());
                    presenter.getAppController().setTempData(user.getUid(), user);
                    presenter.mail();
                }

            }
        });

        // Attaches the shared animation to this row's heart and restarts it, so each bind restarts
        // the animation for every row that uses it.
        ImageView iv_heart = ViewHolder.get(convertView, R.id.iv_heart);
        iv_heart.setAnimation(animation);
        animation.start();


        return convertView;

    }


    /**
     * Cancels the shared heart animation for all rows at once.
     */
    public void destroy(){
        if (animation != null){
            animation.cancel();
        }
    }

}
