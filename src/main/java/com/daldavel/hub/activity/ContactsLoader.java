/*
 * Reads the device contacts and sorts them into the address book screen's member and invite lists.
 * run() reads contacts and queries the server on the running thread. It then hands both lists to
 * the UI thread. There each contact is matched to a registered user by e-mail and added to one
 * adapter, both lists are refreshed, and each view changer shows its list or its empty page.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryType;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;

/**
 * 주소록을 읽고, 메일 주소로 허브 회원인 사람을 서버에 묻는다.
 * 회원은 회원 목록 (나와의 관계에 따른 상태) 에, 나머지는 초대 목록에 넣는다
 */
final class ContactsLoader implements Runnable {
	private ActivitySearchFriendsDevice activity;

	ContactsLoader(ActivitySearchFriendsDevice activity) {
		this.activity = activity;
	}

	public final void run() {
		final ArrayList<User> contacts = activity.getContacts(activity);
		StringBuilder emails = new StringBuilder();
		for (User contact : contacts) {
			// A contact without an e-mail is left out of the query but still reaches the invite
			// list below.
			if (contact.email != null) {
				// The '|' goes only between addresses, e.g. addresses a and b give "a|b".
				if (emails.length() > 0) {
					emails.append('|');
				}
				emails.append(contact.email);
			}
		}
		ArrayList<User> registered = new ArrayList<User>();
		// With no address the server is not asked, members stays empty and every contact becomes
		// an invite.
		if (emails.length() > 0) {
			CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
			registered = (ArrayList<User>) new RosemaryWSFriend().friendSearch(user, RosemaryType.RequestFrom.AddressBook, emails.toString()).get("registeredusers");
		}
		final ArrayList<User> members = registered;

		activity.runOnUiThread(new Runnable() {
			public void run() {
				for (User contact : contacts) {
					User member = null;
					for (User m : members) {
						// Matching ignores case. If several registered users share an address, the
						// last one in members wins.
						if (contact.email != null && contact.email.equalsIgnoreCase(m.email)) {
							member = m;
						}
					}
					// A contact with no registered match is added to the invite list.
					if (member == null) {
						activity.inviteAdapter.add(contact);
					} else if ("added".equals(member.status)) {
						// Each known status maps to a row state: added to STATE_ADDED, request to
						// STATE_CANCEL, requested to STATE_DENY_ACCEPT. Any other status uses the
						// adapter's default.
						activity.memberAdapter.add(member, FriendRequestListViewAdapter.STATE_ADDED);
					} else if ("request".equals(member.status)) {
						activity.memberAdapter.add(member, FriendRequestListViewAdapter.STATE_CANCEL);
					} else if ("requested".equals(member.status)) {
						activity.memberAdapter.add(member, FriendRequestListViewAdapter.STATE_DENY_ACCEPT);
					} else {
						activity.memberAdapter.add(member);
					}
				}
				// Both adapters are filled before one refresh each, instead of one per contact.
				activity.memberAdapter.notifyDataSetChanged();
				activity.inviteAdapter.notifyDataSetChanged();
				// 0: 비어 있음, 1: 목록
				activity.memberViewChanger.setDisplayedChild(activity.memberAdapter.getCount() > 0 ? 1 : 0);
				activity.inviteViewChanger.setDisplayedChild(activity.inviteAdapter.getCount() > 0 ? 1 : 0);
			}
		});
	}
}
