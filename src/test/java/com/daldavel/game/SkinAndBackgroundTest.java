/*
 * Drives the bands that fill the screen around a game area smaller than the screen, and also the
 * splash background image. It shrinks the screen size the wrapper reports, then reads each band
 * view's visibility and size after each skin property. The wrapper keeps the size across static
 * calls, so the real size is put back at the end.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.hub.R;
import com.daldavel.wrapper.WrapperJinterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinAndBackgroundTest {
	@Test
	public void bandsCoverWhatTheGameDoesNotAndTheSplashShows() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		int w = WrapperJinterface.GetRealScreenWidth(), h = WrapperJinterface.GetRealScreenHeight();
		View top = a.findViewById(R.id.Skin_for_CENTER_TOP), bottom = a.findViewById(R.id.Skin_for_CENTER_BOTTOM);
		View left = a.findViewById(R.id.Skin_for_CENTER_LEFT), right = a.findViewById(R.id.Skin_for_CENTER_RIGHT);

		// The game is 80 px shorter than the screen, and property 1 puts the whole gap in the
		// bottom band, with no top band and no side bands.
		WrapperJinterface.SetScreenSize(w, h - 80);
		a.setSkinProperty(1);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(80, bottom.getLayoutParams().height);
		assertEquals(View.GONE, left.getVisibility());

		// Here 40 px of width and 80 px of height are left over. Property 2 splits them: 40 px at
		// the top and 40 px at the bottom, with the right band 20 px wide. Property 3 gives all 80
		// px to the top band and shows no right band.
		WrapperJinterface.SetScreenSize(w - 40, h - 80);
		a.setSkinProperty(2);
		assertEquals(40, top.getLayoutParams().height);
		assertEquals(40, bottom.getLayoutParams().height);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(20, right.getLayoutParams().width);
		a.setSkinProperty(3);
		assertEquals(80, top.getLayoutParams().height);
		assertEquals(View.GONE, right.getVisibility());

		// the download view then sits next to the bands
		a.InitializeExitButton();
		assertEquals(R.id.Skin_for_CENTER_TOP,
				((RelativeLayout.LayoutParams) a.findViewById(R.id.DView_Exit_Btn).getLayoutParams()).getRules()[RelativeLayout.BELOW]);

		ImageView bg = a.findViewById(R.id.image_bg);
		a.initializeBackgroundImage();
		GameHost.idle();
		assertEquals(View.VISIBLE, bg.getVisibility());
		assertNotNull(bg.getDrawable());
		// Properties 3 and 9 both leave the image scaled with FIT_END.
		a.setBackgroundImageProperty(3);
		assertEquals(ImageView.ScaleType.FIT_END, bg.getScaleType());
		a.setBackgroundImageProperty(9);
		assertEquals(ImageView.ScaleType.FIT_END, bg.getScaleType());
		a.dismissBackgroundImage();
		assertEquals(View.GONE, bg.getVisibility());
		WrapperJinterface.SetScreenSize(w, h);
	}
}
