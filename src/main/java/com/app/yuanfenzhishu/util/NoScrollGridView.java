package com.app.yuanfenzhishu.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView: measures tall enough for all its rows, so it can sit inside a ScrollView or
 * list without a scroll of its own.
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a measure spec holds makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced. Width still follows the parent, and scrolling is left
        // to the enclosing view.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
