/*
 * Wraps the deprecated orientation sensor: start registers for readings, stop unregisters, and
 * each reading's azimuth goes to the single listener that was set.
 */
package net.evnezo.driver.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听：把指南针方位角（0-360，0 为正北）交给 OnOrientationListener
 */
public class MyOrientationListener implements SensorEventListener {
    private final SensorManager mSensorManager;
    private OnOrientationListener mOnOrientationListener;

    public MyOrientationListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Must be called before start, since onSensorChanged calls the listener without a null check.
     */
    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.mOnOrientationListener = onOrientationListener;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // No Handler is given, so readings are delivered on the main thread.
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        // Unregisters this listener from every sensor, so one call undoes start.
        mSensorManager.unregisterListener(this);
    }

    /**
     * values[0] of the orientation sensor is the azimuth.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        mOnOrientationListener.onOrientationChanged(event.values[0]);
    }

    // 精度变化不影响方位角
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
