package com.app.message.users;

import com.app.ui.IView;

/** 消息小组件View接口 */
public interface IMessageWidgetView extends IView {

    /** 发送招呼成功时回调 */
    void greetSuccess(String msg);

    /** 发送招呼失败时回调 */
    void greetFail(String error);

    /** 已到达底部时回调 */
    void alreadyLast();

    /** 显示忽略按钮 */
    void showIgnore();

}
