// Stand-in for the PullToRefresh library's base view (com.handmark.pulltorefresh.library), written from the
// app's calls: a vertical container around a list/grid that turns an over-pull at either edge into a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a refreshable list view. Dragging down while the list shows its first row, or up while it
 * shows its last row, past a threshold starts a refresh and calls the listener; setRefreshing does
 * the same from code. The loading row stays visible until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /**
     * Which edges may be pulled.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Separate callbacks for a pull from the start (down) and from the end (up).
     */
    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** finger travel (dp) needed before a release starts a refresh */
    private static final int PULL_THRESHOLD_DP = 64;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int pullThreshold;

    /**
     * This stub ignores the ptrMode and ptrShowIndicator XML attributes, which the library reads
     * in its constructor.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private boolean showIndicator = true;
    private OnRefreshListener2<T> refreshListener = null;

    /** edge being refreshed, null when idle */
    private Mode refreshingMode = null;
    /** edge being dragged, null when no pull is in progress */
    private Mode dragMode = null;
    private float initialX;
    private float initialY;
    private int pulled;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                PULL_THRESHOLD_DP, getResources().getDisplayMetrics());

        // The XML attributes (divider, numColumns, ...) go to the inner view as well; the id stays
        // on this container only.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);

        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);

        FrameLayout frame = new FrameLayout(context);
        frame.addView(refreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addLoadingLayouts(headerLayout, footerLayout);
    }

    /**
     * Builds the view that shows the rows.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Places the loading rows; by default above and below the refreshable view.
     */
    protected void addLoadingLayouts(View header, View footer) {
        addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    protected final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Whether the loading rows show an arrow pointing in the pull direction.
     */
    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.refreshListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    /**
     * Starts a refresh from code as if the user had pulled the given edge: PULL_FROM_END calls
     * onPullUpToRefresh, the other modes onPullDownToRefresh. Ignored while a refresh is running.
     */
    public void setRefreshing(Mode from) {
        if (refreshingMode != null) {
            return;
        }
        startRefreshing(from == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
    }

    /**
     * Ends the running refresh and hides the loading row.
     */
    public void onRefreshComplete() {
        refreshingMode = null;
        dragMode = null;
        headerLayout.reset();
        footerLayout.reset();
    }

    private void startRefreshing(Mode from) {
        refreshingMode = from;
        dragMode = null;
        if (from == Mode.PULL_FROM_END) {
            headerLayout.reset();
            footerLayout.showRefreshing();
            keepEndInView();
        } else {
            footerLayout.reset();
            headerLayout.showRefreshing();
        }
        if (refreshListener != null) {
            if (from == Mode.PULL_FROM_END) {
                refreshListener.onPullUpToRefresh(this);
            } else {
                refreshListener.onPullDownToRefresh(this);
            }
        }
    }

    /**
     * When the footer row sits inside the list, the list is moved so that the row can be seen.
     */
    private void keepEndInView() {
        if (footerLayout.getParent() == refreshableView && refreshableView.getCount() > 0) {
            refreshableView.setSelection(refreshableView.getCount() - 1);
        }
    }

    private boolean isAdapterEmpty() {
        Adapter adapter = refreshableView.getAdapter();
        return adapter == null || adapter.isEmpty();
    }

    /** true when the first data row is fully shown (header rows may be scrolled away) */
    private boolean isReadyForPullStart() {
        if (isAdapterEmpty()) {
            return true;
        }
        int headers = refreshableView instanceof ListView
                ? ((ListView) refreshableView).getHeaderViewsCount() : 0;
        if (refreshableView.getFirstVisiblePosition() > headers) {
            return false;
        }
        View first = refreshableView.getChildAt(0);
        return first == null || first.getTop() >= refreshableView.getPaddingTop();
    }

    /** true when the last data row is fully shown */
    private boolean isReadyForPullEnd() {
        if (isAdapterEmpty()) {
            return true;
        }
        int footers = refreshableView instanceof ListView
                ? ((ListView) refreshableView).getFooterViewsCount() : 0;
        int lastData = refreshableView.getCount() - 1 - footers;
        int firstVisible = refreshableView.getFirstVisiblePosition();
        if (refreshableView.getLastVisiblePosition() < lastData) {
            return false;
        }
        View last = refreshableView.getChildAt(lastData - firstVisible);
        return last == null || last.getBottom()
                <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    /**
     * Decides from the movement since ACTION_DOWN whether a pull starts.
     */
    private void detectDrag(MotionEvent event) {
        float dy = event.getY() - initialY;
        float dx = event.getX() - initialX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            dragMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            dragMode = Mode.PULL_FROM_END;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshingMode != null || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                dragMode = null;
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == null) {
                    detectDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = null;
                break;
            default:
                break;
        }
        return dragMode != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshingMode != null || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                dragMode = null;
                pulled = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == null) {
                    detectDrag(event);
                }
                if (dragMode != null) {
                    float dy = event.getY() - initialY;
                    pulled = (int) Math.max(0, dragMode == Mode.PULL_FROM_START ? dy : -dy);
                    LoadingLayout layout = dragMode == Mode.PULL_FROM_START ? headerLayout
                            : footerLayout;
                    layout.showPull(pulled, pulled >= pullThreshold, showIndicator);
                    if (dragMode == Mode.PULL_FROM_END) {
                        keepEndInView();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragMode != null) {
                    Mode from = dragMode;
                    dragMode = null;
                    if (pulled >= pullThreshold) {
                        startRefreshing(from);
                    } else {
                        headerLayout.reset();
                        footerLayout.reset();
                    }
                }
                pulled = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragMode = null;
                pulled = 0;
                headerLayout.reset();
                footerLayout.reset();
                return true;
            default:
                return true;
        }
    }

    /**
     * The row shown above (start) or below (end) the items while pulling and refreshing. Its
     * content is GONE when idle, so the row then takes no height.
     */
    private static final class LoadingLayout extends FrameLayout {
        private final boolean start;
        private final LinearLayout content;
        private final ProgressBar progress;
        private final TextView label;
        private final int baseHeight;

        LoadingLayout(Context context, boolean start) {
            super(context);
            this.start = start;
            float density = context.getResources().getDisplayMetrics().density;
            baseHeight = (int) (48 * density);

            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            content.setMinimumHeight(baseHeight);

            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setIndeterminate(true);
            LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            progressLp.rightMargin = (int) (8 * density);
            content.addView(progress, progressLp);

            label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setTextColor(0xFF666666);
            content.addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));

            addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            reset();
        }

        /** Shows the hint for a pull of the given length; the row stretches past its height. */
        void showPull(int distance, boolean ready, boolean arrow) {
            String text;
            if (start) {
                // The labels are fixed strings in this stub. The library takes them from its
                // string resources and lets the app change them.
                text = ready ? "松开刷新" : "下拉刷新";
            } else {
                text = ready ? "松开加载" : "上拉加载更多";
            }
            if (arrow) {
                text = (start ? "↓ " : "↑ ") + text;
            }
            label.setText(text);
            progress.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            // This stub grows the row by padding. The library scrolls the whole view by the pull
            // and animates it back on release.
            int extra = Math.max(0, distance / 2 - baseHeight);
            content.setPadding(0, start ? extra : 0, 0, start ? 0 : extra);
        }

        void showRefreshing() {
            label.setText(start ? "正在刷新…" : "正在加载…");
            progress.setVisibility(View.VISIBLE);
            content.setPadding(0, 0, 0, 0);
            content.setVisibility(View.VISIBLE);
        }

        void reset() {
            content.setPadding(0, 0, 0, 0);
            progress.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }
    }
}
