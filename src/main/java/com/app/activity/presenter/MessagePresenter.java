/*
 * Collects notification items from the polling service and shows them on a message view on a
 * timer. Incoming items are deduplicated by notify number and routed: unread counts go to the app
 * controller, payment notices straight to the handler, questions and the rest into two queues. A
 * background thread ticks about every two seconds while resumed, draining one question per 60
 * ticks and cycling the roll queue every 5 ticks; the handler passes items to the view. onCreate
 * must run before items arrive since it builds the queues and handler, and onResume starts or
 * wakes the timer that onPause suspends.
 */
package com.app.activity.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.iview.IMessageView;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.NotifiesP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PushB;
import com.app.msg.IMsgListener;
import com.app.msg.MsgPolling;
import com.app.ui.IView;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MessagePresenter extends Presenter implements IMsgListener {
  /**
   * Items shown in turn as rolling tips; entries stay until they expire, and rollIndex walks round
   * them.
   */
  private List<NotifiesItemB> rollQueue = null;
  /**
   * Questions waiting to be shown; each is removed once sent to the view.
   */
  private List<NotifiesItemB> qeustionQueue = null;
  private NotifiesItemB payFaild = null;
  /**
   * Notify numbers already seen, so a repeated item is dropped.
   */
  private HashSet<String> notifyNo = null;
  private IMessageView iview = null;
  /**
   * With a 2 s sleep per tick, a roll tip is due every 10 s and a question every 120 s.
   */
  private final int ROLL_TIP_TIME_PERIOD = 5;// timer ticks
  private int rollIndex = 0;
  private final int QUESTION_TIME_PERIOD = 60;// timer ticks
  /**
   * Handler message codes; MESSAGE_MSG_COUNT is received but triggers nothing.
   */
  private final int MESSAGE_MSG_COUNT = 0;
  private final int MESSAGE_QUESTION = 1;
  private final int MESSAGE_ROLL_TIP = 2;
  private final int MESSAGE_PAY_FAILD = 3;
  private Thread thread = null;
  private boolean isRun = false;
  /**
   * Set under the thread's lock and read by the timer loop to decide whether to wait.
   */
  private boolean isPause = false;
  /**
   * Marks that the empty-queue roll message has been sent, so it goes out once per empty spell
   * until an item arrives.
   */
  private boolean isHiddenRoll = false;
  /**
   * Tick counter shared by both tasks; each acts when it is a multiple of its period.
   */
  private int timerCount = 0;

  public MessagePresenter(IMessageView iview) {
    this.iview = iview;
  }

  @Override
  public void onCreate(Context ctx) {
    // The queues and seen-set exist before registering as a listener, since message() writes into
    // them.
    this.rollQueue = new ArrayList<NotifiesItemB>();
    this.qeustionQueue = new ArrayList<NotifiesItemB>();
    this.notifyNo = new HashSet<String>();
    MsgPolling.Instance().startMsgService();
    MsgPolling.Instance().regListener(this);
    initHandler();
  }

  @Override
  public void onDestroy() {
    // Unregisters before stopping the service, then ends the timer thread.
    MsgPolling.Instance().unRegListener(this);
    MsgPolling.Instance().stopMsgService();
    stopTask();
  }

  public void onPause() {
    pauseTask();
  }

  public void onResume() {
    startTask();
    MsgPolling.Instance().onResume();
    // Resuming also resumes polling and broadcasts a read-message update with 0.
    getAppController().sendReadMessageBroadcast(0);
  }

  @Override
  public void cid(String cid) {
    getAppController().bindPushCID(cid);
  }

  @Override
  public void message(NotifiesP notifies) {
    // Each message group is passed on to the per-item message overload.
    if (null != notifies) {
      int size = notifies.getMessage_groups().size();
      for (int i = 0; i < size; i++) {
        message(notifies.getMessage_groups().get(i));
      }
    }
  }

  private Handler handler = null;

  private void initHandler() {
    if (null == handler) {
      // Built with the no-argument constructor, so view calls happen on the thread that called
      // onCreate rather than on the timer thread.
      handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          NotifiesItemB notifyItem = null;
          if (null != msg.obj) {
            notifyItem = (NotifiesItemB) msg.obj;
          }
          switch (msg.what) {
            case MESSAGE_MSG_COUNT:
              break;
            case MESSAGE_QUESTION:
              iview.showQuestion(notifyItem);
              break;
            case MESSAGE_ROLL_TIP:
              // The empty-queue roll message carries no item and so makes no view call.
              if (notifyItem != null) {
                iview.showRollTip(notifyItem);
              }
              break;
            case MESSAGE_PAY_FAILD:
              // A payment notice is shown only when its payment type is absent from the configured
              // sdks list.
              if(getAppController().getAppConfig().sdks.indexOf(notifyItem.getPayment_type())==-1){
                iview.showPayFiald(notifyItem);
              }
              break;
          }
        }
      };
    }
  }

  public void stopTask() {
    // Clearing isRun ends the loop at its next check; the interrupt cuts a sleep short, which
    // exits through the outer catch, while an interrupted wait is only logged and the loop runs
    // one more tick before seeing isRun false.
    isRun = false;
    if (null != thread) {
      if (thread.isAlive()) {
        thread.interrupt();
      }
    }
  }

  public void pauseTask() {
    // Only a live thread is paused; the flag takes effect at the loop's next check, after the
    // current sleep and tasks.
    if (null != thread) {
      if (thread.isAlive()) {
        synchronized (thread) {
          isPause = true;
        }
      }
    }
  }

  private void startTask() {
    // No thread or a dead one means a fresh thread; a live one is woken and unpaused, the flag
    // being cleared before the lock is released so the woken thread sees it false.
    if (null == thread || !thread.isAlive()) {
      thread = new Thread() {
        public void run() {
          super.run();
          isRun = true;
          try {
            while (isRun) {
              // Wraps the counter back to 0 once it passes 3,000,000.
              if (timerCount > 3000000) {
                timerCount = 0;
              }
              // Blocks on the thread's own monitor until startTask notifies it.
              if (isPause) {
                synchronized (thread) {
                  try {
                    thread.wait();
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                }
              }
              // One tick: sleep 2000 ms, then the question task, then the roll task, then count.
              Thread.sleep(1 * 2000L);
              questionTask();
              rollTask();
              timerCount++;
            }
          } catch (Exception e) {
            if (MLog.debug) {
              e.printStackTrace();
            }
          }
        }
      };
      thread.start();
    } else {
      synchronized (thread) {
        thread.notify();
        isPause = false;
      }
    }
  }

  private void questionTask() {
    // Acts on ticks 0, 60, 120 and so on.
    if (timerCount % QUESTION_TIME_PERIOD == 0) {
      long now = getNow();
      NotifiesItemB notifyQuestion;
      // Each removal is followed by i-- and then i++, so i stays 0 and the loop always looks at
      // the head: expired heads are dropped until a live one is posted and removed, or the queue
      // empties. Example: [expired, live, live] drops the first, posts the second and leaves one.
      for (int i = 0; qeustionQueue.size() > 0; i++) {
        notifyQuestion = qeustionQueue.get(i);
        if (notifyQuestion.getExpire_at() < now) {
          qeustionQueue.remove(i);
          i--;
          if (MLog.debug) {
            MLog.d("question", "expire");
          }
        } else {
          if (MLog.debug) {
            MLog.i("MessagePresenter", "question:" + notifyQuestion.getQuestion());
          }
          Message msgQeustion = handler.obtainMessage();
          msgQeustion.what = MESSAGE_QUESTION;
          msgQeustion.obj = notifyQuestion;
          handler.sendMessage(msgQeustion);
          qeustionQueue.remove(i);
          break;
        }
      }
    }
  }

  private void rollTask() {
    Message msgRoll;
    if (rollQueue.size() > 0) {
      isHiddenRoll = false;
      // Roll tips go out on ticks divisible by 5, for example 0, 5, 10.
      if (timerCount % ROLL_TIP_TIME_PERIOD == 0) {
        // Removals can leave rollIndex past the end, so it restarts at 0.
        if (rollIndex >= rollQueue.size()) {
          rollIndex = 0;
        }
        long now = getNow();

        NotifiesItemB notifyRoll = rollQueue.get(rollIndex);
        if (notifyRoll.getExpire_at() < now) {
          rollQueue.remove(rollIndex);
          // Re-runs on the same tick with timerCount unchanged, so the period check still passes
          // and the next item, or the empty-queue path, is handled at once.
          rollTask();
          if (MLog.debug) {
            MLog.d("notify", "expire");
          }
        } else {
          msgRoll = handler.obtainMessage();
          msgRoll.what = MESSAGE_ROLL_TIP;
          msgRoll.obj = notifyRoll;
          handler.sendMessage(msgRoll);
          rollIndex++;
          if (MLog.debug) {
            MLog.d("MessagePresenter", "showroll");
          }
        }
      }
    } else {
      // Sends one item-less roll message per empty spell; an arrival resets the flag above.
      if (!isHiddenRoll) {
        isHiddenRoll = true;
        msgRoll = handler.obtainMessage();
        msgRoll.what = MESSAGE_ROLL_TIP;
        handler.sendMessage(msgRoll);
      }
    }
  }

  private long getNow() {
    // Seconds since the epoch, the unit compared against getExpire_at.
    long now = System.currentTimeMillis() / 1000;
    return now;
  }

  @Override
  public IView getIView() {
    return this.iview;
  }

  @Override
  public void push(PushP pushs) {}

  /**
   * Records the number on first sight and returns true; a later call with the same number returns
   * false, so calling it marks the item as seen.
   */
  public boolean iSCanShow(String notifyNoStr) {
    boolean flag = true;
    if (notifyNo.contains(notifyNoStr)) {
      flag = false;
    } else {
      notifyNo.add(notifyNoStr);
    }
    return flag;
  }

  @Override
  public void message(NotifiesItemB notifyItem) {
    // Unread voip counts skip the seen-check, so repeated numbers still update the count.
    if (notifyItem.getType() == NotifiesItemB.NotifyType.NotifyUnReadVoipCount.getValue()) {
      setUnVoipCount(notifyItem.getTotal_unaccepted_voip_num());
    } else if (iSCanShow(notifyItem.getNotify_no())) {
      if (notifyItem.getType() == NotifiesItemB.NotifyType.NotifyUnReadMsgCount.getValue()) {
        setUnReadMsgCount(notifyItem.getTotal_unaccepted_num());
      } else if (notifyItem.getType() == NotifiesItemB.NotifyType.NotifyPayShow.getValue()) {
        Message msgFaild = handler.obtainMessage();
        msgFaild.what = MESSAGE_PAY_FAILD;
        msgFaild.obj = notifyItem;
        handler.sendMessage(msgFaild);
      } else if (notifyItem.getType() == NotifiesItemB.NotifyType.NotifyQuestion.getValue()) {
        if (qeustionQueue.size() == 0) {
          // With an empty queue, jumping to 55 means the counter reaches 60 after five ticks, so
          // the first question waits about 10 s instead of up to a full period.
          timerCount = QUESTION_TIME_PERIOD - 5;
        }
        qeustionQueue.add(notifyItem);
      } else {
        // Any other type updates nonzero unread totals and joins the roll queue.
        int totalMsgCount = notifyItem.getTotal_unaccepted_num();
        int totalUnVoipCount = notifyItem.getTotal_unaccepted_voip_num();
        if (totalMsgCount > 0) {
          setUnReadMsgCount(totalMsgCount);
        }
        if (totalUnVoipCount > 0) {
          setUnVoipCount(totalUnVoipCount);
        }
        rollQueue.add(notifyItem);
        if (MLog.debug) {
          MLog.d("MessagePresenter", "rollQueue.size()==" + rollQueue.size());
        }
      }
    }
  }

  private void setUnVoipCount(int voipUnReadCount) {
    getAppController().setVoipUnReadCount(voipUnReadCount);
    getAppController().sendReadVoipBrodCast(voipUnReadCount);
  }

  @Override
  public void push(PushB push) {
  }

  private void setUnReadMsgCount(int totalMsgCount) {
    getAppController().setUnReadMessageCount(totalMsgCount);
    // Stores the total, then broadcasts with 0 as onResume does.
    getAppController().sendReadMessageBroadcast(0);
  }

  public void clearRollQueue() {
    // Does nothing before onCreate has built the queue.
    if (null != rollQueue) {
      rollQueue.clear();
    }
  }

}
