/*
 * Runs a background worker thread that calls PushPresenter.checkPush once every 60 seconds,
 * counting completed periods, until stopTimer clears the run flag and interrupts it. Incoming push
 * and notify objects of four types are handed straight to the same presenter, which also receives
 * the app's background and foreground switches. A status value, set to TimerDelay by startTimer
 * and to TimerNone by stopTimer, decides whether canReceiveNotifiy lets ServiceMain accept
 * notifies messages. The thread, counter and flags are shared between the calling thread and the
 * worker without locking.
 */
package com.app.service;

import android.content.Context;

import com.app.activity.presenter.PushPresenter;
import com.app.model.protocol.NotifiesP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PushB;
import com.app.util.MLog;

/***********************************************************
 * 类名：MessageTimer
 * 说明：定时器，用于按一定周期检查后台消息
 ***********************************************************/
public class MessageTimer
{
    /**
     * 定时器状态枚举
     */
    public enum TimerStatus
    {
        TimerNone,            /**定时器处于停止状态*/
        TimerDelay,           /**定时器处于延时状态*/
        TimerDisConnection,   /**定时器处于断开状态*/
        TimerConnection       /**定时器处于连接状态*/
    }

    private final int DELAY_TIME = 30;                       /**每次定时器延时启动时间*/
    private final int MSG_CONNECT_PERIOD = 60;              /**后台消息检查周期*/
    private final int MSG_CONNECT_DURATION = 5;             /**后台消息检查时间*/
    private int timerCount = 0; 							/**定时器计时*/
    private Thread thread = null; 							/**定时检查推送的线程*/
    private Context ctx = null;                            /**上下文*/
    private boolean isRun = true;                          /**线程运行状态*/
    private boolean isArrivalConnection = false;           /**时间到，服务连接状态*/
    private TimerStatus timerStatus = TimerStatus.TimerNone;  /**定时器状态*/
    private PushPresenter pushPresenter = null;              /**推送*/

    /**
     * 构造方法
     * @param ctx 传入上下文
     */
    public MessageTimer(Context ctx)
    {
        this.ctx = ctx;
        pushPresenter = new PushPresenter();
    }

    /**
     * 启动定时器
     */
    public void startTimer()
    {
        // A Java Thread can be started only once, so a finished or never-created thread is
        // replaced while a live one is kept.
        if (thread == null || !thread.isAlive())
        {
            thread = new Thread()
            {
                @Override
                public void run()
                {
                    super.run();
                    // Reset on the worker itself so a restart after stopTimer begins with a zero
                    // count and the run flag set again.
                    timerCount = 0;
                    isRun = true;
                    timer();
                }
            };
        }
        if (!thread.isAlive())
        {
            thread.start();
        }
        MLog.d("timer", "startTimer");
        timerStatus = TimerStatus.TimerDelay;
    }

    /**
     * 停止定时器
     */
    public void stopTimer()
    {
        // Clearing isRun ends the loop at its next test; the interrupt cuts short the 60-second
        // sleep.
        isRun = false;
        timerStatus = TimerStatus.TimerNone;
        if (thread != null && thread.isAlive())
        {
            thread.interrupt();
            timerCount = 0;
        }
        MLog.d("timer", "stopTimer");
    }

    /**
     * 网络可用时的方法
     */
    public void networkAvailable()
    {
        if (isArrivalConnection)
        {
            // Acts once per set flag: timerCount jumps to MSG_CONNECT_DURATION (5) and the flag is
            // cleared, so repeated network events change nothing.
            timerCount = MSG_CONNECT_DURATION;
            timerStatus = TimerStatus.TimerDisConnection;
            isArrivalConnection = false;
        }
    }

    /**
     * 是否能接受通知
     */
    public boolean canReceiveNotifiy()
    {
        return timerStatus == TimerStatus.TimerDelay;
    }

    /**
     * 添加推送
     *
     * @param push 推送内容
     */
    public void addPush(PushP push)
    {
        pushPresenter.setPushData(push);
    }

    /**
     * 添加推送
     *
     * @param notify 推送消息
     */
    public void addPush(NotifiesP notify)
    {
        pushPresenter.setPushData(notify);
    }

    /**
     * 添加推送
     *
     * @param notify 推送消息
     */
    public void addPush(NotifiesItemB notify)
    {
        pushPresenter.setPushData(notify);
    }

    public void addPush(PushB push)
    {
        pushPresenter.setPushData(push);
    }

    /**
     * 程序到后台
     */
    public void appBackg()
    {
        if (pushPresenter != null)
        {
            pushPresenter.appBack();
        }
    }

    /**
     * 程序回到前台
     */
    public void appFore()
    {
        if (pushPresenter != null)
        {
            pushPresenter.appFore();
        }
    }

    public PushPresenter getPushPresenter()
    {
        return pushPresenter;
    }

    /**
     * 定时器核心方法
     */
    private void timer()
    {
        while (isRun)
        {
            pushPresenter.checkPush();
            MLog.d("timer", "timerCount:" + timerCount);
            try
            {
                // MSG_CONNECT_PERIOD * 1000 = 60000 ms; an interrupted sleep skips the increment
                // and the loop re-tests isRun, so a stray interrupt only brings the next check
                // forward.
                Thread.sleep(MSG_CONNECT_PERIOD * 1000);
                timerCount++;
            } catch (Exception e)
            {

            }
        }
    }


}
