/*
 * Launches each variant activity in turn and checks the game setup every variant shares: a
 * GLSurfaceView, the keep-screen-on flag, MainActivity's static isKor, package name and more-games
 * URL, and the hub constants and instance. GameHost.launch resets the hub's statics before each
 * launch, so each row's hub checks reflect only that row's launch.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.WindowManager;

import com.daldavel.GameHost;
import com.daldavel.hub.R;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.hub.internal.CSHubInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	// variant, isKor, custom package name (null: the app's own), more-games URL (null: the default)
	private static final Object[][] VARIANTS = {
		{ com.daldavel.HG.MainActivityGoogle.class, false, "com.daldavel.heavygunner.normal.paidfull.google.global.android.common", "http://m.games.example/r?c=826" },
		{ com.daldavel.HG.MainActivityTStore.class, true, "com.daldavel.heavygunner.normal.paidfull.tstore.kr.android.common", "http://m.games.example/r?c=826" },
		{ com.daldavel.HGFULLOZ.MainActivity.class, true, null, null },
		{ com.daldavel.heavygunner.free.full.samsungapps.kr.android.samsungdevice.MainActivity.class, true, null, "http://m.games.example/ko/main/android/samsung" },
		{ com.daldavel.heavygunner.normal.paidfull.amazon.global.android.common.MainActivity.class, false, null, null },
		{ com.daldavel.heavygunner.normal.paidfull.logia.global.android.common.MainActivity.class, false, null, null },
		{ com.daldavel.hg3d.normal.freefull.samsungapps.global.android.samsung.MainActivity.class, false, null, "http://m.publisher.example/ko/main/android/samsung" },
		{ com.daldavel.hg3d.normal.paidfull.lgworld.global.android.lg.MainActivity.class, false, null, "http://m.publisher.example/ko/main/android/samsung" },
		{ com.daldavel.hg3d.normal.paidfull.olleh.kr.android.common.MainActivity.class, true, null, null },
		{ com.daldavel.hg3d.sixpack.paidfull.oz.kr.andorid.common.MainActivity.class, true, null, null },
	};

	@Test
	@SuppressWarnings("unchecked")
	public void everyVariantStartsTheGameWithItsOwnSettings() {
		// All rows run in one test; the first failing row stops the loop, and the isKor assertion
		// names that row's class.
		for (Object[] v : VARIANTS) {
			Activity a = GameHost.launch((Class<? extends Activity>) v[0]).get();
			// A null package column means the launched activity's own package name is expected.
			String pkg = v[2] == null ? a.getPackageName() : (String) v[2];
			assertTrue(a.findViewById(R.id.glsurfaceview) instanceof GLSurfaceView);
			assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			assertEquals(v[0].toString(), v[1], MainActivity.isKor);
			assertEquals(pkg, MainActivity.getCustomPackageName());
			// A null URL column expects the shared default address.
			assertEquals(v[3] == null ? "http://www.gamestudio.example/" : v[3], MainActivity.getMoreGamesURL());
			// The hub's application id must equal the package name expected above.
			assertEquals(pkg, HubConstant.APPID);
			assertEquals(a, HubConstant.mainActivity);
			assertNotNull(CSHubInternal.getInstance());
		}
	}
}
