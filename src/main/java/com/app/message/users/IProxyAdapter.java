/*
 * Contract a list adapter offers its screen: data refresh, first and next page loading, per-row
 * swipe permission, swipe mode, item actions and ignore-all.
 */
package com.app.message.users;

import android.view.View;

public interface IProxyAdapter {

    /** 数据集合发生改变时回调 */
    void dataChanged();

    /** 滑动时回调控制 */
    boolean canSwipe(int postion);

    /** 忽略所有招呼 */
    void ignoreAllMessage();

    /** 获取第一页数据 */
    void getFirstPage();

    /** 获取下一页数据 */
    void getNextPage();

    void onItemClick(View view, int position, int action);

    void setSwipeMode(boolean isSwipeMode);
}
