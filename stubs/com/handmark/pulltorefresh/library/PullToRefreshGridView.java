// Stand-in for the PullToRefresh library's grid view (com.handmark.pulltorefresh.library), written from the
// app's calls: a pull-to-refresh container around a GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh GridView; the grid attributes of the XML tag (numColumns, spacing, ...) apply to
 * the inner grid. The loading rows sit above and below the grid.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the library, this sets no id on the grid.
        return new GridView(context, attrs);
    }

    public GridView getGridView() {
        return getRefreshableView();
    }
}
