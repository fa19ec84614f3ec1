/*
 * Handles the result of a profile fetch for ActivityFriendsInfoProfile. onSuccess first makes a
 * rounded avatar from the HTTP client's cache on the calling thread. It then, on the UI thread,
 * stores the user, sets loaded to whether they are already a friend and fills the header through
 * ProfileMainFlipTask.fillHeader. It also picks the friend-button page and fills the games and
 * friends lists, each capped at three rows. onFail dismisses the progress dialog and finishes the
 * activity.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendProfile;
import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.httpclient.HttpClient;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.util.Util;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 이전 세대 프로필 화면: 받아 온 프로필로 머리, 친구 버튼, 게임 3개와 친구 3개 목록을 채운다
 */
final class ProfileLoadCallback implements AsyncDelegateFriendProfile {

	private ActivityFriendsInfoProfile activity;

	ProfileLoadCallback(ActivityFriendsInfoProfile parent) {
		activity = parent;
	}

	public void onFail(Object obj, String errorcode, String errormsg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UIAssistance.dismissProgressDialog();
				activity.finish();
			}
		});
	}

	public void onSuccess(final User owner, final ArrayList<User> friends, final int friendsCount, final ArrayList<GameItem> games, final int gamesCount) {
		Bitmap avatar = null;
		try {
			// Any exception here leaves avatar null, so the avatar view keeps whatever it showed
			// before.
			avatar = Util.setRoundedCornerBitmap(HttpClient.getRosemaryHttp().getCachedBitmap(owner.pubavatar), 11.0F, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Copied into a final local so the UI-thread Runnable can read it.
		final Bitmap avatarBitmap = avatar;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UIAssistance.dismissProgressDialog();
				try {
					activity.user = owner;
					// loaded holds whether owner.uid is already in the current user's friends.
					activity.loaded = CSHubInternal.getInstance().getCurrentUser().getFriendsManager().isFriend(owner.uid);
					if (avatarBitmap != null) {
						activity.avatarView.setImageBitmap(avatarBitmap);
					}
					ProfileMainFlipTask.fillHeader(owner, activity.titleView, activity.usernameView, activity.commentView,
							activity.bloodTypeView, activity.statusView, activity.countryView, activity.genderView);
					activity.statusBarView.setText(activity.getString(com.daldavel.hub.api.resource.Resource.R("R.string.HUB_MYINFO_STATUS_BAR_3"), owner.nickname));

					// 친구 버튼: 1 추가, 2 삭제, 3 나
					if ("me".equals(owner.status)) {
						activity.friendBtnFlipper.setDisplayedChild(3);
					} else if ("added".equals(owner.status) || "request".equals(owner.status)) {
						activity.friendBtnFlipper.setDisplayedChild(2);
					} else {
						activity.friendBtnFlipper.setDisplayedChild(1);
					}

					activity.gamesAdapter.listData.clear();
					activity.gamesAdapter.listData.addAll(games);
					// Only the first three games show, whatever the full count is.
					activity.gamesAdapter.setMaxCount(3);
					activity.gamesList.setAdapter(activity.gamesAdapter);
					// The list page is shown when there are games, and the empty page when there
					// are none.
					activity.gamesFlipper.setDisplayedChild(games.size() > 0 ? 1 : 0);

					activity.friendsAdapter.listData.clear();
					activity.friendsAdapter.listData.addAll(friends);
					activity.friendsAdapter.setMaxCount(3);
					activity.friendsList.setAdapter(activity.friendsAdapter);
					// Child 1 is shown for a non-empty friends list and child 0 for an empty one.
					activity.friendsFlipper.setDisplayedChild(friends.size() > 0 ? 1 : 0);
				} catch (NullPointerException e) {
					// A NullPointerException while filling the views finishes the activity.
					activity.finish();
				}
			}
		});
	}
}
