package com.app.batchgreet;

/**
 * 功能描述：连接真正IView的接口View必须实现
 */
public interface IBatchGreetView  extends IBatchGreetWidgetView {

    /**
     * 用户列表数据改变
     */
    public void dataChange();

    /**
     * 男性提示
     */
    public void maleTip();

    /**
     * 女性提示
     */
    public void femaleTip();

    /**
     * 你至少必须选择一张头像跟他打招呼
     */
    public void mustSelectOne(int sex);

}
