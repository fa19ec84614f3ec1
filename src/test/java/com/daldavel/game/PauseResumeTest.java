/*
 * Checks what the game activity gives up on pause and gets back on resume: the music stream
 * volume, the gyro sensor listener, the soft keyboard and the renderer state. The second test
 * pauses, resumes while the keyguard is in restricted input mode, pauses again and then unlocks.
 * It shows that the unlock receiver returns at once and that a later resume completes. State
 * changes are awaited with GameHost.waitFor instead of being asserted right after each call.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.inputmethod.InputMethodManager;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.wrapper.SoundManager;
import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.WrapperRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {
	@Test
	public void pauseAndResumeSwapVolumeSensorKeyboardAndRendererState() {
		ActivityController<MainActivityGoogle> c = GameHost.launch(MainActivityGoogle.class);
		MainActivity a = c.get();
		WrapperRenderer r = ReflectionHelpers.getField(a, "wrapperRenderer");
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		InputMethodManager ime = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The listener is awaited first, so the pause starts with the gyro listener registered.
		GameHost.waitFor(() -> shadowOf(sensors).hasListener(a.getGyroManager()), 3000);
		// 9 is the volume that resume must restore after pause sets the stream to 0.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		WrapperJinterface.ShowInputControls("name", 0);
		GameHost.idle();
		assertTrue(shadowOf(ime).isSoftInputVisible());

		// The keyboard is hidden by the time pause returns, so this is checked before any wait.
		c.pause();
		assertFalse(shadowOf(ime).isSoftInputVisible());
		GameHost.waitFor(() -> r.getRendererState() == WrapperRenderer.STATE_PAUSED, 5000);
		GameHost.waitFor(() -> !shadowOf(sensors).hasListener(a.getGyroManager()), 3000);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// After pause, SoundManager reports -1 for the current track.
		assertEquals(-1, SoundManager.getInstance().GetCurrentPlaying(true));

		c.resume();
		// Resume sets STATE_RESUME_START at once; STATE_RESUME comes later and is awaited for up
		// to 8 s.
		assertEquals(WrapperRenderer.STATE_RESUME_START, r.getRendererState());
		GameHost.waitFor(() -> r.getRendererState() == WrapperRenderer.STATE_RESUME, 8000);
		GameHost.waitFor(() -> shadowOf(sensors).hasListener(a.getGyroManager()), 3000);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		GameHost.waitFor(() -> shadowOf(ime).isSoftInputVisible(), 3000);
	}

	@Test
	public void unlockAfterPausingAgainWhileLockedLetsTheGameResume() throws Exception {
		ActivityController<MainActivityGoogle> c = GameHost.launch(MainActivityGoogle.class);
		WrapperRenderer r = ReflectionHelpers.getField(c.get(), "wrapperRenderer");
		KeyguardManager keyguard = (KeyguardManager) c.get().getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the keyguard count as locked for the first pause and resume.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		c.pause();
		GameHost.waitFor(() -> r.getRendererState() == WrapperRenderer.STATE_PAUSED, 5000);
		c.resume();	// while locked: the game waits for the unlock
		// A resume while locked leaves the game waiting; a non-null unlockReceiver field shows it
		// is waiting for the unlock.
		GameHost.waitFor(() -> ReflectionHelpers.getField(r, "unlockReceiver") != null, 8000);
		c.pause();
		GameHost.waitFor(() -> r.getRendererState() == WrapperRenderer.STATE_PAUSED, 5000);

		shadowOf(keyguard).setinRestrictedInputMode(false);
		BroadcastReceiver unlock = ReflectionHelpers.getField(r, "unlockReceiver");
		// The receiver runs on its own thread. If it blocked on the paused game, the thread would
		// still be alive after the join, and the test would fail instead of hanging.
		Thread receive = new Thread(() -> unlock.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_USER_PRESENT)));
		// A daemon thread, so a stuck receiver cannot keep the JVM running after the test.
		receive.setDaemon(true);
		receive.start();
		receive.join(3000);
		assertFalse(receive.isAlive());	// the unlock does not wait on the paused game
		c.resume();
		GameHost.waitFor(() -> r.getRendererState() == WrapperRenderer.STATE_RESUME, 8000);
	}
}
