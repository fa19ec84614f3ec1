/*
 * Checks that accelerometer readings land in the shared float array exposed by the activity's gyro
 * manager, turned to match the display rotation.
 */
package com.daldavel.game;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Surface;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class TiltTest {
	@Test
	public void accelerometerFillsTheSharedArrayTurnedWithTheScreen() {
		// The rotation and the accelerometer are set up before launch, so the manager finds a
		// sensor to register with and sees the 90 degree rotation.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		float[] shared = a.getGyroManager().getGyro();
		// Registration may finish after launch returns, so the event is sent only once the manager
		// listens, with up to 3 seconds allowed.
		GameHost.waitFor(() -> shadowOf(sensors).hasListener(a.getGyroManager()), 3000);

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 1f, 2f, 9.8f }).setTimestamp(1).build());
		// At 90 degrees x takes -y and y takes x, so (1, 2, 9.8) is stored as (-2, 1, 9.8), with z
		// unchanged.
		assertArrayEquals(new float[] { -2f, 1f, 9.8f }, shared, 0f);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
	}
}
