package com.app.popwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.widget.questionwidget.R;

/**
 * Slide-up popup showing one question with up to three answers; view events are forwarded to the
 * host widget view.
 */
public class PopQuestionWidget extends BaseWidget implements IPopQuestionView {
	private ImageView imgAvatar = null;
	private TextView txtQuestion = null;
	private Button btnAnswer1 = null;
	private Button btnAnswer2 = null;
	private Button btnAnswer3 = null;
	private View.OnClickListener onClickListener = null;
	private IPopQuestionWidgetView iwidgetView = null;
	private PopQuestionPresenter presenter = null;
	private RequestDataCallback<Bitmap> avatarCallback = null;
	/**
	 * 动画集合
	 */
	private AnimationSet animationInSet = null;
	private AnimationSet animationOutSet = null;
	/**
	 * 移动动画
	 */
	private TranslateAnimation tranAnimationIn = null;
	private TranslateAnimation tranAnimationOut = null;

	public PopQuestionWidget(Context context) {
		super(context);
	}

	public PopQuestionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopQuestionWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.pop_question_widget);
		imgAvatar = (ImageView) findViewById(R.id.img_message_pop_avatar);
		txtQuestion = (TextView) findViewById(R.id.txt_message_pop_question);
		btnAnswer1 = (Button) findViewById(R.id.btn_message_pop_answer);
		btnAnswer2 = (Button) findViewById(R.id.btn_message_pop_answer2);
		btnAnswer3 = (Button) findViewById(R.id.btn_message_pop_answer3);
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host view must implement IPopQuestionWidgetView or this cast throws.
		iwidgetView = (IPopQuestionWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		avatarCallback = new RequestDataCallback<Bitmap>() {

			@Override
			public void dataCallback(Bitmap obj) {
				// A null bitmap keeps the default avatar set in showQuestion.
				if (obj != null) {
					imgAvatar.setImageBitmap(obj);
				}
			}

		};

	}

	@Override
	protected void addViewAction() {
		// Built here, before the buttons get it: start() runs addViewAction before onAfterCreate.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every click closes the popup first, which also cancels the auto-close timer.
				close();
				if (v == btnAnswer1) {
				} else if (v == btnAnswer2) {
					// Only the second answer sends a greet; the first and third only close.
					presenter.greet(presenter.getCurrQuestion().getUid());
				} else if (v == btnAnswer3) {
				} else if (v.getId() == R.id.img_message_pop_avatar) {
					presenter.visite();
				}
			}
		};
		btnAnswer1.setOnClickListener(onClickListener);
		btnAnswer2.setOnClickListener(onClickListener);
		btnAnswer3.setOnClickListener(onClickListener);
		imgAvatar.setOnClickListener(onClickListener);
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily here; showQuestion and close use the field directly, so this must have
		// run first.
		if (presenter == null) {
			presenter = new PopQuestionPresenter(this);
		}
		return presenter;
	}

	/**
	 * 初始化问题弹出框入场和出场动画
	 */
	private void initAnimation() {
		// Built only once, and only after the view has a measured height, because the slide
		// distance is that height.
		if (animationInSet == null) {
			int height = this.getMeasuredHeight();
			if (height > 0) {
				AccelerateInterpolator accleInterpolator = new AccelerateInterpolator();

				animationInSet = new AnimationSet(true);
				// Slides in from one full height below to its laid-out position over 400 ms.
				tranAnimationIn = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F,
						Animation.ABSOLUTE, height, Animation.ABSOLUTE, 0.0F);
				animationInSet.setInterpolator(accleInterpolator);
				animationInSet.setDuration(400);
				animationInSet.addAnimation(tranAnimationIn);

				animationOutSet = new AnimationSet(true);
				tranAnimationOut = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F,
						Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, height);
				animationOutSet.setInterpolator(accleInterpolator);
				animationOutSet.setDuration(400);
				animationOutSet.addAnimation(tranAnimationOut);
			}

		}
	}

	public void showQuestion(NotifiesItemB currQuestion) {
		setVisibility(VISIBLE);
		initAnimation();
		if (animationInSet != null) {
			// Cancelling first restarts the slide when a new question arrives mid-animation.
			animationInSet.cancel();
			startAnimation(animationInSet);
		}
		if (currQuestion != null) {
			presenter.setCurrQuestion(currQuestion);
			// Reset to the default avatar so a previous question's image does not show while the
			// new one loads.
			imgAvatar.setImageResource(R.drawable.avatar_default_round);
			ControllerFactory.getImageController().loadBitmap(currQuestion.getAvatar(), avatarCallback);
			txtQuestion.setText(Html.fromHtml(currQuestion.getQuestion()));
			// Empty second or third answers hide their buttons; the first answer is always shown.
			if (TextUtils.isEmpty(currQuestion.getThird_answer())) {
				btnAnswer3.setVisibility(View.GONE);
			} else {
				btnAnswer3.setText(currQuestion.getThird_answer());
				btnAnswer3.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(currQuestion.getSecond_answer())) {
				btnAnswer2.setVisibility(View.GONE);
			} else {
				btnAnswer2.setText(currQuestion.getSecond_answer());
				btnAnswer2.setVisibility(View.VISIBLE);
			}
			btnAnswer1.setText(currQuestion.getFirst_answer());
			setVisibility(View.VISIBLE);
			// Starts the 20-second auto-close only when a question was given.
			presenter.showQuestion();
		}
	}

	@Override
	public void netUnable() {
		iwidgetView.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iwidgetView.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
	}

	@Override
	public void close() {
		presenter.finisQuestion();
		initAnimation();
		if (animationOutSet != null) {
			animationOutSet.cancel();
			startAnimation(animationOutSet);
		}
		// Hidden at once, so the out animation may not be visible.
		setVisibility(View.GONE);
	}

	@Override
	public void greetFail(String msg) {
		iwidgetView.greetFail(msg);
	}

	@Override
	public void greetSuccess(String msg) {
		iwidgetView.greetSuccess(msg);
	}

	@Override
	public void greetFirst(String msg) {
		iwidgetView.greetFirst(msg);
	}

	@Override
	public void requestDataFail(String hit) {
		iwidgetView.requestDataFail(hit);

	}

	@Override
	public void requestDataFinish() {
		iwidgetView.requestDataFinish();

	}

	@Override
	public void goneQuestionWidget() {
		setVisibility(View.GONE);
	}
}
