// Stand-in for the support library's GestureDetectorCompat (android.support.v4.view), which support-v4 r7
// lacks; written from the app's calls. It hands every event on to android.view.GestureDetector.
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Detects gestures with the platform GestureDetector (long press enabled).
 */
public class GestureDetectorCompat {

    private final GestureDetector detector;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    /**
     * Returns true when the listener consumed the event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
