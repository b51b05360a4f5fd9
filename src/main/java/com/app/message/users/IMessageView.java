package com.app.message.users;

import android.view.View;

/** 消息页的View接口 */
public interface IMessageView extends IMessageWidgetView {

    /** 进入与指定用户的会话 */
    void chat(String uid);

    /** 高亮显示followed me列表 */
    void followedMe();

    /** 恢复高亮显示的greet列表 */
    void greetMessage();

    /** 隐藏列表加载进度条 */
    void hiddenProgress();

    /** 数据集合发生改变时回调 */
    void dataChanged();

    /**
     * 当用户响应具体会话项的长按行为时回调
     * 
     * @param view 被触发的View对象
     * @param index 被触发的会话项索引
     */
    void onMessageLongClick(View view, final int index);

    /**
     * 当用户响应具体关注项的长按行为时回调
     * 
     * @param view 被触发的View对象
     * @param index 被触发的关注项索引
     */
    void onFollowLongClick(View view, final int index);

    /** 访问指定用户的主页 */
    void visite(String uid);

}
