/*
 * Fills the profile header views from a User. run does this for ActivityFriendsInfoProfileEx
 * through its callback and finishes the activity on a NullPointerException. The static fillHeader
 * is also called by ProfileLoadCallback. Drawable names are built from lower-cased codes, so each
 * code seen must have a matching drawable.
 */
package com.daldavel.hub.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CountryFlag;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;

/**
 * 받아 온 프로필로 화면 위쪽 (제목, 이름, 한마디, 혈액형, 관계, 국가, 성별) 을 채운다
 */
final class ProfileMainFlipTask implements Runnable {

	private FriendProfileCallback callback;

	ProfileMainFlipTask(FriendProfileCallback parent) {
		callback = parent;
	}

	public final void run() {
		ActivityFriendsInfoProfileEx activity = callback.activity;
		try {
			fillHeader(activity.user, activity.titleView, activity.usernameView, activity.commentView,
					activity.bloodTypeView, activity.statusView, activity.countryView, activity.genderView);
		} catch (NullPointerException e) {
			activity.finish();
		}
	}

	static void fillHeader(User user, TextView titleView, TextView usernameView, TextView commentView,
			ImageView bloodTypeView, ImageView statusView, ImageView countryView, ImageView genderView) {
		titleView.setText(user.nickname);
		// The nickname goes into both the title and the username view.
		usernameView.setText(user.nickname);
		commentView.setText(user.comment == null ? "" : user.comment);
		// 혈액형 A / B / AB / O / U, 성별 M / F / U, 관계 none / added / request / requested / me
		bloodTypeView.setImageResource(Resource.R("R.drawable.hub_profile_bloodtype_" + code(user.bloodtype, "u")));
		// For example, gender "F" gives hub_profile_gender_f, and null or empty gives
		// hub_profile_gender_u.
		genderView.setImageResource(Resource.R("R.drawable.hub_profile_gender_" + code(user.gender, "u")));
		// A missing status falls back to "none", so the none drawable is used.
		statusView.setImageResource(Resource.R("R.drawable.hub_profile_status_" + code(user.status, "none")));
		// A null or empty country code leaves the country view as it was.
		if (user.countryCode != null && user.countryCode.length() > 0) {
			countryView.setImageDrawable(CountryFlag.getInstance().getDrawableWithCountry2Code(user.countryCode));
		}
	}

	private static String code(String value, String unknown) {
		// For example, "AB" becomes "ab", and null or "" becomes the fallback.
		return value == null || value.length() == 0 ? unknown : value.toLowerCase();
	}
}
