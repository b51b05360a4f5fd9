/*
 * Lets the user choose questions from a category. onAfterCreate reads a CategoryIdForm start
 * parameter and sets the widget's category id and invite message. A "保存" button sends the
 * selection to the server. The title shows the chosen count against the required count, both read
 * from static fields in YFZSUtil.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.yuanfenzhishu.YFSetQuestionMainWidget;
import com.app.yuanfenzhishu.i.IYFSetQuestionMainView;
import com.app.yuanfenzhishu.util.CategoryIdForm;
import com.app.yuanfenzhishu.util.YFZSUtil;
import com.minotix.main.R;
import com.umeng.analytics.MobclickAgent;

public class YFChooseQuestionActivity extends YFBaseActivity implements IYFSetQuestionMainView{
  private YFSetQuestionMainWidget yfQuestionWidget;
  @Override
  protected BaseWidget onCreateWidget() {
    yfQuestionWidget = (YFSetQuestionMainWidget) findViewById(R.id.yfquestionwidget);
    yfQuestionWidget.setWidgetView(this);
    yfQuestionWidget.start();
    return yfQuestionWidget;
  }
  public void changeData(int type, String imUid) {
  }
  @Override
  protected void onAfterCreate(Bundle savedInstanceState) {
    super.onAfterCreate(savedInstanceState);
    // Requires a CategoryIdForm as the start parameter, and the widget must already exist from
    // onCreateWidget.
    CategoryIdForm id = (CategoryIdForm) getParam();
    yfQuestionWidget.setCategoryId(id.getCategoryId());
    yfQuestionWidget.setInviteTitle(id.getInvite_message());
    // This category title is replaced at once by the count title that setSelectedQuestionNum sets.
    setTitle(id.getCategotyName());
    setSelectedQuestionNum();
  }
  @Override
  public void startRequestData() {
    super.startRequestData();
    showProgress("请求数据中");
  }
  @Override
  protected void onResume() {
    // Logs an analytics event through MobclickAgent before the base onResume runs.
    MobclickAgent.onEvent(this, "10005");
    super.onResume();
  }
  @Override
  public void setSelectedQuestionNum() {
    // Registers the save button again, then writes the count into the title; for example, 3 chosen
    // of 10 needed gives "3 / 10".
    this.setRightText("保存", new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        yfQuestionWidget.sendQuestionToServer();
      }
    });
    //中间是题目个数
    setTitle(new StringBuilder().append(YFZSUtil.selectedQuestion.size()).append(" / ").append(YFZSUtil.need_question_num).toString());
  }
  @Override
  public void showAllIsSelectedWarning() {
    showToast("已经到达能选问题的上限");
  }
  @Override
  public void requestDataFail(String requestCode) {
    // Shows the failure text without calling super, unlike the other pages here.
    showToast(requestCode);
  }
}
