/*
 * Drives each account-edit screen reachable from my info through the save helper, which opens the
 * screen, lets a lambda fill its fields, calls clickBtnSave by reflection and waits until either
 * my info is current again or a new toast appears. An empty result means the edit went through;
 * any other result is the toast text, after which the edit screen is backed out so the next save
 * starts from my info. Each test logs one account in with AccountHub.myInfo, checks the fields on
 * my info after successful saves, and reads the stored values back through AccountHub.loginAgain.
 */
package com.daldavel.hub;

import static com.daldavel.hub.AccountHub.page;
import static com.daldavel.hub.AccountHub.text;
import static com.daldavel.hub.AccountHub.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldavel.GameHost;
import com.daldavel.hub.activity.ActivityAccountEditAuth;
import com.daldavel.hub.activity.ActivityAccountEditBirthday;
import com.daldavel.hub.activity.ActivityAccountEditBloodtype;
import com.daldavel.hub.activity.ActivityAccountEditComment;
import com.daldavel.hub.activity.ActivityAccountEditEmail;
import com.daldavel.hub.activity.ActivityAccountEditGender;
import com.daldavel.hub.activity.ActivityAccountEditPassword;
import com.daldavel.hub.activity.ActivityAccountEditPhone;
import com.daldavel.hub.activity.ActivityAccountEditRegion;
import com.daldavel.hub.activity.ActivityMyInfo;
import com.daldavel.hub.api.resource.CountryFlag;
import com.daldavel.hub.api.resource.CurrentUser;

import java.util.Locale;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each field edit from my info: the screen's own check, the server's answer, my info and the server showing the new value. */
@RunWith(RobolectricTestRunner.class)
public class HubAccountEditTest {
	/**
	 * The my info page of the running test; save compares the current page against this instance,
	 * so it must be set before the first save call.
	 */
	private ActivityMyInfo myInfo;

