/*
 * Shows one question at a time with its answer list and a single button that moves through three
 * states. getPresenter creates the presenter, onAfterCreate loads the data, and the presenter
 * calls next, which builds the adapter once and then swaps new questions into it. In state 0,
 * pressing the button stores the chosen answer in map under the question id and switches the list
 * to the comparison row. In state 1 it moves to the next question, and in state 2 it submits map.
 * Progress, failures, submit success and step labels are passed on to the host view set by
 * setWidgetView.
 */
package com.app.yfanswer;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.YfQuestionsB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yfscore.R;

import java.util.HashMap;
import java.util.List;

public class YfAnswerWidget extends BaseWidget implements IYfAnswerView {
	public YfAnswerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 *  答案示意
	 */
	private TextView tv_hint;

	/**
	 *  显示步骤
	 */
	private TextView tv_step;

	/**
	 *  问题
	 */
	private TextView tv_question;
	private ListView listview;
	private Button btn_submit;
	private YfAnswerAdapter adapter;
	private IYfAnswerWidgetView iview;

	private YfAnswerPresenter presenter;
	/**
	 * Maps each question id to the chosen answer id, and a repeated question id overwrites its
	 * earlier entry.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	/**
	 * 0 waits for a choice, 1 shows the comparison with more questions left, and 2 shows the
	 * comparison on the last question.
	 */
	public int btn_state = 0;

	public YfAnswerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YfAnswerWidget(Context context) {
		super(context);
	}

	@Override
	public void next(YfQuestionsB twentyAnswersQuestionB, String step) {
		// Each new question starts back in state 0.
		btn_state = 0;
		btn_submit.setText(getResources().getString(R.string.txt_button_ok));
		if (adapter == null) {
			adapter = new YfAnswerAdapter(getContext(), twentyAnswersQuestionB,
					presenter);
			listview.setAdapter(adapter);
		} else {
			adapter.setdata(twentyAnswersQuestionB);
			// Clearing the selection keeps the previous question's choice from showing as checked.
			adapter.resetSelectedId();
			adapter.notifyDataSetChanged();
		}

		tv_step.setBackgroundColor(0xffffffff);
		tv_step.setTextColor(0xff888888);

		tv_step.setText(step);
		tv_question.setText(twentyAnswersQuestionB.getContent());
		tv_hint.setText(gettipText());

	}

	@Override
	public void dataSuccess(List<YfQuestionsB> data) {
		presenter.next();
	}

	@Override
	public void netUnable() {

	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void startRequestData() {
		iview.startRequestData();

	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();

	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);

	}

	@Override
	public void submit() {

	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.yf_answer_widget);
		listview = (ListView) findViewById(R.id.listview);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_step = (TextView) findViewById(R.id.tv_step);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		btn_submit = (Button) findViewById(R.id.btn_submit);

	}

	@Override
	public void setWidgetView(IView iview) {
		// The forwarding methods call iview without a null check, so this must run before any of
		// them.
		this.iview = ((IYfAnswerWidgetView) iview);

	}

	@Override
	protected void onAfterCreate() {
		presenter.getData();

	}

	@Override
	protected void addViewAction() {
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Presses do nothing until next has created the adapter.
				if (adapter != null) {
					if (btn_state == 0) {
						// With no choice made (-1), the host shows a prompt and the state stays at
						// 0.
						if (adapter.getSelectId() != -1) {
							map.put(adapter.getQuestionId(),
									adapter.getSelectId());
							// isLast becomes true once the presenter has handed out the final
							// question, so that answer leads to state 2.
							if (presenter.isLast()) {
								btn_state = 2;
							} else {
								btn_state = 1;
							}
							showAnswer();
							return;
						} else {
							iview.requestDataFail("请先选择答案");
						}
					} else if (btn_state == 1) {
						presenter.next();
					} else if (btn_state == 2) {
						presenter.submitAnswers(map);
					}
				}

			}
		});

	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new YfAnswerPresenter(this);
		}
		return presenter;
	}

	@Override
	public void submitSuccess() {
		iview.submitSuccess();

	}

	@Override
	public void lastStep() {

	}

	/**
	 * 展示答案对比
	 */
	private void showAnswer() {
		YfQuestionsB questionsB = adapter.currentQuesiton();
		questionsB.setAnswer_selected(adapter.getSelectId());
		tv_hint.setVisibility(View.GONE);
		if (btn_state == 2) {

			btn_submit.setText("提交答案");
		} else {
			btn_submit.setText("下一题");
		}
		// Setting the contrast flag makes the adapter draw its single comparison row.
		questionsB.setContrast_answer(true);
		adapter.setdata(questionsB);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setpNext(String step) {
		iview.setpNext(step);
	}

	/**
	 * The nickname sits inside an orange font tag, and with no user the tag is left empty.
	 */
	public Spanned gettipText() {
		StringBuffer sb = new StringBuffer();
		sb.append("回答问题后即可查看");
		sb.append("<font color='#ff9933'>");
		if (presenter.getyfUserB() != null) {
			sb.append(presenter.getyfUserB().getNickname());
		}
		sb.append("</font>");
		sb.append("此题的答案哦");
		return Html.fromHtml(sb.toString());
	}

}
