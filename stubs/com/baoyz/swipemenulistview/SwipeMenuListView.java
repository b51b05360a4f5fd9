// Stand-in for the SwipeMenuListView library's list (com.baoyz.swipemenulistview), written from the app's
// calls: a ListView whose rows slide left to show the buttons a SwipeMenuCreator builds for them.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;
import android.database.DataSetObserver;

/**
 * ListView with a swipe menu per row. Each row holds the adapter's view (the content view) over
 * the menu built by the menu creator; swiping a row left past half the menu width, or
 * openSwipeMenu after a touch, leaves the menu open. A tap on a menu button reports the adapter
 * position of the row, the menu and the button index. Positions given to OnSwipeListener are list
 * positions (header rows included), like those of the item click listeners.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Called when a menu button is tapped; returning false closes the menu afterwards.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Swipe start and end of a row, and whether the row at a list position may swipe at all.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);

        boolean canSwipe(int position);
    }

    private SwipeMenuCreator menuCreator = null;
    private OnMenuItemClickListener menuItemClickListener = null;
    private OnSwipeListener swipeListener = null;
    private final int touchSlop;

    /** row whose menu is open */
    private SwipeRow openRow = null;
    /** row under the current (or last) touch */
    private SwipeRow touchRow = null;
    private int touchPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private boolean swiping = false;
    /** the rest of a gesture whose ACTION_DOWN only closed an open menu */
    private boolean swallowing = false;
    /** whether the touched row may swipe; asked once per gesture, null until then */
    private Boolean swipeAllowed = null;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sets the creator of the row menus; rows are rebuilt with the new menus.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        closeOpenRow();
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        closeOpenRow();
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Opens the menu of the row last touched (e.g. from a long click), if that row may swipe.
     */
    public void openSwipeMenu() {
        if (touchRow != null && touchRow.getParent() == this && touchRow.hasMenu()
                && canSwipe(touchPosition)) {
            open(touchRow);
        }
    }

    /**
     * Closes any open menu and forgets the touch state.
     */
    public void init() {
        closeOpenRow();
        swiping = false;
        swallowing = false;
    }

    /**
     * The adapter's view inside the row last touched (or whose menu was last used).
     */
    public View getContentView() {
        return touchRow != null ? touchRow.content : null;
    }

    /**
     * The adapter's view inside the given row view, as passed to the item click listeners.
     */
    public View getContentView(View view) {
        if (view instanceof SwipeRow) {
            return ((SwipeRow) view).content;
        }
        return view;
    }

    private boolean canSwipe(int position) {
        if (position == INVALID_POSITION) {
            return false;
        }
        return swipeListener == null || swipeListener.canSwipe(position);
    }

    private boolean swipeAllowed() {
        if (swipeAllowed == null) {
            swipeAllowed = canSwipe(touchPosition);
        }
        return swipeAllowed;
    }

    private void open(SwipeRow row) {
        if (openRow != null && openRow != row) {
            openRow.close();
        }
        row.open();
        openRow = row;
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.close();
            openRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            swiping = false;
            swallowing = false;
            swipeAllowed = null;
            downX = ev.getX();
            downY = ev.getY();
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null
                    : getChildAt(position - getFirstVisiblePosition());
            SwipeRow row = child instanceof SwipeRow ? (SwipeRow) child : null;
            if (openRow != null) {
                // A touch on the open menu's buttons goes through; any other touch only closes it.
                boolean onMenu = row == openRow && downX >= row.getWidth() + row.offset;
                if (!onMenu) {
                    closeOpenRow();
                    swallowing = true;
                    return true;
                }
            }
            touchRow = row;
            touchPosition = position;
            return super.dispatchTouchEvent(ev);
        }
        if (swallowing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowing = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && openRow == null && touchRow != null) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (-dx > touchSlop && -dx > Math.abs(dy) && touchRow.hasMenu()
                            && swipeAllowed()) {
                        swiping = true;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        // The list stops its own handling (press state, long press) of this gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        if (swipeListener != null) {
                            swipeListener.onSwipeStart(touchPosition);
                        }
                    }
                }
                if (swiping) {
                    touchRow.setOffset(ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (action == MotionEvent.ACTION_UP
                            && -touchRow.offset > touchRow.getMenuWidth() / 2f) {
                        open(touchRow);
                    } else {
                        touchRow.close();
                    }
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(touchPosition);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onMenuButtonClick(SwipeRow row, int index) {
        touchRow = row;
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.close();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /**
     * Wraps the app's adapter: every row becomes a SwipeRow holding the adapter's view and a
     * fresh menu from the creator. Data observers go straight to the app's adapter.
     */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView
                    : new SwipeRow(getContext());
            View content = adapter.getView(position, row.content, parent);
            // This stub builds a fresh menu on every bind. The library builds one only when it
            // makes a new row, and keeps it on reuse.
            SwipeMenu menu = null;
            if (menuCreator != null) {
                menu = new SwipeMenu();
                menuCreator.create(menu);
            }
            if (openRow == row) {
                openRow = null;
            }
            row.bind(content, position, menu);
            return row;
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * One list row: the content view over its menu, which sits at the right edge and shows as
     * the content slides left.
     */
    private final class SwipeRow extends ViewGroup {
        private final LinearLayout menuView;
        private View content = null;
        private SwipeMenu menu = null;
        private int position;
        private float offset = 0;

        SwipeRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            menuView.setVisibility(INVISIBLE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT));
        }

        void bind(View newContent, int position, SwipeMenu menu) {
            if (newContent != content) {
                if (content != null) {
                    removeView(content);
                }
                ViewParent oldParent = newContent.getParent();
                if (oldParent instanceof SwipeRow) {
                    ((SwipeRow) oldParent).content = null;
                }
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(newContent);
                }
                LayoutParams lp = newContent.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                addView(newContent, lp);
                content = newContent;
            }
            this.position = position;
            this.menu = menu;
            buildMenu();
            close();
        }

        private void buildMenu() {
            menuView.removeAllViews();
            if (menu == null) {
                return;
            }
            Context context = getContext();
            int index = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                final int itemIndex = index++;
                LinearLayout button = new LinearLayout(context);
                button.setOrientation(LinearLayout.VERTICAL);
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                Drawable icon = item.getIcon();
                if (icon != null) {
                    ImageView iconView = new ImageView(context);
                    iconView.setImageDrawable(icon);
                    button.addView(iconView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                String title = item.getTitle();
                if (title != null) {
                    TextView titleView = new TextView(context);
                    titleView.setText(title);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                    titleView.setTextColor(item.getTitleColor());
                    button.addView(titleView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButtonClick(SwipeRow.this, itemIndex);
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth()
                        : LinearLayout.LayoutParams.WRAP_CONTENT;
                menuView.addView(button, new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        boolean hasMenu() {
            return menuView.getChildCount() > 0;
        }

        int getMenuWidth() {
            int measured = menuView.getMeasuredWidth();
            if (measured > 0) {
                return measured;
            }
            int sum = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.getMenuItems()) {
                    sum += Math.max(0, item.getWidth());
                }
            }
            return sum;
        }

        /** Slides the content by dx (negative = left), within the menu width. */
        void setOffset(float dx) {
            offset = Math.max(-getMenuWidth(), Math.min(0, dx));
            if (content != null) {
                content.setTranslationX(offset);
            }
            menuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }

        /**
         * This stub jumps straight to the end position. The library animates opening and closing
         * with a scroller.
         */
        void open() {
            setOffset(-getMenuWidth());
        }

        void close() {
            setOffset(0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (content != null) {
                LayoutParams lp = content.getLayoutParams();
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
                height = content.getMeasuredHeight();
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    width = content.getMeasuredWidth();
                }
            }
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (content != null) {
                content.layout(0, 0, width, height);
            }
            menuView.layout(width - menuView.getMeasuredWidth(), 0, width, height);
        }
    }
}
