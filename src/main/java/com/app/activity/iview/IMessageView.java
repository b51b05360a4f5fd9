/*
 * Extends the base view with three display calls, each given one notification item: rolling tip,
 * question, payment failure.
 */
package com.app.activity.iview;

import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.IView;

public interface IMessageView extends IView {
  public void showRollTip(NotifiesItemB notifyItem);

  public void showQuestion(NotifiesItemB notifyItem);

  public void showPayFiald(NotifiesItemB notifyItem);
}
