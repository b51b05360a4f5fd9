/*
 * Expandable-list adapter that shows each question as a group and that question's answers as its
 * children. All of its data comes from the answer data's YuanFensB question list. Each group view
 * expands its own group, so every question shows open. Each child row shows the answer text and up
 * to two avatars. The first avatar marks the answer chosen on the question side and the second
 * marks the answer chosen on the answer side. Each avatar is either the data's user avatar or the
 * local user's avatar, depending on which uid matches.
 */
package com.app.checkanswers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.controller.ControllerFactory;
import com.app.model.ViewHolder;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.YfAnswersB;
import com.app.model.protocol.bean.YfQuestionsB;
import com.app.model.protocol.bean.Yf_AnswerData;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.widget.CircleImageView;
import com.app.yfscore.R;

public class CheckAdapter extends BaseExpandableListAdapter {


    private Context context;

    private Yf_AnswerData answerData;

    /**
     * The list this adapter feeds; it is kept so getGroupView can expand each group as it is
     * drawn.
     */
    private ExpandableListView listView;

    private ImagePresenter imagePresenter;

    public CheckAdapter(Context ctx, Yf_AnswerData yfQuestionP, ExpandableListView listView) {
        this.context = ctx;
        this.answerData = yfQuestionP;
        this.listView = listView;
        imagePresenter=new ImagePresenter(R.drawable.avatar_default);
    }

    @Override
    public int getGroupCount() {
        // Counts and lookups go through answerData.getYuanFensB().getQuestions() on every call, so
        // YuanFensB and its question list must be non-null.
        return answerData.getYuanFensB().getQuestions().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return answerData.getYuanFensB().getQuestions().get(groupPosition).getAnswers().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return answerData.getYuanFensB().getQuestions().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answerData.getYuanFensB().getQuestions().get(groupPosition).getAnswers()
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
            parent) {
        if (convertView == null) {
            // A view is inflated only when no recycled view is passed in; child views are then
            // looked up by id.
            convertView = View.inflate(context, R.layout.item_answer_group_view, null);
        }

        TextView tv = ViewHolder.get(convertView, R.id.tv_gruop);

        tv.setText(answerData.getYuanFensB().getQuestions().get(groupPosition).getContent());

        // This runs on every draw, which keeps each shown question expanded.
        listView.expandGroup(groupPosition);


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_answer_child_view, null);
        }

        TextView tv_quesiton = ViewHolder.get(convertView, R.id.tv_child_answer);
        CircleImageView avatar1 = ViewHolder.get(convertView, R.id.iv_child_avatar1);
        CircleImageView avatar2 = ViewHolder.get(convertView, R.id.iv_child_avatar2);

       YfAnswersB  answersB=answerData.getYuanFensB().getQuestions().get(groupPosition).getAnswers().get(childPosition);
       Yf_YuanFensB yuanFensB=answerData.getYuanFensB();
      YfQuestionsB questionsB= yuanFensB.getQuestions().get(groupPosition);
        //问题是否选中
        int questionId=questionsB.getQuestion_selected();
        //回答是否选中
        int answerId=questionsB.getAnswer_selected();
        // question_selected and answer_selected hold answer ids, not positions. For example, with
        // question_selected 12, only the answer whose id is 12 shows avatar1. Every other row sets
        // it GONE, which also clears an avatar left on a recycled view.
        if (questionId==answersB.getId())
        {
            String avatral_path="";
            // If the question-side uid equals the data's user uid, that user's avatar_url is
            // shown; otherwise the local user's avatar is shown. getQuestion_uid must be non-null
            // for equals.
            if ( answerData.getYuanFensB().getQuestion_uid().equals(answerData.getUser().getUid()))
                avatral_path=answerData.getUser().getAvatar_url();
            else
                avatral_path=getUserselfAvatar();
            imagePresenter.displayImageWithNoCache(avatral_path, avatar1);
            avatar1.setVisibility(View.VISIBLE);
        }else {
             avatar1.setVisibility(View.GONE);
        }
        // This makes the same choice for the second avatar, keyed on answer_uid and
        // answer_selected.
        if(answerId==answersB.getId()){
            String avatral_path="";
            if (answerData.getYuanFensB().getAnswer_uid().equals(answerData
            .getUser().getUid()))
                avatral_path=answerData.getUser().getAvatar_url();
            else
                avatral_path=getUserselfAvatar();
            imagePresenter.displayImageWithNoCache(avatral_path, avatar2);
            avatar2.setVisibility(View.VISIBLE);
        }else {
            avatar2.setVisibility(View.GONE);
        }

        tv_quesiton.setText(answersB.getContent());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Returns the current local user's avatar, or an empty string when there is no local user or
     * it has no avatar.
     */
    public String getUserselfAvatar() {
        UserDetailP userDetailP = ControllerFactory.getUserController
                ().getCurrentLocalUser();
        if (userDetailP != null && null != userDetailP.getAvatar()) {
            return userDetailP.getAvatar();
        } else {
            return "";
        }
    }

}
