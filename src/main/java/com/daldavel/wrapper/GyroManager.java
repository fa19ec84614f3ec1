package com.daldavel.wrapper;

import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Surface;

// 가속도 센서 값을 화면 방향에 맞게 바꿔서 엔진과 공유하는 배열(gyro)에 넣는다.
// gyro 배열은 nativeInit으로 한 번만 넘겨지므로 항상 같은 배열을 채운다.
public class GyroManager implements SensorEventListener {

	private final float[] gyro = new float[3];
	private int rotation;

	// 축은 화면의 회전(rotation)으로만 바꾼다. orientation은 회전 정보가 없는 단말과 구별하기 위해 받는다.
	public GyroManager(int configOrientation, int displayRotation) {
		rotation = displayRotation;
	}

	// 회전 정보가 없는 단말 (API 8 미만): 센서 축 그대로
	public GyroManager() {
		this(Configuration.ORIENTATION_UNDEFINED, Surface.ROTATION_0);
	}

	public float[] getGyro() {
		return gyro;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;

		float x = event.values[0];
		float y = event.values[1];

		synchronized (gyro) {
			switch (rotation) {
			case Surface.ROTATION_90:
				gyro[0] = -y;
				gyro[1] = x;
				break;
			case Surface.ROTATION_180:
				gyro[0] = -x;
				gyro[1] = -y;
				break;
			case Surface.ROTATION_270:
				gyro[0] = y;
				gyro[1] = -x;
				break;
			default:
				gyro[0] = x;
				gyro[1] = y;
				break;
			}
			gyro[2] = event.values[2];
		}
	}
}
