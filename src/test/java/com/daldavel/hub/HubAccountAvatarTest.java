/*
 * Drives the avatar flows of the hub's my info page against the hub server. Each test joins a new
 * account, opens my info, and acts as the picker, camera, gallery and crop by answering the
 * intents the page starts. Results go back to the tab group through AccountHub.answer. What the
 * server kept is read back by logging in again or by fetching the image URL.
 */
package com.daldavel.hub;

import static com.daldavel.hub.AccountHub.answer;
import static com.daldavel.hub.AccountHub.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldavel.GameHost;
import com.daldavel.hub.activity.ActivityAccountEditPubavatar;
import com.daldavel.hub.activity.ActivityMyInfo;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.httpclient.HttpClient;
import com.daldavel.hub.internal.CSHubInternal;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Avatars from my info: the public one from the hub's set or a photo, the private one; the server keeps what was chosen. */
@RunWith(RobolectricTestRunner.class)
public class HubAccountAvatarTest {

	/** A photo as the camera's crop hands it back: one colour. */
	private static Intent cropped(int color) {
		// The bitmap under the data extra is 60 by 60 and filled with one colour, so any pixel
		// later read from the stored avatar can be compared with that colour.
		Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		return new Intent().putExtra("data", photo);
	}

	@Test
	public void publicAvatarFromTheHubsSetThenFromAPhoto() {
		ActivityMyInfo myInfo = AccountHub.myInfo("ivan", "pass1234");
		myInfo.clickEditPublicAvatar(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);	// a game character
		Intent toPicker = started();
		// The picker is built from the intent my info started; the host records started activities
		// but does not create them.
		ActivityAccountEditPubavatar picker = Robolectric.buildActivity(ActivityAccountEditPubavatar.class, toPicker).setup().get();
		LinearLayout contents = (LinearLayout) picker.findViewById(R.id.hub_contents);
		GameHost.waitFor(() -> contents.getChildCount() > 0, 10000);
		// The grid is the second child of the first section the picker adds to its contents.
		GridView grid = (GridView) ((LinearLayout) contents.getChildAt(0)).getChildAt(1);
		String icon = (String) grid.getItemAtPosition(0);	// the icon of the game this user plays
		Bitmap onload = ((BitmapDrawable) picker.getResources().getDrawable(R.drawable.state_games_gameicon_onload)).getBitmap();
		GameHost.waitFor(() -> {	// the icon loaded from the server in place of the placeholder
			AccountHub.settle();
			return grid.getChildCount() > 0 && !((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap().sameAs(onload);
		}, 10000);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming makes the picker finish with a result intent, which is handed to the tab
		// group as the picker's answer.
		GameHost.waitFor(picker::isFinishing, 10000);
		answer(toPicker, shadowOf(picker).getResultIntent());
		assertEquals(icon, CSHubInternal.getInstance().getCurrentUser().pubavatar);
		assertNotNull(((BitmapDrawable) ((ImageView) myInfo.findViewById(R.id.iv_public)).getDrawable()).getBitmap());

		// a photo: the camera, then its crop, then the upload
		myInfo.clickEditPublicAvatar(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = started();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// The camera answers with no data, and the page then starts the crop. The cropped bitmap
		// starts the upload, whose stored URL contains /hub/image/pub_.
		answer(camera, null);
		Intent crop = started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		answer(crop, cropped(Color.rgb(200, 40, 40)));
		GameHost.waitFor(() -> CSHubInternal.getInstance().getCurrentUser().pubavatar.contains("/hub/image/pub_"), 10000);
		// Logging in again reads the user back from the server, so the red pixel shows that the
		// uploaded photo itself was stored.
		assertEquals(Color.rgb(200, 40, 40), AccountHub.loginAgain("ivan", "pass1234").getPubavatarBitmap().getPixel(5, 5));
		AccountHub.close();
	}

	@Test
	public void privateAvatarFromAPhotoOrThePublicOne() throws IOException, InterruptedException {
		ActivityMyInfo myInfo = AccountHub.myInfo("jade", "pass1234");
		// This is the private avatar the account got at join, so the wait below ends only once the
		// gallery photo has replaced it.
		String joined = CSHubInternal.getInstance().getCurrentUser().privavatar;
		myInfo.findViewById(R.id.iv_private).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);	// from the gallery
		Intent gallery = started();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		answer(gallery, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		Intent crop = started();
		answer(crop, cropped(Color.rgb(40, 40, 200)));
		String uploaded = "/hub/image/priv_";
		GameHost.waitFor(() -> !CSHubInternal.getInstance().getCurrentUser().privavatar.equals(joined), 10000);

		// a gallery that hands back the picture's file: the user's picture stays
		File mine = new File(Environment.getExternalStorageDirectory(), "DCIM/mine.jpg");
		// The file exists before the pick, so the check below shows that the page leaves the
		// user's own picture in place.
		mine.getParentFile().mkdirs();
		Files.write(mine.toPath(), new byte[] { 1 });
		String first = CSHubInternal.getInstance().getCurrentUser().privavatar;
		myInfo.findViewById(R.id.iv_private).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		answer(started(), new Intent().setData(Uri.fromFile(mine)));
		answer(started(), cropped(Color.rgb(40, 200, 40)));
		GameHost.waitFor(() -> !CSHubInternal.getInstance().getCurrentUser().privavatar.equals(first), 10000);
		assertTrue(mine.exists());

		myInfo.findViewById(R.id.iv_private).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);	// the public one
		CurrentUser me = CSHubInternal.getInstance().getCurrentUser();
		// Choosing the public avatar sets the private avatar to the same URL.
		GameHost.waitFor(() -> me.privavatar.equals(me.pubavatar), 10000);
		AccountHub.settle();
		assertNotNull(((BitmapDrawable) ((ImageView) myInfo.findViewById(R.id.iv_private)).getDrawable()).getBitmap());
		CurrentUser kept = AccountHub.loginAgain("jade", "pass1234");
		assertEquals(kept.pubavatar, kept.privavatar);

		// a photo, and the hub closes while it uploads: the upload ends without a crash, the photo file goes
		myInfo.findViewById(R.id.iv_private).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = started();
		// The camera intent names, under output, the file the camera is to write. One byte is
		// written there so the page finds a photo, and the test later checks that the file is
		// gone.
		File shot = new File(((Uri) camera.getParcelableExtra("output")).getPath());
		Files.write(shot.toPath(), new byte[] { 1 });	// the camera's photo
		answer(camera, null);
		crop = started();
		List<Throwable> crashes = new ArrayList<>();
		// Uncaught exceptions from the upload thread are collected instead of ending the run, and
		// the host's handler is put back in finally.
		Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			List<Thread> uploads = new ArrayList<>();
			synchronized (HttpClient.class) {	// the upload waits for its connection until my info is gone
				answer(crop, cropped(Color.rgb(200, 200, 40)));
				GameHost.waitFor(() -> {
					// A thread counts as an upload when its stack passes through ActivityMyInfo.
					for (Thread t : Thread.getAllStackTraces().keySet())
						if (Arrays.toString(t.getStackTrace()).contains(ActivityMyInfo.class.getName()))
							uploads.add(t);
					return !uploads.isEmpty();
				}, 5000);
				AccountHub.close();
			}
			// Leaving the synchronized block lets the uploads get their connection, and each gets
			// up to 10 seconds to end.
			for (Thread t : uploads)
				t.join(10000);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(host);
		}
		assertEquals("[]", crashes.toString());
		assertFalse(shot.exists());
		assertTrue(kept.privavatar.contains(uploaded));
	}

	@Test
	public void myInfoShowsMyAvatarsFromTheServerRounded() {
		ActivityMyInfo myInfo = AccountHub.myInfo("lena", "pass1234");
		CurrentUser me = CSHubInternal.getInstance().getCurrentUser();
		int[] ids = { R.id.iv_public, R.id.iv_private };
		String[] urls = { me.pubavatar, me.privavatar };
		for (int i = 0; i < 2; i++) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) myInfo.findViewById(ids[i])).getDrawable()).getBitmap();
			Bitmap served;	// the image as the server hands it out
			// The image is fetched straight from the URL in the user record, without going through
			// the hub's image loading.
			try (java.io.InputStream in = new java.net.URL(urls[i]).openStream()) {
				served = android.graphics.BitmapFactory.decodeStream(in);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			// The centre of the shown avatar must match the served image's pixel at (16, 16),
			// while the rounding leaves its top-left pixel fully transparent.
			assertEquals(served.getPixel(16, 16), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
			assertEquals(0, Color.alpha(shown.getPixel(0, 0)));	// a rounded corner
		}
		AccountHub.close();
	}

	@Test
	public void titleOpensTheQuickActionPopup() {
		ActivityMyInfo myInfo = AccountHub.myInfo("kurt", "pass1234");
		myInfo.findViewById(R.id.navigationTitle).performClick();
		// Clicking the title shows a popup window whose content holds three children.
		assertTrue(shadowOf(myInfo.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(3, ((LinearLayout) shadowOf(myInfo.getApplication()).getLatestPopupWindow().getContentView()).getChildCount());
		AccountHub.close();
	}
}
