/*
 * Detects shakes from the accelerometer and reports them to an observer with a short vibration.
 * start registers this object for accelerometer events and stop unregisters it. onSensorChanged
 * checks each sample against fixed thresholds and throttles the reports.
 */
package com.app.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeMonitor implements SensorEventListener{
	public interface IShakeObserver{
		public void shake(int direction);
	}
	public static final int SHAKE_UP = 1;
	public static final int SHAKE_DOWN = 2;
	public static final int SHAKE_LEFT = 3;
	public static final int SHAKE_RIGHT = 4;
	public static final int SHAKE_FRONT = 5;
	public static final int SHAKE_BACK = 6;
	private IShakeObserver observer = null;
	private SensorManager mSensorManager;
	/**
	 * Set from the sign of x alone, so a report is either SHAKE_RIGHT or SHAKE_LEFT.
	 */
	private int direction = 0;
	private Vibrator vibrator;
	/**
	 * Time of the last reported shake in milliseconds; the initial 0 lets the first shake through.
	 */
	private long lastTime = 0;

	public ShakeMonitor(Context ctx , IShakeObserver observer){
		this.observer = observer;
		mSensorManager = (SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE);
	}
	public void start() {
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
    	if (mSensorManager != null){
    		mSensorManager.unregisterListener(this);
    	}
    }
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {

		int sensorType = event.sensor.getType();
		if(sensorType == Sensor.TYPE_ACCELEROMETER){
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// Thresholds are in m/s², above gravity's 9.8, so a phone at rest does not trigger.
			// For example, y = 15 passes, and with x = -3 the shake is reported as SHAKE_LEFT.
			if(Math.abs(x) > 12 || Math.abs(y) > 14 || Math.abs(z) > 14){
				if(x > 0){
					direction = SHAKE_RIGHT;
				}else{
					direction = SHAKE_LEFT;
				}
				// report at most one shake per second
				if(System.currentTimeMillis() - lastTime > 1000){
					lastTime = System.currentTimeMillis();
					observer.shake(direction);
					vibrator.vibrate(150);
				}
			}
		}
	}
}
