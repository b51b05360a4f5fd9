// Stand-in for the Android-wheel library's scroll listener (kankan.wheel.widget), written from the app's calls.
package kankan.wheel.widget;

/**
 * Told when the user starts and stops dragging the wheel.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