	/** Opens an edit screen from my info, fills it in and saves; "" when my info shows again, else the toast. */
	private <T extends Activity> String save(Consumer<View> open, Class<T> type, Consumer<T> fill) {
		// Opens the edit screen without a view argument; waitPage then returns the page of the
		// requested type.
		open.accept(null);
		T edit = AccountHub.waitPage(type);
		fill.accept(edit);
		// Toast count before saving, passed to toastAfter so a toast left by an earlier save is
		// not taken as this save's answer.
		int toasts = ShadowToast.shownToastCount();
		try {
			// Looked up by name so one helper serves every edit screen; a screen without a public
			// clickBtnSave(View) makes getMethod throw, which comes out as IllegalStateException.
			type.getMethod("clickBtnSave", View.class).invoke(edit, new Button(edit));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// A saved edit returns to my info while a refused one shows a toast; whichever happens
		// first within ten seconds ends the wait.
		GameHost.waitFor(() -> page() == myInfo || ShadowToast.shownToastCount() > toasts, 10000);
		if (page() == myInfo)
			return "";
		String toast = toastAfter(toasts);
		// Backs out of the refused edit so the next save call again starts from my info.
		edit.onBackPressed();
		AccountHub.waitPage(ActivityMyInfo.class);
		return toast;
	}

	/**
	 * Sets a field's text by id directly, with no key events; the cast requires a TextView or a
	 * subclass such as EditText.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	@Test
	public void emailAndPasswordNeedTheRightPassword() {
		myInfo = AccountHub.myInfo("erin", "erin1234");
		Consumer<ActivityAccountEditEmail> email = e -> {
			type(e, R.id.editText_email, "erin@example.org");
			type(e, R.id.editText_confirm_email, "erin@example.net");
			type(e, R.id.editText_password, "erin1234");
		};
		// The confirmation address differs from the address, so the screen refuses with its own
		// error string.
		assertEquals(myInfo.getString(R.string.HUB_ERRORMSG_ACCOUNTEDIT_EMAIL_001), save(myInfo::clickEditEmail, ActivityAccountEditEmail.class, email));
		// The addresses now match but the password is wrong, so the refusal text is the server's
		// message.
		assertEquals("The password is wrong.", save(myInfo::clickEditEmail, ActivityAccountEditEmail.class, email.andThen(e -> {
			type(e, R.id.editText_confirm_email, "erin@example.org");
			type(e, R.id.editText_password, "erin9999");
		})));
		// Each attempt starts from the base filler, and andThen overrides only the fields that
		// change; here only the confirmation is corrected.
		assertEquals("", save(myInfo::clickEditEmail, ActivityAccountEditEmail.class, email.andThen(e -> type(e, R.id.editText_confirm_email, "erin@example.org"))));
		assertEquals("erin@example.org", text(myInfo, R.id.editText_email));

		Consumer<ActivityAccountEditPassword> password = p -> {
			type(p, R.id.editText_before_password, "erin1234");
			type(p, R.id.editText_after_password, "erin5678");
			type(p, R.id.editText_after_password_confirm, "erin5679");
		};
		// The two new passwords differ in their last digit, so the screen refuses.
		assertEquals("Not equal new passwords", save(myInfo::clickEditPassword, ActivityAccountEditPassword.class, password));
		assertEquals("", save(myInfo::clickEditPassword, ActivityAccountEditPassword.class, password.andThen(p -> type(p, R.id.editText_after_password_confirm, "erin5678"))));
		// Logging in with the new e-mail and the new password shows both edits were stored.
		assertEquals("erin", AccountHub.loginAgain("erin@example.org", "erin5678").nickname);
		AccountHub.close();
	}

	@Test
	public void birthdayRegionPhoneAndComment() {
		myInfo = AccountHub.myInfo("finn", "finn1234");
		Locale device = Locale.getDefault();
		Locale.setDefault(new Locale("ar"));	// a phone in Arabic, whose numbers have their own digits
		try {
			assertEquals("", save(myInfo::clickEditBirthday, ActivityAccountEditBirthday.class, b -> {
				assertEquals("1970-01-01", text(b, R.id.editText_Birthday));
				b.clickEditBirthday(null);
				// pickDate(1988, 1, 29) shows up as 1988-02-29, so the month argument is
				// zero-based; the leap day also checks that no day is lost.
				AccountHub.pickDate(1988, 1, 29);
			}));
		} finally {
			// Restored in finally so a failed assertion cannot leave the Arabic locale set for the
			// rest of the run.
			Locale.setDefault(device);
		}
		// My info shows the date with Western digits even though the picker ran under the Arabic
		// locale.
		assertEquals("1988-02-29", text(myInfo, R.id.editText_birthday));

		assertEquals("", save(myInfo::clickEditRegion, ActivityAccountEditRegion.class, r -> {
			r.clickEditRegion(new Button(r));
			// The region list follows CountryFlag's order, so the item to click is looked up by
			// country name rather than written as a fixed index.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(CountryFlag.getInstance().getIndexByCountryname("Japan"));
		}));
		assertEquals("Japan", text(myInfo, R.id.editText_region));

		// A number containing letters is refused by the screen with the sign-up flow's phone error
		// string.
		assertEquals(myInfo.getString(R.string.HUB_ERRORMSG_JOIN_PHONENUMBER_003),
				save(myInfo::clickEditPhone, ActivityAccountEditPhone.class, p -> type(p, R.id.editText_phone, "090-ab")));
		assertEquals("", save(myInfo::clickEditPhone, ActivityAccountEditPhone.class, p -> type(p, R.id.editText_phone, "(+81)90-1111")));
		assertEquals("(+81)90-1111", text(myInfo, R.id.editText_phonenumber));

		assertEquals("", save(myInfo::clickEditComment, ActivityAccountEditComment.class, c -> {
			// The counter shows characters used out of 50 and follows the text: "hello there" has
			// 11 characters, giving 11/50.
			assertEquals("0/50", text(c, R.id.tv_character));
			type(c, R.id.editText_comment, "hello there");
			assertEquals("11/50", text(c, R.id.tv_character));
		}));
		assertEquals("hello there", text(myInfo, R.id.tv_comment));

		CurrentUser kept = AccountHub.loginAgain("finn", "finn1234");
		// My info shows the country name, while the stored user holds the code JP for the same
		// choice.
		assertEquals("1988-02-29 JP (+81)90-1111 hello there", kept.birthday + " " + kept.countryCode + " " + kept.phonenumber + " " + kept.comment);
		AccountHub.close();
	}

	@Test
	public void visibilityGenderAndBloodTypeFromTheirLists() {
		myInfo = AccountHub.myInfo("gale", "gale1234");
		assertEquals("", save(myInfo::clickEditAuth, ActivityAccountEditAuth.class, a -> {
			a.clickEditAuth(null);
			// Item 1 of the visibility list is the friends-only choice, read back later as auth 1.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		}));
		assertEquals(myInfo.getString(R.string.HUB_MYINFO_TEXT_AUTH_FRIENDONLY), text(myInfo, R.id.editText_auth));

		assertEquals("", save(myInfo::clickEditGender, ActivityAccountEditGender.class, g -> {
			g.clickEditGender(null);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		}));
		assertEquals(myInfo.getString(R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_WOMAN), text(myInfo, R.id.editText_gender));
		// After a gender is saved, the gender cell on my info no longer takes clicks.
		assertFalse(myInfo.findViewById(R.id.hub_myinfo_cell_gender).isClickable());	// set once only

		assertEquals("", save(myInfo::clickEditBloodtype, ActivityAccountEditBloodtype.class, b -> {
			b.clickEditBloodtype(null);
			// Item 2 of the blood type list is AB.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		}));
		assertEquals(myInfo.getString(R.string.HUB_MYINFO_TEXT_BLOODTYPE_AB), text(myInfo, R.id.editText_bloodtype));

		CurrentUser kept = AccountHub.loginAgain("gale", "gale1234");
		// The values read back: auth 1 for friends only, F for the second gender item, and AB.
		assertEquals("1 F AB", kept.auth + " " + kept.gender + " " + kept.bloodtype);
		AccountHub.close();
	}
}
