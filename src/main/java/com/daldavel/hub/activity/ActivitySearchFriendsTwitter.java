/*
 * Finds friends through Twitter. A stored access token (acToken / acTokenSecret) is loaded on a
 * worker thread; when it works, the user's Twitter friends are asked for and the hub is asked
 * which of them are members. Members are listed with a request button, the others with an invite
 * button. The post button writes a status (140 characters at most). Without a usable token the
 * login button shows; login asks Twitter for a request token through twitter4j and opens its
 * authorization page in the browser, whose callback (CALLBACK_URL, to this singleTask screen)
 * brings the verifier that is exchanged for the access token, stored and used as above.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryType;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;

import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class ActivitySearchFriendsTwitter extends Activity {

	static final String CALLBACK_URL = "hubtwitter://callback";

	Twitter twitter;
	RequestToken requestToken;

	View socialBody;
	View loginButton;
	View logoutButton;
	View postButton;
	View socialFooter;
	View memberFooter;

	ListView socialListView;
	ListView memberListView;
	FriendRequestListViewAdapter socialAdapter;
	FriendRequestListViewAdapter memberAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Resource.R("R.layout.hub_activity_search_friends_twitter"));

		socialBody = findViewById(Resource.R("R.id.hub_tw_social_body"));
		loginButton = findViewById(Resource.R("R.id.hub_tw_btn_login"));
		logoutButton = findViewById(Resource.R("R.id.hub_tw_btn_logout"));
		postButton = findViewById(Resource.R("R.id.hub_tw_btn_post"));
		socialFooter = findViewById(Resource.R("R.id.hub_tw_social_empty"));
		memberFooter = findViewById(Resource.R("R.id.hub_tw_member_empty"));
		socialListView = (ListView) findViewById(Resource.R("R.id.hub_tw_lv_social"));
		memberListView = (ListView) findViewById(Resource.R("R.id.hub_tw_lv_member"));

		socialAdapter = new FriendRequestListViewAdapter(this, FriendRequestListViewAdapter.STATE_INVITE, Resource.R("R.layout.hub_item_friend_request_to_you_cell"));
		memberAdapter = new FriendRequestListViewAdapter(this, FriendRequestListViewAdapter.STATE_REQUEST, Resource.R("R.layout.hub_item_friend_request_to_you_cell"));
		socialListView.setAdapter(socialAdapter);
		memberListView.setAdapter(memberAdapter);

		twitter = new TwitterFactory().getInstance();

		runOnUiThread(new ShowLoadingDialogTask(this));
		new Thread(new LoadTwitterTokenTask(this)).start();
	}

	/**
	 * Runs on a worker thread once the access token is set: the Twitter friends' ids go to the hub
	 * as one '|'-joined search, members fill the member list and the rest the invite list.
	 */
	void registerTwitterAccount() throws Exception {
		IDs ids = twitter.getFriendsIDs(-1);
		StringBuilder query = new StringBuilder();
		final ArrayList<User> social = new ArrayList<User>();
		for (long id : ids.getIDs()) {
			if (query.length() > 0) {
				query.append('|');
			}
			query.append(id);
			User user = new User();
			user.uid = String.valueOf(id);
			user.nickname = String.valueOf(id);
			social.add(user);
		}
		CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
		final ArrayList<User> members = (ArrayList<User>) new RosemaryWSFriend().friendSearch(currentUser, RosemaryType.RequestFrom.Twitter, query.toString()).get("registeredusers");
		for (User member : members) {
			for (int i = social.size() - 1; i >= 0; i--) {
				if (social.get(i).uid.equals(member.email)) {
					social.remove(i);
				}
			}
		}
		runOnUiThread(new Runnable() {
			public void run() {
				socialAdapter.set(social);
				memberAdapter.set(members);
				socialAdapter.notifyDataSetChanged();
				memberAdapter.notifyDataSetChanged();
			}
		});
		runOnUiThread(new HideEmptyListsTask(this, social, members));
		runOnUiThread(new ShowTwitterContentTask(this));
	}

	public void clickLogin(View view) {
		twitter = new TwitterFactory().getInstance();
		new Thread(new Runnable() {
			public void run() {
				try {
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL())));
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							UIAssistance.showToast(ActivitySearchFriendsTwitter.this, getString(Resource.R("R.string.HUB_FINDFRIENDS_TWITTER_LOGIN_FAIL")));
						}
					});
				}
			}
		}).start();
	}

	/** The browser's callback: a verifier when the user allowed the sign-in, none when refused. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final Uri callback = intent.getData();
		new Thread(new Runnable() {
			public void run() {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, callback.getQueryParameter("oauth_verifier"));
					LocalStorage.setDataValueWithKey(ActivitySearchFriendsTwitter.this, "acToken", accessToken.getToken());
					LocalStorage.setDataValueWithKey(ActivitySearchFriendsTwitter.this, "acTokenSecret", accessToken.getTokenSecret());
					new LoadTwitterTokenTask(ActivitySearchFriendsTwitter.this).run();
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							UIAssistance.showToast(ActivitySearchFriendsTwitter.this, getString(Resource.R("R.string.HUB_FINDFRIENDS_TWITTER_LOGIN_FAIL")));
						}
					});
				}
			}
		}).start();
	}

	public void clickLogout(View view) {
		LocalStorage.removeDataValueWithKey(this, "acToken");
		LocalStorage.removeDataValueWithKey(this, "acTokenSecret");
		twitter = new TwitterFactory().getInstance();
		runOnUiThread(new ResetTwitterViewsTask(this));
	}

	public void clickPost(View view) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText statusInput = new EditText(this);
		TextView counter = new TextView(this);
		statusInput.addTextChangedListener(new TweetCounterWatcher(this, statusInput, counter));
		layout.addView(statusInput);
		layout.addView(counter);
		counter.setText("0/" + 140);
		new AlertDialog.Builder(this).setView(layout)
				.setPositiveButton(android.R.string.ok, new PostStatusClickListener(this, statusInput))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		socialAdapter.imageLoader.destroy();
		memberAdapter.imageLoader.destroy();
	}
}
