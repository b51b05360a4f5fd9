// Stand-in for the Android-wheel library's WheelView (kankan.wheel.widget), written from the app's calls:
// a vertical picker showing a few items of its adapter around the current one.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Shows visibleItems rows with the current item in the middle row (between two lines). Dragging
 * moves the current item one step per row height; a tap on a row above or below the middle picks
 * that item. Every change of the current item is reported to the changing listeners, and a drag
 * is framed by onScrollingStarted / onScrollingFinished.
 */
public class WheelView extends LinearLayout {

    private AbstractWheelTextAdapter viewAdapter = null;
    private int currentItem = 0;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final int touchSlop;
    private final int defaultItemHeight;
    private final Paint linePaint;

    private float downY;
    private int dragStartItem;
    private boolean scrolling = false;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFBBBBBB);
        linePaint.setStrokeWidth(Math.max(1, defaultItemHeight / 20));
        rebuild();
    }

    /**
     * Sets the items; the current item is kept when still in range, else moved to the nearest
     * one without a change event.
     */
    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Rows built by the previous adapter are not reused.
        for (int i = 0; i < getChildCount(); i++) {
            ((FrameLayout) getChildAt(i)).removeAllViews();
        }
        rebuild();
    }

    /**
     * Number of rows shown at once.
     */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index and tells the changing listeners; an index outside the items, or the current
     * one, changes nothing.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int centerRow() {
        return visibleItems / 2;
    }

    /**
     * Fills the rows with the items around the current one; rows past either end keep an
     * invisible item so that every row has the same height.
     */
    private void rebuild() {
        while (getChildCount() < visibleItems) {
            addView(new FrameLayout(getContext()), new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        while (getChildCount() > visibleItems) {
            removeViewAt(getChildCount() - 1);
        }
        int count = getItemsCount();
        for (int row = 0; row < visibleItems; row++) {
            FrameLayout slot = (FrameLayout) getChildAt(row);
            slot.setTranslationY(0);
            View cached = slot.getChildCount() > 0 ? slot.getChildAt(0) : null;
            if (count == 0) {
                slot.removeAllViews();
                slot.setMinimumHeight(defaultItemHeight);
                continue;
            }
            int index = currentItem - centerRow() + row;
            boolean inRange = index >= 0 && index < count;
            View item = viewAdapter.getItem(inRange ? index : 0, cached, slot);
            if (item != cached) {
                slot.removeAllViews();
                if (item != null) {
                    ViewParent oldParent = item.getParent();
                    if (oldParent instanceof FrameLayout) {
                        ((FrameLayout) oldParent).removeView(item);
                    }
                    slot.addView(item);
                }
            }
            slot.setMinimumHeight(item == null ? defaultItemHeight : 0);
            if (item != null) {
                item.setVisibility(inRange ? VISIBLE : INVISIBLE);
                item.setAlpha(row == centerRow() ? 1f : 0.45f);
            }
        }
    }

    private int itemHeight() {
        View center = getChildAt(centerRow());
        if (center != null && center.getHeight() > 0) {
            return center.getHeight();
        }
        if (getHeight() > 0) {
            return getHeight() / visibleItems;
        }
        return defaultItemHeight;
    }

    private void setRowsOffset(float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(dy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The rows are only pictures of the items; the wheel takes all touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downY = event.getY();
                dragStartItem = currentItem;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - downY;
                if (!scrolling && Math.abs(dy) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    int height = itemHeight();
                    int steps = Math.round(-dy / height);
                    int target = Math.max(0, Math.min(getItemsCount() - 1, dragStartItem + steps));
                    setCurrentItem(target);
                    float rest = dy + (target - dragStartItem) * height;
                    setRowsOffset(Math.max(-height / 2f, Math.min(height / 2f, rest)));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (scrolling) {
                    // Here the drag ends at release, while the library snaps or flings first and
                    // reports the end after that.
                    scrolling = false;
                    setRowsOffset(0);
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Here a tap moves to the tapped item, while the library only tells its click
                    // listeners.
                    int row = (int) (event.getY() / itemHeight());
                    setCurrentItem(currentItem + row - centerRow());
                }
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View center = getChildAt(centerRow());
        if (center != null) {
            canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
            canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
        }
    }
}
