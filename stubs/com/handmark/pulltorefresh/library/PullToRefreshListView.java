// Stand-in for the PullToRefresh library's list view (com.handmark.pulltorefresh.library), written from the
// app's calls: a pull-to-refresh container around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The loading rows are the list's own header and footer, so list
 * positions count one header row before the adapter's first item.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // No id is set here, while the library gives the list android.R.id.list.
        return new ListView(context, attrs);
    }

    @Override
    protected void addLoadingLayouts(View header, View footer) {
        ListView listView = getRefreshableView();
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
    }

    public ListView getListView() {
        return getRefreshableView();
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }
}
