/*
 * Walks one account through the two-step sign-up from the login page: step 1 checks age, password
 * and e-mail on the page or against the server, then a confirmation dialog sends the join; step 2
 * takes region, birthday, gender and phone and saves them. The activities the game would start are
 * built by hand from the intents that AccountHub.started returns, and results are passed back with
 * receiveResult. Each expected refusal adds one toast, so toastAfter is given an index one higher
 * each time, counted from the count taken before the first confirm. Finally the new account logs
 * in through HubConstant and its stored fields are compared.
 */
package com.daldavel.hub;

import static com.daldavel.hub.AccountHub.started;
import static com.daldavel.hub.AccountHub.text;
import static com.daldavel.hub.AccountHub.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daldavel.GameHost;
import com.daldavel.host.HubEngine;
import com.daldavel.hub.activity.ActivityJoin;
import com.daldavel.hub.activity.ActivityJoinAdditional;
import com.daldavel.hub.activity.ActivityLogin;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.hub.api.CSHubType.HubEventType;
import com.daldavel.hub.api.resource.CountryFlag;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSAuth;
import com.daldavel.hub.util.Util;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up from the login page: step 1's checks, the server's answers and step 2's profile; the new account logs in. */
@RunWith(RobolectricTestRunner.class)
public class HubAccountJoinTest {

