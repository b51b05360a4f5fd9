/*
 * Lists the answer choices of one question, or a single row comparing two answers once the
 * question is answered. getCount, getItemViewType and getView all branch on the question's
 * contrast flag. When the flag is set, the comparison row shows the quiz owner's avatar beside the
 * answer with id question_selected, and the current user's avatar beside answer_selected.
 * Otherwise there is one radio row per answer, and tapping a row stores its id in select_id and on
 * the question, then redraws the list. The widget swaps in questions through setdata and
 * resetSelectedId, and reads the choice through getSelectId and getQuestionId.
 */
package com.app.yfanswer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.controller.ControllerFactory;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.YfAnswersB;
import com.app.model.protocol.bean.YfQuestionsB;
import com.app.yfscore.R;

import java.util.List;

public class YfAnswerAdapter extends BaseAdapter {
	private YfQuestionsB questionsB = null;// 问题对象
	private YfAnswerPresenter presenter;
	/**
	 * -1 means no answer has been chosen yet, and the widget refuses to continue while this is -1.
	 */
	private int select_id = -1;

	private Context context;

	private ImagePresenter imagePresenter = null;

	public YfAnswerAdapter(Context context, YfQuestionsB tqb,
			YfAnswerPresenter presenter) {
		super();
		this.context = context;
		this.questionsB = tqb;
		this.presenter = presenter;
		imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	}

	/**
	 * 当前答案的个数
	 */
	@Override
	public int getCount() {
		// In contrast mode there is exactly one row, however many answers the question has.
		return questionsB.isContrast_answer() ? 1 : questionsB.getAnswers()
				.size();
	}

	@Override
	public Object getItem(int position) {
		return questionsB.getAnswers().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	/**
	 * 按照type来区分
	 */
	public int getItemViewType(int position) {

		// Two view types keep a recycled comparison layout from being reused as an answer row, and
		// the reverse.
		return questionsB.isContrast_answer() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return questionsB.isContrast_answer() ? yf_contrastView(convertView)
				: getNomalAnswerView(position, convertView, parent);
	}

	/**
	 * 设置数据
	 * @param yfQuestionsB
	 */
	public void setdata(YfQuestionsB yfQuestionsB) {
		// Neither select_id nor the list is updated here, so callers reset and notify afterwards.
		questionsB = yfQuestionsB;
	}

	public int getSelectId() {
		return select_id;
	}

	public int getQuestionId() {
		// Returns -1 when no question has been set.
		return questionsB != null ? questionsB.getId() : -1;
	}

	public int resetSelectedId() {
		select_id = -1;
		return select_id;
	}

	public YfQuestionsB currentQuesiton() {
		return questionsB;

	}

	
	/**
	 * 对比的view的处理
	 * @param convertView
	 * @return
	 */
	public View yf_contrastView(View convertView) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.yf_contrast_answer_item, null);
		}
		ImageView iv_contrast_avatar_1 = ViewHolder.get(convertView, R.id.iv_contrast_avatat_1);
		ImageView iv_contrast_avatar_2 = ViewHolder.get(convertView, R.id.iv_contrast_avatat_2);

		TextView tv_contrast_content_1 = ViewHolder.get(convertView,R.id.tv_contrast_content_1);
		TextView tv_contrast_content_2 = ViewHolder.get(convertView,R.id.tv_contrast_content_2);

		// The owner's avatar and both answer texts are filled only when the presenter holds a
		// user, while the current user's avatar is set in every case.
		if(presenter.getyfUserB() != null){
			// 显示头像
			imagePresenter.displayImageWithNoCache(presenter.getyfUserB()
					.getAvatar_url(), iv_contrast_avatar_1);

			List<YfAnswersB> answers = questionsB.getAnswers();
			for (YfAnswersB answersB : answers) {
				if (answersB.getId() == questionsB.getQuestion_selected()) {
					tv_contrast_content_1.setText(answersB.getContent());
				}
				if (answersB.getId() == questionsB.getAnswer_selected()) {
					tv_contrast_content_2.setText(answersB.getContent());
				}
				// The colour depends only on whether the two selected ids differ: for example, 3
				// against 5 gives 0xffff9933 and 3 against 3 gives 0xff999933.
				if (questionsB.getQuestion_selected() != questionsB
						.getAnswer_selected()) {
					tv_contrast_content_1.setTextColor(0xffff9933);
				} else {
					tv_contrast_content_1.setTextColor(0xff999933);
				}

			}

		}

		imagePresenter
				.displayImageWithNoCache(ControllerFactory.getUserController()
						.getCurrentLocalUser().getAvatar(),
						iv_contrast_avatar_2);

		return convertView;
	}

	/**
	 * 普通类型答案
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getNomalAnswerView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.yf_answer_item, null);
		}
		final RadioButton rb = ViewHolder.get(convertView, R.id.rb_answer);
		TextView tv_answer = ViewHolder.get(convertView, R.id.tv_answer_content);
		// Recycled rows may still be checked, so the radio is cleared before it is bound.
		rb.setChecked(false);

		// The listener is set again on each bind so that it captures this row's position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select_id = questionsB.getAnswers().get(position).getId();
				questionsB.setAnswer_selected(select_id);
				// Redrawing every row leaves only the row whose id equals select_id checked.
				notifyDataSetChanged();
			}
		});
		tv_answer.setText(questionsB.getAnswers().get(position).getContent());

		if (select_id == questionsB.getAnswers().get(position).getId()) {
			rb.setChecked(true);
		} else {
			rb.setChecked(false);
		}
		return convertView;
	}

}
