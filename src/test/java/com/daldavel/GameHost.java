/*
 * Test harness shared across tests. It keeps one StubServer per JVM and launches an activity class
 * through Robolectric after resetting the hub's static state. It then calls the captured
 * WrapperRenderer's surface and frame callbacks from the test thread and drains the main looper.
 * frame depends on a prior launch of a WrapperActivity, because it uses the renderer captured by
 * that launch.
 */
package com.daldavel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.wrapper.WrapperActivity;
import com.daldavel.wrapper.WrapperRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The host's part of a run: the stand-in server, the launch, the GL thread's calls, idling, screenshots. */
public final class GameHost {
	/**
	 * Created on first use and reused by every later call in the same JVM.
	 */
	private static StubServer server;
	/**
	 * Renderer of the latest launched WrapperActivity; it is null before any such launch and is
	 * left unchanged by launches of other activity kinds.
	 */
	private static WrapperRenderer renderer;

	private GameHost() {
	}

	/**
	 * Synchronized so that concurrent first calls start only one server; a startup failure is
	 * rethrown unchecked.
	 */
	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		server.pointSettingsHere();
		return server;
	}

	public static <T extends Activity> ActivityController<T> launch(Class<T> variant) {
		// The server is brought up before the activity is built, so the activity's setup runs
		// after it.
		server();
		// each run is a new process: the hub's process-wide state starts afresh
		ReflectionHelpers.setStaticField(CSHubInternal.class, "instance", null);
		ReflectionHelpers.setStaticField(Dashboard.class, "open", false);
		ReflectionHelpers.setStaticField(Dashboard.class, "tabIndex", 0);
		ReflectionHelpers.setStaticField(Dashboard.class, "tabController", null);
		ReflectionHelpers.setStaticField(Dashboard.class, "callbacksRegistered", false);
		// as an installer would: the manifest's permissions are granted
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
		// setup() takes the activity through create, start, post-create, resume and becoming
		// visible.
		ActivityController<T> controller = Robolectric.buildActivity(variant).setup();
		T activity = controller.get();
		if (activity instanceof WrapperActivity) {
			try {
				// The renderer is a private field, read by reflection; if the field is missing, an
				// IllegalStateException fails the launch.
				Field f = WrapperActivity.class.getDeclaredField("wrapperRenderer");
				f.setAccessible(true);
				renderer = (WrapperRenderer) f.get(activity);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			View root = activity.getWindow().getDecorView();
			// The surface callbacks get null GL objects and the decor view's size, before any
			// frame is drawn.
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, root.getWidth(), root.getHeight());
		}
		idle();
		return controller;
	}

	/**
	 * Draws one frame on the test thread, then runs whatever was posted to the main looper.
	 */
	public static void frame() {
		renderer.onDrawFrame(null);
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks cond about every 20 ms and drains the main looper before each sleep, so UI-thread
	 * work can progress. It fails the test once the clock passes the deadline. The final idle runs
	 * work posted while cond became true.
	 */
	public static void waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out after " + ms + " ms");
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		idle();
	}

	public static File screenshot(Activity a, String name) {
		View v = a.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
		// still gets a 1 by 1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		// Written as target/<name>.png relative to the working directory; if that directory is
		// missing, FileOutputStream throws and the call fails.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return file;
	}
}
