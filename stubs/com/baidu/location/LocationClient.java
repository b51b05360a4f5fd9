// Stand-in for the Baidu location SDK's client (com.baidu.location), written from the app's calls. There is
// no positioning here: a started client reports a fix only when a test has set one with setTestLocation.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location client. While started it hands the test fix (if any) to its listeners on the main
 * thread, then again every scan span (when the option sets one of a second or more) until stopped.
 */
public class LocationClient {

    private static final List<LocationClient> RUNNING = new ArrayList<LocationClient>();
    private static BDLocation testLocation = null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started = false;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            deliverFix();
        }
    };

    /**
     * The context is ignored in this stub; the Baidu client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    /**
     * Test hook: the fix every started client reports from now on (null: no fix). Started clients
     * get it at once.
     */
    public static void setTestLocation(BDLocation location) {
        List<LocationClient> clients;
        synchronized (RUNNING) {
            testLocation = location;
            clients = new ArrayList<LocationClient>(RUNNING);
        }
        for (LocationClient client : clients) {
            client.handler.removeCallbacks(client.deliver);
            if (location != null) {
                client.handler.post(client.deliver);
            }
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        boolean haveFix;
        synchronized (RUNNING) {
            if (started) {
                return;
            }
            started = true;
            RUNNING.add(this);
            haveFix = testLocation != null;
        }
        if (haveFix) {
            handler.post(deliver);
        }
    }

    public void stop() {
        synchronized (RUNNING) {
            started = false;
            RUNNING.remove(this);
        }
        handler.removeCallbacks(deliver);
    }

    private void deliverFix() {
        BDLocation fix;
        synchronized (RUNNING) {
            if (!started || testLocation == null) {
                return;
            }
            fix = new BDLocation(testLocation);
        }
        if (fix.getCoorType() == null) {
            fix.setCoorType(option.getCoorType());
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
        if (started && option.getScanSpan() >= 1000) {
            handler.postDelayed(deliver, option.getScanSpan());
        }
    }
}
