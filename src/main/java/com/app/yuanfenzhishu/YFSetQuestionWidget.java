/*
 * Builds the screen where the user reviews selected questions, edits an invite message and browses
 * question categories. onResume clears the shared static selection and the adapter's data, then
 * asks the presenter for categories. setData rebuilds everything from one MatchQuestionsP: the
 * message hint, whether the message field can be edited, the selected-question rows and the
 * category grid. The container keeps a fixed first child, so selected rows sit at index 1 and up,
 * and removeData adds one to its position. saveQuestion and getInviteTitle both use the typed
 * text, or the hint when nothing was typed.
 */
package com.app.yuanfenzhishu;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.Form;
import com.app.model.protocol.MatchQuestionsP;
import com.app.model.protocol.bean.YfQuestionsB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuMainView;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuMainWidgetView;
import com.app.yuanfenzhishu.presenter.YFSetQuestionPresenter;
import com.app.yuanfenzhishu.util.CategoryAdapter;
import com.app.yuanfenzhishu.util.NoScrollGridView;
import com.app.yuanfenzhishu.util.SelectedQuestionAdapter;
import com.app.yuanfenzhishu.util.YFZSUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class YFSetQuestionWidget extends BaseWidget implements
        IYuanFenZhiShuMainWidgetView {

    private EditText editText_pre_hint;
    private NoScrollGridView gridView_category;
    private LinearLayout layout_scrollview_item;
    private IYuanFenZhiShuMainView myView;
    private YFSetQuestionPresenter presenter;
    private SelectedQuestionAdapter selectedQuestionAdapter;
    private CategoryAdapter categoryAdapter;
    private LinearLayout linear_question_container;
    private TextView txtView_warning_tip;

    public YFSetQuestionWidget(Context context) {
        super(context);
    }

    public YFSetQuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFSetQuestionWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.layout_yuanfen_zhishu_question_main);
        layout_scrollview_item = (LinearLayout) findViewById(R.id.layout_scrollview_item);
        // Child 0 is fixed; selected-question rows start at index 1, which is why removeData and
        // setData offset by one.
        this.linear_question_container = (LinearLayout) findViewById(R.id.linear_question_container);
        gridView_category = (NoScrollGridView) findViewById(R.id.yf_category);
        this.editText_pre_hint = (EditText) findViewById(R.id.editText_pre_hint);
        this.txtView_warning_tip = (TextView) findViewById(R.id.txtView_warning_tip);
        this.selectedQuestionAdapter = new SelectedQuestionAdapter(this);
        this.categoryAdapter = new CategoryAdapter(this);
        this.gridView_category.setAdapter(categoryAdapter);
    }

    @Override
    public void setWidgetView(IView iview) {
        this.myView = (IYuanFenZhiShuMainView) iview;

    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void addViewAction() {

    }

    @Override
    public void onResume() {
        // Clearing the static YFZSUtil selection and the adapter data drops choices from an
        // earlier visit before the category request goes out.
        YFZSUtil.selectedQuestion.clear();
        presenter.getQuestionCategory();
        selectedQuestionAdapter.clearArrayListData();
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new YFSetQuestionPresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void netUnable() {
        myView.netUnable();

    }

    @Override
    public void netUnablePrompt() {
        myView.netUnablePrompt();
    }

    @Override
    public void startRequestData() {
        myView.startRequestData();

    }

    @Override
    public void requestDataFinish() {
        myView.requestDataFinish();

    }

    @Override
    public void requestDataFail(String error) {
        myView.requestDataFail(error);

    }

    @Override
    public void setData(final MatchQuestionsP obj) {
        // A null invite message becomes an empty hint, so saveQuestion never sees a null hint when
        // the field is empty.
        this.editText_pre_hint.setHint(obj.getInvite_message() == null ? ""
                : obj.getInvite_message());
        // When editing is allowed, the drawables are removed and the field is made focusable and
        // enabled; when it is not, the field keeps its layout settings.
        if(obj.isCan_edit_yf_message()){
            editText_pre_hint.setCompoundDrawables(null,null,null,null);
            editText_pre_hint.setFocusable(true);
            editText_pre_hint.setEnabled(true);
        }
        editText_pre_hint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On ACTION_DOWN, a field that may not be edited opens the purchase dialog and
                // gets TYPE_NULL input so no text can be entered; an editable field gets plain
                // text input.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if(!obj.isCan_edit_yf_message()){
                        showShoppingDialog("开通包月写信或购买红豆即可自定义留言!");
                        editText_pre_hint.setInputType(EditorInfo.TYPE_NULL);
                    }else{
                        editText_pre_hint.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                    }

                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });

        List<YfQuestionsB> lBs = obj.getQuestions();
        this.txtView_warning_tip.setText(obj.getTip());
        if (lBs != null && lBs.size() > 0) {

            this.txtView_warning_tip.setVisibility(View.GONE);
            // keep the first child, rebuild the selected questions after it
            this.linear_question_container.removeViews(1,
                    linear_question_container.getChildCount() - 1);
            for (int i = 0; i < lBs.size(); i++) {
                // Only questions whose selected flag is non-zero get a row. For flags [0, 1, 1],
                // rows for i = 1 and i = 2 are added at container positions 1 and 2, and each row
                // is built with its index in the full list.
                if (lBs.get(i).getQuestion_selected() != 0) {

                    linear_question_container.addView(selectedQuestionAdapter
                            .getView(i, lBs.get(i), lBs.get(i).getAnswers()));
                }
            }

        } else {
            // An empty or null question list leaves the old rows in place and only shows the
            // warning tip.
            txtView_warning_tip.setVisibility(View.VISIBLE);
        }
        // Categories go into the static YFZSUtil list, then the category adapter reloads its list
        // and redraws the grid.
        YFZSUtil.lYfcategoriesB = obj.getCategories();
        this.categoryAdapter.setYFCategoryList();
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void toChooseQuestion(Form form) {
        // Records an analytics event through MobclickAgent before the host opens the question
        // chooser.
        MobclickAgent.onEvent(getContext(), "10005");
        myView.toChooseQuestion(form);
    }

    public void saveQuestion() {
        // Empty text sends the hint instead, the same rule getInviteTitle uses.
        presenter
                .saveQuestiones(this.editText_pre_hint.getText().length() == 0 ? editText_pre_hint
                        .getHint().toString() : editText_pre_hint.getText()
                        .toString());

    }

    public void removeData(int position) {
        // Adds one to skip the fixed first child, so position 0 removes child 1.
        this.linear_question_container.removeViewAt(position + 1);
    }

    public void showWarningDialog(final Object obj) {
        final Dialog dialog = new Dialog(getContext(),
                R.style.dialog);
        View  contentView = View.inflate(getContext(),
                R.layout.purchase_delete_dialog_tip, null);
        dialog.setContentView(contentView);
        TextView txt_yfzs_send_dialog_title =
                (TextView) contentView.
                        findViewById(R.id.txt_vipserver_power);
        txt_yfzs_send_dialog_title.setText("\t\t少于1题将无法发起问答邀请，移除后请选择" + "其他问题。\t\t");
        TextView ok = (TextView) contentView.findViewById(R.id.btn_pay_ok);
        TextView cancle = (TextView) contentView
                .findViewById(R.id.btn_pay_cancel);
        // Confirming removes the question through the adapter; cancelling only closes the dialog
        // and keeps the selection.
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedQuestionAdapter.removeFromQuestionIds(obj);
                dialog.cancel();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public String getInviteTitle() {
        return this.editText_pre_hint.getText().toString().length() > 0 ? this.editText_pre_hint
                .getText().toString() : this.editText_pre_hint.getHint()
                .toString();
    }

    public void showWarningTip() {
        this.txtView_warning_tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        myView.finish();
    }

    /**
     * Shows the purchase prompt with the given message padded by tabs; confirming closes the
     * dialog before routing through the presenter's app controller.
     */
    public void showShoppingDialog(String message){

        final Dialog dialog = new Dialog(getContext(),
                R.style.dialog);
        View  contentView = View.inflate(getContext(),
                R.layout.purchase_vip_dialog_tip, null);
        dialog.setContentView(contentView);
        TextView txt_yfzs_send_dialog_title =
                (TextView) contentView.
                        findViewById(R.id.txt_yfzs_send_dialog_title);
        txt_yfzs_send_dialog_title.setText("开通服务");
        TextView txt_vipserver_power = (TextView) contentView.findViewById(R.id.txt_vipserver_power);
        txt_vipserver_power.setText("\t\t"+message+"\t\t");
        TextView ok = (TextView) contentView.findViewById(R.id.btn_pay_ok);
        ok.setText("开通");
        TextView cancle = (TextView) contentView
                .findViewById(R.id.btn_pay_cancel);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                presenter.getAppController().getFunctionRouter().activityPage();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }
}