	@Test
	public void signUpInTwoStepsThenLogIn() throws IOException {
		AccountHub.startGame();
		AccountHub.open(0);
		((ActivityLogin) AccountHub.page()).clickBtnJoin(null);
		ActivityJoin join;
		synchronized (AccountHub.game.getAssets()) {	// the nickname's loader gets going only once the page is on screen
			join = Robolectric.buildActivity(ActivityJoin.class, started()).setup().get();
		}
		EditText email = (EditText) join.findViewById(R.id.editText_email), password = (EditText) join.findViewById(R.id.editText_password),
				nickname = (EditText) join.findViewById(R.id.editText_username);
		GameHost.waitFor(() -> nickname.getText().toString().startsWith("guest"), 10000);	// the server's free nickname
		// Opening step 1 should already have reported the register-begin event, which
		// HubEngine.heard records by its ordinal.
		assertTrue(HubEngine.heard.contains("event " + HubEventType.HubEventType_LoginRegisterBegin.ordinal()));

		// the terms, and the under-age consent: declined, the age choice is cleared
		join.findViewById(R.id.policyText).performClick();
		// Tapping the terms text opens the policy dialog; its positive button closes it.
		assertEquals(join.getString(R.string.HUB_JOIN_MODAL_POLICY_SUBJECT), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		((RadioButton) join.findViewById(R.id.age_under)).setChecked(true);
		// Choosing under-age opens the consent dialog at once; declining it must uncheck the age
		// group, which getCheckedRadioButtonId reports as -1.
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(join.getString(R.string.HUB_JOIN_MODAL_PRIVACY_TITLE), shadowOf(consent).getTitle());
		consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.idle();
		RadioGroup age = (RadioGroup) join.findViewById(R.id.radioBtnGroup);
		assertEquals(-1, age.getCheckedRadioButtonId());

		// mistakes: no age, a short password, an e-mail already taken
		Button confirm = new Button(join);
		// The same confirm button is reused, and each refusal adds one toast, so toastAfter gets
		// toasts, toasts + 1 and so on.
		email.setText("dana@example.com");
		password.setText("dana123");
		nickname.setText("dana");
		int toasts = ShadowToast.shownToastCount();
		join.clickBtnJoinConfirm(confirm);
		// With no age checked, the screen refuses before any other check.
		assertEquals(join.getString(R.string.HUB_ERRORMSG_JOIN_AGE_001), toastAfter(toasts));
		age.check(R.id.age_over);
		// Three characters is too short for the screen's password check.
		password.setText("abc");
		join.clickBtnJoinConfirm(confirm);
		assertEquals(join.getString(R.string.HUB_ERRORMSG_JOIN_PASSWORD_002), toastAfter(toasts + 1));
		password.setText("dana123");
		// An e-mail the server already holds is refused with the server's text.
		email.setText("alice@example.com");
		join.clickBtnJoinConfirm(confirm);
		assertEquals("This email is already in use.", toastAfter(toasts + 2));

		// all free: the confirmation shows what will be sent; someone takes the nickname meanwhile: the join answers for that field
		email.setText("dana@example.com");
		// With every field accepted, the confirmation dialog shows the e-mail and nickname that
		// will be sent.
		join.clickBtnJoinConfirm(confirm);
		assertEquals("dana@example.com", text(confirmation("dana"), R.id.textView_policy_email));
		// Takes the nickname on the server after the check has passed, so the join request itself
		// has to report the conflict.
		new RosemaryWSAuth().setJoin("dana", "someone@example.com", Util.getMD5Hash("x1234"), "1");
		confirmation("dana").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		assertEquals("This username is already in use.", toastAfter(toasts + 3));

		// A new nickname needs a new check and a new confirmation dialog, which confirmation finds
		// by that nickname.
		nickname.setText("dana2");
		join.clickBtnJoinConfirm(confirm);
		confirmation("dana2").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		// A successful join starts step 2; its intent is taken and the activity is built by hand
		// below.
		GameHost.waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
		Intent toStep2 = started();
		GameHost.waitFor(() -> HubEngine.heard.contains("event " + HubEventType.HubEventType_LoginRegisterComplete.ordinal()), 5000);

		// step 2: the device's country and calling code, the over-age default birthday
		ActivityJoinAdditional more = Robolectric.buildActivity(ActivityJoinAdditional.class, toStep2).setup().get();
		// Step 2 starts from the device's country and calling code and from 1 January 1970 for an
		// over-age user, shown day first with padded fields.
		assertEquals("United States", text(more, R.id.editText_Region));
		assertEquals("(+1)", text(more, R.id.editText_phonenumber));
		assertEquals(" 1. 1.1970", text(more, R.id.editText_Birth));
		more.chooseRegion(new Button(more));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(CountryFlag.getInstance().getIndexByCountryname("South Korea"));
		assertEquals("South Korea", text(more, R.id.editText_Region));
		more.chooseBirth(null);
		// Month 4 is May for the zero-based picker, shown as "17. 5.1990".
		AccountHub.pickDate(1990, 4, 17);
		assertEquals("17. 5.1990", text(more, R.id.editText_Birth));
		((RadioGroup) more.findViewById(R.id.radioBtnGroup_gender)).check(R.id.gender_f);
		EditText phone = (EditText) more.findViewById(R.id.editText_phonenumber);
		// The x in the number makes the screen refuse before any request.
		phone.setText("(+82)10-12x4");
		more.clickBtnSave(new Button(more));
		assertEquals(more.getString(R.string.HUB_ERRORMSG_JOIN_PHONENUMBER_003), toastAfter(toasts + 4));
		phone.setText("(+82)10-1234");
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);	// answers with nothing
		empty.createContext("/", ex -> {
			// A length of -1 sends the 200 status with no body, so the save gets an empty answer
			// and shows the unknown-error toast.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		empty.start();
		// hubUrl returns the address in use, which the finally block puts back so later calls
		// reach the hub server again.
		String live = AccountHub.hubUrl("http://127.0.0.1:" + empty.getAddress().getPort() + "/hub");
		try {
			more.clickBtnSave(new Button(more));
			assertEquals(more.getString(R.string.HUB_ERROR_UNKNOWN_ERROR), toastAfter(toasts + 5));
		} finally {
			AccountHub.hubUrl(live);
			empty.stop(0);
		}
		Locale device = Locale.getDefault();
		Locale.setDefault(new Locale("ar"));	// a phone in Arabic, whose numbers have their own digits
		try {
			// This save runs under the Arabic locale, and the login below checks the birthday and
			// phone were still stored with Western digits.
			more.clickBtnSave(new Button(more));
		} finally {
			Locale.setDefault(device);
		}
		// A successful save finishes step 2 with RESULT_OK, and handing that result to step 1 must
		// finish it too.
		GameHost.waitFor(more::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
		shadowOf(join).receiveResult(toStep2, Activity.RESULT_OK, shadowOf(more).getResultIntent());
		assertTrue(join.isFinishing());

		// the account holds what was given
		HubConstant.HubLogin("dana2", "dana123", 31);
		// Waits for callback id 31, the id passed to HubLogin, with result 0.
		GameHost.waitFor(() -> HubEngine.heard.contains("callback 31 0"), 10000);
		CurrentUser me = CSHubInternal.getInstance().getCurrentUser();
		// F comes from the gender radio choice, KR from South Korea, and the picked birthday is
		// stored as 1990-05-17.
		assertEquals("dana2 F KR 1990-05-17 (+82)10-1234", me.nickname + " " + me.gender + " " + me.countryCode + " " + me.birthday + " " + me.phonenumber);
		AccountHub.close();
	}

	/** The join confirmation, once the checks have passed for this nickname. */
	private static AlertDialog confirmation(String nickname) {
		// Waits until the latest dialog is the confirmation for this nickname, so an older one for
		// another nickname is never returned; the null check skips dialogs without the username
		// field.
		GameHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView_policy_username) != null
				&& text(ShadowDialog.getLatestDialog(), R.id.textView_policy_username).equals(nickname), 10000);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
