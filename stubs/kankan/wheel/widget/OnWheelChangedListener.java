// Stand-in for the Android-wheel library's change listener (kankan.wheel.widget), written from the app's calls.
package kankan.wheel.widget;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
