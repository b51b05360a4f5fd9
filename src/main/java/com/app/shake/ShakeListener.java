package com.app.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇晃监听: listens to the accelerometer and calls the listener back when the phone is shaken.
 * start() and stop() must be paired, or the sensor keeps delivering events.
 */
public class ShakeListener implements SensorEventListener {

	/** 摇晃回调 */
	public interface OnShakeListener {
		void onShake();
	}

	/**
	 * Change of acceleration (m/s²) per millisecond, times 10000, that counts as a shake; a
	 * jolt of about 21 m/s² between two readings 70 ms apart reaches it.
	 */
	private static final int SPEED_SHRESHOLD = 3000;
	/** Readings closer together than this many milliseconds are skipped. */
	private static final int UPTATE_INTERVAL_TIME = 70;
	/** At most one shake is reported in this many milliseconds. */
	private static final int SHAKE_INTERVAL_TIME = 1000;

	/**
	 * Fetched once, on the first start(), and kept; the sensor is looked up again on every
	 * start().
	 */
	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private Context mContext;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;
	private long lastShakeTime;
	private boolean hasLast = false;

	/**
	 * Does not listen yet: the owner calls start() when it resumes and stop() when it pauses.
	 */
	public ShakeListener(Context c) {
		mContext = c;
	}

	/** 开始监听 */
	public void start() {
		if (sensorManager == null) {
			sensorManager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
		}
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				// Registering twice is harmless: the manager keeps one registration per listener
				// and sensor.
				sensorManager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_GAME);
			}
		}
		// Reset so the first reading after a restart sets a new baseline instead of counting as a
		// jump.
		hasLast = false;
	}

	/** 停止监听 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == null
				|| event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Dropped readings leave lastUpdateTime unchanged, so the next kept reading is always at
		// least 70 ms later and the division below never divides by zero.
		if (hasLast && timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (!hasLast) {
			// The first reading only sets the baseline.
			lastX = x;
			lastY = y;
			lastZ = z;
			hasLast = true;
			return;
		}

		// Each delta is taken against the last kept reading, which then becomes the baseline.
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;

		// The change of acceleration per unit of time; a phone at rest stays far below the
		// threshold whatever its position, since gravity alone does not change.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		// Shakes within 1000 ms of the last reported one are ignored, so a long shake fires at
		// most once a second.
		if (speed >= SPEED_SHRESHOLD
				&& currentUpdateTime - lastShakeTime > SHAKE_INTERVAL_TIME) {
			lastShakeTime = currentUpdateTime;
			if (onShakeListener != null) {
				onShakeListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
