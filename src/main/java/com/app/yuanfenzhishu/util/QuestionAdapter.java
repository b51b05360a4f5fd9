/*
 * Paged question list in which each row expands to show radio-button answers, records the chosen
 * answer in the shared YFZSUtil.selectedQuestion map and enforces the need_question_num cap. Page
 * loading runs through the presenter: firstPageData and nextPageData request pages, and
 * dataChanged feeds the loaded page to the pagination base class. Rows are recycled, so getView
 * first resets a row and then rebuilds its check, expand and answer state from the question bean
 * and the shared map.
 */
package com.app.yuanfenzhishu.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.YfQuestionsB;
import com.app.ui.PaginationAdapter;
import com.app.yuanfenzhishu.R;
import com.app.yuanfenzhishu.YFSetQuestionMainWidget;
import com.app.yuanfenzhishu.presenter.YFSetQuestionMainPresenter;

public class QuestionAdapter extends PaginationAdapter<YfQuestionsB> implements
        View.OnClickListener {
    private LayoutInflater inflater;
    private YFSetQuestionMainPresenter presenter;
    private YFSetQuestionMainWidget ctx;

    public QuestionAdapter(ListView mListView,
                           YFSetQuestionMainPresenter presenter, YFSetQuestionMainWidget ctx) {
        super(mListView);
        this.presenter = presenter;
        inflater = LayoutInflater.from(ctx.getContext());
        this.ctx = ctx;
    }

    @SuppressWarnings("null")
    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {

        ViewHolder holder;
        // Only a fresh row looks up its child views; the holder is stored as the row tag at the
        // end so recycled rows can reuse it.
        if (arg1 == null) {
            holder = new ViewHolder();
            arg1 = inflater.inflate(R.layout.layout_yuanfen_zhishu_question_item,
                    null);
            holder.imgState = (CheckBox) arg1.findViewById(R.id.imgView_check_state);
            holder.txtQuestionTitle = (TextView) arg1
                    .findViewById(R.id.textView_question_title);
            holder.title = (RelativeLayout) arg1.findViewById(R.id.layout_question_title);
            holder.view_for_img_click = arg1.findViewById(R.id.view_for_img_click);
            holder.main = arg1.findViewById(R.id.yfzs_main);
        } else {
            holder = (ViewHolder) arg1.getTag();
        }

        YfQuestionsB yfQuestionsB = this.get(arg0);
        int asw_length = yfQuestionsB.getAnswers().size();
        holder.radioGroup = (RadioGroup) arg1.findViewById(R.id.rdogroup_third);
        // A recycled row still carries the previous question's check, expansion and visible
        // buttons, so it is reset before this question is bound.
        clearState(holder);


        holder.yfQuestionsB = yfQuestionsB;
        holder.txtQuestionTitle.setText(yfQuestionsB.getContent());//问题

        //选项
        if (holder.radioGroup != null) {


            // Restores a saved answer by matching the stored answer id to answer i and checking
            // radio button i; this relies on buttons being in the same order as answers.
            if (YFZSUtil.selectedQuestion.containsKey(yfQuestionsB.getId())) {


                for (int i = 0; i < yfQuestionsB.getAnswers().size(); i++) {
                    if (yfQuestionsB.getAnswers().get(i).getId() == YFZSUtil.selectedQuestion
                            .get(yfQuestionsB.getId())) {
                        RadioButton btn = ((RadioButton) holder.radioGroup.getChildAt(i));
                        btn.setChecked(true);
                        holder.imgState.setBackgroundResource(R.drawable.yfzs_checkbox_select);
                        holder.imgState.setChecked(true);


                    }
                }


            }
            // Only the first asw_length buttons are shown, so the layout must hold at least as
            // many buttons as the question has answers.
            for (int i = 0; i < asw_length; i++) {
                RadioButton btn = (RadioButton) holder.radioGroup.getChildAt(i);
                btn.setText(yfQuestionsB.getAnswers().get(i).getContent());
                btn.setVisibility(View.VISIBLE);
                btn.setTag(holder);
                btn.setOnClickListener(this);

            }
            // An answered question is always shown expanded; otherwise the bean's own is_expends
            // flag decides.
            if (holder.yfQuestionsB.isIs_expends() || YFZSUtil.selectedQuestion.containsKey(yfQuestionsB.getId())) {
                holder.radioGroup.setVisibility(View.VISIBLE);
                holder.yfQuestionsB.setIs_expends(true);
                holder.main.setBackgroundColor(ctx.getResources().getColor(R.color.yfzs_selected));


            } else {
                holder.radioGroup.setVisibility(View.GONE);
                holder.yfQuestionsB.setIs_expends(false);
                holder.main.setBackgroundColor(ctx.getResources().getColor(R.color.yfzs_no_selected));

            }

        }
        holder.title.setOnClickListener(this);
        holder.view_for_img_click.setOnClickListener(this);
        holder.title.setTag(holder);
        holder.radioGroup.setTag(holder);
        holder.view_for_img_click.setTag(holder);
        arg1.setTag(holder);
        return arg1;
    }

    @Override
    public void onClick(View v) {
        ctx.isShowWarn = true;
        ViewHolder holder = (ViewHolder) v.getTag();
        if (v instanceof RadioButton) {
            // With need_question_num 5 and five answered questions, an answer to a sixth question
            // is undone and a warning shown, while changing one of the five is still allowed.
            if (YFZSUtil.need_question_num <= YFZSUtil.selectedQuestion.size() && !YFZSUtil.selectedQuestion.containsKey(holder.yfQuestionsB.getId())) {
                holder.radioGroup.clearCheck();
                ctx.requestDataFail("已达到问题上限");


            } else {
                // Any accepted tap marks the indicator; the map and count change only when the
                // question is new or gets a different answer id, so re-tapping the same answer
                // changes nothing.
                holder.imgState.setBackgroundResource(R.drawable.yfzs_checkbox_select);
                holder.imgState.setChecked(true);
                //不一致，更新问题完成数
                if (!YFZSUtil.selectedQuestion.containsKey(holder.yfQuestionsB.getId()) || !YFZSUtil.selectedQuestion.get(holder.yfQuestionsB.getId()).equals(holder.yfQuestionsB.getAnswers().get(holder.radioGroup.indexOfChild(v)).getId())) {
                    YFZSUtil.selectedQuestion.put(holder.yfQuestionsB.getId(), holder.yfQuestionsB.getAnswers().get(holder.radioGroup.indexOfChild(v)).getId());
                    ctx.setSelectedQuestionNum();
                }

            }

        } else if (v instanceof RelativeLayout) {
            whetherExpandItem(holder);

        } else {
            //checkBox
            if (!holder.imgState.isChecked()) {
                // While unchecked, the indicator area only toggles expansion like the title does.
                whetherExpandItem(holder);
            } else {
                holder.radioGroup.clearCheck();
                holder.imgState.setBackgroundResource(R.drawable.yfzs_checkbox_unselect);
                holder.imgState.setChecked(false);
                // Removing the entry frees one slot under the need_question_num cap.
                YFZSUtil.selectedQuestion.remove(holder.yfQuestionsB.getId());
                ctx.setSelectedQuestionNum();
            }
        }
    }


    /**
     * 是否展开item
     *
     * @param holder
     */
    private void whetherExpandItem(ViewHolder holder) {
        // Flips the bean's is_expends flag together with visibility and background, so a later
        // getView of this question keeps the same state.
        if (holder.yfQuestionsB.isIs_expends()) {
            holder.radioGroup.setVisibility(View.GONE);
            holder.yfQuestionsB.setIs_expends(false);
            holder.main.setBackgroundColor(ctx.getResources().getColor(R.color.yfzs_no_selected));
        } else {
            holder.radioGroup.setVisibility(View.VISIBLE);
            holder.yfQuestionsB.setIs_expends(true);
            holder.main.setBackgroundColor(ctx.getResources().getColor(R.color.yfzs_selected));
        }
    }


    @Override
    protected void firstPageData() {
        // false requests the first page and true the next page, both for the presenter's stored
        // category.
        presenter.getQuestionList(false);
    }

    @Override
    protected void nextPageData() {
        presenter.getQuestionList(true);
    }

    @Override
    public void clearData() {
        // Clearing is left to the pagination base class.
        super.clearData();
    }

    public void dataChanged() {
        // getYfQuestionP must be non-null, so call only after getDataSuccess; a non-empty page is
        // passed with twice per_page, for example 20 for a per_page of 10, otherwise the adapter
        // just refreshes.
        if (presenter.getYfQuestionP().getQuestions().size() > 0) {
            notifyDataSetChanged(presenter.getYfQuestionP().getQuestions(), presenter.getYfQuestionP().getPer_page() * 2);
        } else {

            notifyDataSetChanged();

        }
    }

    private class ViewHolder {


        RadioGroup radioGroup;
        TextView txtQuestionTitle;
        CheckBox imgState; //问题答案选择状态
        RelativeLayout title;
        YfQuestionsB yfQuestionsB;
        View view_for_img_click;
        View main;

    }

    /**
     * Hides the answer group and every child button and unchecks everything, leaving getView to
     * show only what the current question needs.
     */
    private void clearState(ViewHolder holder) {
        holder.imgState.setBackgroundResource(R.drawable.yfzs_checkbox_unselect);
        holder.imgState.setChecked(false);
        holder.radioGroup.setVisibility(View.GONE);
        holder.radioGroup.clearCheck();
        for (int i = 0; i < holder.radioGroup.getChildCount(); i++) {
            holder.radioGroup.getChildAt(i).setVisibility(View.GONE);
        }
    }

}
