package com.app.activity.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.AppShortCutUtil;
import com.app.model.protocol.NotifiesP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PushB;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.widget.NotificationsManager;
import com.lanbetia.base.R;

import java.util.ArrayList;
import java.util.List;

public class PushPresenter extends Presenter {
  private long nextTime = -1;
  private Context ctx = null;
  private RequestDataCallback<PushP> callback = null;
  private List<NotifiesItemB> notifyQueue = null;
  private List<PushB> pushQueue = null;
  private Handler handler = null;
  private long lastCheckTime = 0;
  private NotificationsManager notification = null;
  private AppShortCutUtil appBadge = null;
  private Thread threadNotify = null;
  private int backState = 0;
  private final int BACK = 1;
  private final int FORE = 2;

  public PushPresenter() {
    ctx = getAppController().getAppContext();
    notifyQueue = new ArrayList<NotifiesItemB>();
    pushQueue = new ArrayList<PushB>();
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
          Object obj = msg.obj;
          if (obj != null) {
            PushB push = (PushB) obj;
            if (push.getType() == 1) {
              getAppController().getFunctionRouter().deskPush(push);
            } else {
              MLog.e("push", "notifyshow");
              initNotification();
              notification.showPushNotification(push, R.layout.push_notify);
            }
          }
        } else if (msg.what == 1) {
          initCallback();
          ControllerFactory.getUserController().getPush(callback);
        } else if (msg.what == 2) {
          Object obj = msg.obj;
          if (obj != null) {
            NotifiesItemB item = (NotifiesItemB) obj;
            initNotification();
            item.setTotal_unaccepted_num(getAppController().getUnReadMessageCount());
            notification.showPushNotification(item, R.layout.push_notify);
          }
        } else if (msg.what == 3) {
          appBack();
        } else if (msg.what == 4) {
          appFore();
        }
      }
    };
  }

  private void initNotification() {
    if (notification == null) {
      int count = getAppController().getAppConfig().notificationCount;
      if (count < 1) {
        count = 1;
      }
      notification = new NotificationsManager(ctx, count, getAppController().getAppConfig().iconResourceId);
    }
  }

  @Override
  public void onCreate(Context ctx) {

  }

  @Override
  public void onDestroy() {

  }

  @Override
  public IView getIView() {
    return null;
  }

  private void initCallback() {
    if (callback == null) {
      callback = new RequestDataCallback<PushP>() {

        @Override
        public void dataCallback(PushP obj) {
          setPushData(obj);
        }

      };
    }
  }

  public void checkPush() {
    if (Util.isApplicationBroughtToBackground(ctx)) {
      handler.sendEmptyMessage(3);
    } else {
      handler.sendEmptyMessage(4);
    }
    if (MLog.debug) {
      MLog.d("Push", "checkPush");
    }
    long curTime = System.currentTimeMillis();
    if (lastCheckTime == 0) {
      lastCheckTime = curTime;
    }
    long time = curTime - lastCheckTime;
    if (time >= (1000 * 60 * 2)) {// 2 minutes
      lastCheckTime = curTime;
      MLog.d("Push", "checkPush 5minute");
      if (getAppController().isBindPushCID()) {
      } else {
        MLog.d("Push", "未绑定成功推送，使用老接口");
        if (nextTime == -1) {
          nextTime = SPManager.getInstance().getLong("p_n_time");
        }
        if (nextTime < curTime) {
          if (getAppController().isNetAvailable()) {
            nextTime = curTime + (1000 * 60 * 20); // 20 minutes
            handler.sendEmptyMessage(1);
          }
        }
      }
      synchronized (pushQueue) {
        for (int i = 0; i < pushQueue.size(); i++) {
          PushB item = pushQueue.get(i);
          long showTime = item.getShow_at();
          if (showTime < curTime) {
            item = pushQueue.remove(i);
            if (Util.isApplicationBroughtToBackground(ctx)) {
              Message msg = handler.obtainMessage();
              msg.what = 0;
              msg.obj = item;
              handler.sendMessage(msg);
            }
            break;
          }
        }
      }
    }
  }

  public void setPushData(PushP pushData) {
    if (pushData != null) {
      nextTime = pushData.getNext_time();
      SPManager.getInstance().putLong("p_n_time", pushData.getNext_time());
    }
    if (pushData != null && pushData.getList() != null) {
      for (int i = 0; i < pushData.getList().size(); i++) {
        PushB data = pushData.getList().get(i);
        setPushData(data);
      }
    }
  }

  public void setPushData(NotifiesP notify) {
    if (notify == null) {
      return;
    }
    if (notify.getMessage_groups() != null) {
      for (int i = 0; i < notify.getMessage_groups().size(); i++) {
        NotifiesItemB item = notify.getMessage_groups().get(i);
        setPushData(item);
      }
    }
  }

  public void setPushData(PushB push) {
    if (push.getType() == PushP.PushType.UnReadMsgCount.getValue()) {
      try {
        String unReadCountS = push.getDesc();
        if (TextUtils.isEmpty(unReadCountS)) {
          return;
        }
        int unReadCount = Integer.parseInt(unReadCountS.trim());
        setUnReadMsgCount(unReadCount);
      } catch (Exception e) {
        if (MLog.debug) {
          e.printStackTrace();
        }
      }
    } else {
      pushQueue.add(push);
    }
  }

  public void setPushData(NotifiesItemB notify) {
    if (notify.getType() == NotifiesItemB.NotifyType.NotifyUnReadMsgCount.getValue()) {
      setUnReadMsgCount(notify.getTotal_unaccepted_num());
    } else if (notify.getType() == NotifiesItemB.NotifyType.NotifyUnReadVoipCount.getValue()) {
      setUnReadVoipCount(notify.getTotal_unaccepted_voip_num());
    } else {
      int totalMsgCount = notify.getTotal_unaccepted_num();
      if (totalMsgCount > 0) {
        setUnReadMsgCount(totalMsgCount);
      }
      notifyQueue.add(notify);
    }
    startNotify();
  }

  private void startNotify() {
    if (notifyQueue.size() > 0) {
      if (null == threadNotify || !threadNotify.isAlive()) {
        threadNotify = new Thread() {
          @Override
          public void run() {
            super.run();
            while (notifyQueue.size() > 0) {
              NotifiesItemB item = null;
              synchronized (notifyQueue) {
                item = notifyQueue.remove(0);
                if (Util.isApplicationBroughtToBackground(ctx)) {
                  Message msg = handler.obtainMessage();
                  msg.what = 2;
                  msg.obj = item;
                  handler.sendMessage(msg);
                }
              }
              try {
                Thread.sleep(1 * 1000L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          }
        };
        threadNotify.start();
      }
    }
  }

  public void setUnReadMsgCount(int totalMsgCount) {
    getAppController().setUnReadMessageCount(totalMsgCount);
    setICONBadgeNumber(totalMsgCount);
    getAppController().sendReadMessageBroadcast(0);
  }

  public void setUnReadVoipCount(int totalUnVoipCount) {
    getAppController().setVoipUnReadCount(totalUnVoipCount);
    getAppController().sendReadVoipBrodCast(totalUnVoipCount);
  }

  public void setICONBadgeNumber(int number) {
    if (appBadge == null) {
      appBadge = new AppShortCutUtil();
    }
    appBadge.showShortcutNumber(ctx, getAppController().getAppConfig().startActivity, number);
  }

  private void clearNotification() {
    synchronized (pushQueue) {
      pushQueue.clear();
    }
    synchronized (notifyQueue) {
      notifyQueue.clear();
    }
    if (notification != null) {
      notification.removeNotification();
    }
    setICONBadgeNumber(0);
  }

  public void appBack() {
    if (backState != BACK) {
      backState = BACK;
      getAppController().appStatus(false);
      if (MLog.debug) {
        MLog.e("push", "back");
      }
    }
  }

  public void appFore() {
    if (backState != FORE) {
      backState = FORE;
      clearNotification();
      getAppController().appStatus(true);
      if (MLog.debug) {
        MLog.e("push", "fore");
      }
    }
  }
}
