/*
 * Shows and edits the signed-in user's profile, reading every value from the current-user object
 * that CSHubInternal holds. Edit taps open child activities inside the parent TabGroupActivity,
 * and onNewIntent with "refresh" reloads the one field named by "target". Avatar changes run as a
 * chain of results: a pick from the camera, album or game-character screen leads to a crop, and
 * the crop leads to an upload on a worker thread whose outcome is posted back to the avatar view.
 * The avatar views, comment and short game and friend lists exist only when CSHubSettings reports
 * three tabs, and there AsyncFriendProfile refills the lists on create and on resume. Logout goes
 * through AsyncLogout, and the loggingOut flag blocks a second request while one is running.
 */
package com.daldavel.hub.activity;

import static com.daldavel.hub.api.resource.Resource.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavel.hub.api.CSHubSettings;
import com.daldavel.hub.api.async.AsyncFriendProfile;
import com.daldavel.hub.api.async.AsyncLogout;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.api.ui.quickaction.ActionItem;
import com.daldavel.hub.api.ui.quickaction.QuickAction;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

import java.io.File;

public class ActivityMyInfo extends HubActivity {

	/**
	 * Handles results by request code and ignores any result that is not RESULT_OK. Pick results
	 * become a crop request whose code depends on the side, public or private. Crop results upload
	 * the bitmap off the UI thread, and the game-character result goes straight into the public
	 * avatar view.
	 */
	@Override
	final void handleActivityResult(int requestCode, int resultCode, Intent data) {

		CSHubInternal.log("mj", "ActivityMyInfo handleActivityResult : " + requestCode);

		if(resultCode != RESULT_OK)
			return;

		switch(requestCode) {
		// The picker returns the icon as a byte array, which is decoded, rounded with radius 11
		// and shown. A NullPointerException anywhere in this case, for instance from a null data
		// intent, ends the method and leaves the view as it was.
		case CODE_PUBLIC_AVATAR_PICK_FROM_GAME_CHARACTER:
			try {
				data.getStringExtra("url");
				byte[] byteArray = data.getByteArrayExtra("icon");
				CSHubInternal.log("mj", "CODE_PUBLIC_AVATAR");
				Bitmap bm = Util.getBitmapFromByteArr(byteArray);
				Bitmap rv = Util.setRoundedCornerBitmap(bm, 11f, 2);
				publicAvatarView.setImageBitmap(rv);
			} catch(NullPointerException err) {
				return;
			}
			break;
		// The camera's image is not read from data. It is the file at tempImageUri, which
		// takePhoto set before launching the camera. The crop asks for a 1:1 aspect and
		// return-data, so the cropped Bitmap comes back in the result extras.
		case CODE_PRIVATE_AVATAR_PICK_FROM_CAMERA:
		case CODE_PUBLIC_AVATAR_PICK_FROM_CAMERA:
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(tempImageUri, "image/*");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("return-data", true);
			
			// The crop is started through the parent group, as the pick was, so its result comes
			// back by the same route under a crop code. PUBLIC_..._CAMERA maps to
			// CODE_PUBLIC_AVATAR_CROP_FROM_CAMERA and PRIVATE_..._CAMERA maps to
			// CODE_PRIVATE_AVATAR_CROP_FROM_CAMERA.
			TabGroupActivity group = ((TabGroupActivity)getParent());

			if( requestCode == CODE_PUBLIC_AVATAR_PICK_FROM_ALBUM || requestCode == CODE_PUBLIC_AVATAR_PICK_FROM_CAMERA )
				group.startActivityForResult(cropIntent, CODE_PUBLIC_AVATAR_CROP_FROM_CAMERA);
			else if( requestCode == CODE_PRIVATE_AVATAR_PICK_FROM_ALBUM || requestCode == CODE_PRIVATE_AVATAR_PICK_FROM_CAMERA )
				group.startActivityForResult(cropIntent, CODE_PRIVATE_AVATAR_CROP_FROM_CAMERA);

			break;
		// Album picks take the same crop setup but use the returned content Uri. They map to the
		// same "_CROP_FROM_CAMERA" codes, so album and camera images share one crop handler below.
		case CODE_PRIVATE_AVATAR_PICK_FROM_ALBUM:
		case CODE_PUBLIC_AVATAR_PICK_FROM_ALBUM:
			Uri pickedImageUri = data.getData();	// the user's own image: only the photo file takePhoto made is deleted after the crop
			cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(pickedImageUri, "image/*");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("return-data", true);

			group = ((TabGroupActivity)getParent());

			if( requestCode == CODE_PUBLIC_AVATAR_PICK_FROM_ALBUM || requestCode == CODE_PUBLIC_AVATAR_PICK_FROM_CAMERA )
				group.startActivityForResult(cropIntent, CODE_PUBLIC_AVATAR_CROP_FROM_CAMERA);
			else if( requestCode == CODE_PRIVATE_AVATAR_PICK_FROM_ALBUM || requestCode == CODE_PRIVATE_AVATAR_PICK_FROM_CAMERA )
				group.startActivityForResult(cropIntent, CODE_PRIVATE_AVATAR_CROP_FROM_CAMERA);

			break;
		// The cropped image arrives under the "data" extra. When the extras are null nothing is
		// uploaded, but the temporary file cleanup after this block still runs.
		case CODE_PRIVATE_AVATAR_CROP_FROM_CAMERA:
		case CODE_PUBLIC_AVATAR_CROP_FROM_CAMERA:
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				CSHubInternal.log("mj", "respond code : " + requestCode + "/" + photo.getWidth() + "/" + photo.getHeight());
				
				if(requestCode == CODE_PUBLIC_AVATAR_CROP_FROM_CAMERA) {
					// The progress dialog goes up first. The upload then runs on a new Thread, and
					// all view work returns to the UI thread through avatarView.post.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showProgressDialog("", getString(R("R.string.HUB_MYINFO_TEXT_UPLOADING")));
						}
					});
					final ImageView avatarView = publicAvatarView;	// the upload may end after onDestroy has cleared the field
					Thread th = new Thread(new Runnable() {
						public void run() {
							Bitmap publicAvatar = photo;
							CSHubInternal hub = CSHubInternal.getInstance();
							// The bitmap is stored on the current user before the upload. If
							// setAndUploadPublicAvatar returns false, the toast is shown but the
							// view below still switches to the new image.
							hub.getCurrentUser().btmGameCharacterIcon = publicAvatar;
							final boolean result = hub.getCurrentUser().setAndUploadPublicAvatar(ActivityMyInfo.this, publicAvatar, false);
							avatarView.post(new Runnable() {
								@Override
								public void run() {
									if( result == false ) {
										showErrorToast(getString(R("R.string.HUB_ERROR_UNKNOWN_ERROR")));
									}
									// The image round-trips through a byte array before it is
									// rounded with radius 11, the same radius the game-character
									// case and onCreate use.
									Bitmap bm = Util.getBitmapFromByteArr(Util.getByteArrFromBitmap(publicAvatar));
									Bitmap rv = Util.setRoundedCornerBitmap(bm, 11f, 2);
									avatarView.setImageBitmap(rv);
									stopProgressDialog();
								}
							});
						}
					});
					th.start();
				}
				else if(requestCode == CODE_PRIVATE_AVATAR_CROP_FROM_CAMERA) {
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							showProgressDialog("", getString(R("R.string.HUB_MYINFO_TEXT_UPLOADING")));
						}
					});
					final ImageView avatarView = privateAvatarView;	// the upload may end after onDestroy has cleared the field
					Thread th = new Thread(new Runnable() {
						public void run() {
							Bitmap privateAvatar = photo;
							CSHubInternal hub = CSHubInternal.getInstance();
							// The current user keeps an 80x80 scaled copy in btmAvatar, while the
							// full cropped bitmap is passed to the upload.
							hub.getCurrentUser().btmAvatar = Bitmap.createScaledBitmap(privateAvatar, 80, 80, true);
							final boolean result = hub.getCurrentUser().setAndUploadPrivateAvatar(ActivityMyInfo.this, privateAvatar, false);
							avatarView.post(new Runnable() {
								@Override
								public void run() {
									if( result == false) {
										showErrorToast(getString(R("R.string.HUB_ERROR_UNKNOWN_ERROR")));
									}
									// The view reads btmAvatar at post time, so it shows the 80x80
									// copy with radius 10, the same as onCreate and
									// usePublicAvatarAsPrivate.
									avatarView.setImageBitmap(Util.setRoundedCornerBitmap(CSHubInternal.getInstance().getCurrentUser().btmAvatar, 10f, 2));
									stopProgressDialog();
								}
							});
						}
					});
					th.start();
				}
			}

			// A null tempImageUri, for example when the Activity has been destroyed and recreated
			// since the photo was taken, skips the delete instead of failing.
			File f = tempImageUri == null ? null : new File(tempImageUri.getPath());
			if(f != null && f.exists())
				f.delete();

			break;
		}
	}

	//////////////////////////////////////////////////////////////////
	//
	//  Mark - all variables
	//
	//////////////////////////////////////////////////////////////////

	public static final int CODE_PUBLIC_AVATAR_PICK_FROM_GAME_CHARACTER = 1;
	/**
	 * Values 1 to 7 must stay distinct, because they are case labels in handleActivityResult's
	 * switch. Each pick code leads to the crop code of its side: 2 and 3 lead to 4, and 5 and 6
	 * lead to 7.
	 */
	public static final int CODE_PUBLIC_AVATAR_PICK_FROM_CAMERA = 2;
	public static final int CODE_PUBLIC_AVATAR_PICK_FROM_ALBUM = 3;
	public static final int CODE_PUBLIC_AVATAR_CROP_FROM_CAMERA = 4;
	public static final int CODE_PRIVATE_AVATAR_PICK_FROM_CAMERA = 5;
	public static final int CODE_PRIVATE_AVATAR_PICK_FROM_ALBUM = 6;
	public static final int CODE_PRIVATE_AVATAR_CROP_FROM_CAMERA = 7;
	
	LinearLayout headerLayout, footerLayout, contentLayout;
	
	private RelativeLayout genderCell;
	private ImageView genderArrow;
	private String genderMaleText, genderFemaleText, genderNotText;

	/**
	 * Starts at 76 and is replaced in onCreate by 52dp in pixels plus 3. At density 2.0 that gives
	 * 104 + 3 = 107. Because the field is static, every instance sees the value from the latest
	 * onCreate.
	 */
	static int cellHeight = 76;
	/**
	 * Set by clickBtnLogout after doLogout. The session-close, expired-token, error and exception
	 * callbacks clear it so the button works again; success and background finish the Activity
	 * instead.
	 */
	private boolean loggingOut = false;
	private TextView nicknameView;
	private TextView emailView;
	private TextView genderView;
	private TextView regionView;
	private TextView phoneView;
	private TextView birthdayView;
	private TextView authView;
	private TextView bloodtypeView;
	private TextView friendsStatusView;
	          /**
	           * These three views are package-private, unlike the other views. privateAvatarView
	           * and publicAvatarView stay null unless the three-tab layout branch in onCreate
	           * assigns them.
	           */
	          TextView titleView;
	          ImageView privateAvatarView;
	          ImageView publicAvatarView;
	private ImageView nationImageView;
	private TextView commentView;

	/**
	 * Set by takePhoto before the camera starts and read back when the camera and crop results
	 * arrive. onDestroy clears it.
	 */
	Uri		tempImageUri;

	ListView				gamesListView;
	ListView				friendsListView;

	/**
	 * Created only in three-tab mode. refreshProfile replaces their listData on success.
	 */
	ProfileGamesListViewAdapter gamesAdapter;
	ProfileFriendsListViewAdapter friendsAdapter;

	/**
	 * refreshProfile sets child 0 on both changers after success, expired token, exception and
	 * error.
	 */
	ViewChanger gamesViewChanger;
	ViewChanger friendsViewChanger;

	//////////////////////////////////////////////////////////////////
	//
	//  Mark - transaction
	//
	//////////////////////////////////////////////////////////////////
	
	public void doLogout() {
		// The dialog is shown before the request. Each listener callback does its UI work inside
		// runOnUiThread, so the callbacks are correct whichever thread calls them.
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				showProgressDialog("", getString(Resource.R("R.string.HUB_MYINFO_TEXT_LOGOUT_LOAD")));
			}
		});
		
		AsyncLogout logout = new AsyncLogout(this, new AsyncLogout.ResponseListener() {

			@Override
			public void onSuccess(String token) {
				ActivityMyInfo.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
				stopProgressDialog();
				
				// getIntent() returns the launching Intent; onNewIntent does not replace it. The
				// result therefore carries the original extras plus "isLogout" set to true.
				Intent intent = getIntent();
				intent.putExtra("isLogout", true);
				setResult(RESULT_OK, intent);
				
				finish();
					}});
			}

			@Override
			public void onSessionClose() {
				ActivityMyInfo.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						stopProgressDialog();
						loggingOut = false;
					}});
			}
			
			// Background handling ends like success: result OK with "isLogout", then finish.
			@Override
			public void onBackground() {
				ActivityMyInfo.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						stopProgressDialog();
						
						Intent intent = getIntent();
						intent.putExtra("isLogout", true);
						setResult(RESULT_OK, intent);
						
						finish();
					}});
			}
			
			@Override
			public void onExpiredToken() {
				ActivityMyInfo.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						stopProgressDialog();
						loggingOut = false;
					}});
			}
			
			@Override
			public void onError(final String errorMsg) {
				ActivityMyInfo.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						stopProgressDialog();
						loggingOut = false;
						
						showErrorToast(errorMsg);
					}});
			}
			
			@Override
			public void onException(final Exception e) {
				ActivityMyInfo.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						stopProgressDialog();
						loggingOut = false;
						
						showErrorToast(getString(Resource.R("R.string.HUB_ERROR_UNKNOWN_ERROR")));
					}});
			}
			
		});

		logout.request();	
	}
	
	/**
	 * Requests the signed-in user's profile by uid. onCreate calls this from a new Thread and
	 * onResume calls it on the UI thread, and every callback moves its view work onto the UI
	 * thread.
	 */
	public void refreshProfile() {
		AsyncFriendProfile afp = new AsyncFriendProfile(this, new AsyncFriendProfile.ResponseListener() {
			@Override
			public void onSuccess(final CurrentUser result) {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						gamesViewChanger.setDisplayedChild(0, false);
						friendsViewChanger.setDisplayedChild(0, false);

						result.uid = CSHubInternal.getInstance().getCurrentUser().uid;

						// The response's nickname replaces the title set in onCreate.
						ActivityMyInfo.this.titleView.setText(result.nickname);

						// 받아 온 게임/친구 목록을 목록 화면에 넘긴다 (행을 누르면 CurrentUser 의 같은 목록을 읽는다)
						gamesAdapter.listData = result.gameList;
						friendsAdapter.listData = result.friendList;
						gamesAdapter.notifyDataSetChanged();
						friendsAdapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onSessionClose() {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						stopProgressDialog();
					}
				});
			}
			
			// Sets RESULT_CANCELED without finishing. The result only reaches the caller when the
			// Activity later finishes.
			@Override
			public void onBackground() {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						stopProgressDialog();
						Intent intent = new Intent();
						setResult(RESULT_CANCELED, intent);
					}
				});
			}
			
			@Override
			public void onExpiredToken() {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						stopProgressDialog();
						
						gamesViewChanger.setDisplayedChild(0, false);
						friendsViewChanger.setDisplayedChild(0, false);
					}
				});
			}
			
			@Override
			public void onException(Exception e) {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						stopProgressDialog();
						
						gamesViewChanger.setDisplayedChild(0, false);
						friendsViewChanger.setDisplayedChild(0, false);
						showAlertDialog("", getString(Resource.R("R.string.HUB_ERROR_NETWORK_DISCONNECTED")));
					}
				});
			}
			
			@Override
			public void onError(final String errorMsg) {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						stopProgressDialog();
						
						gamesViewChanger.setDisplayedChild(0, false);
						friendsViewChanger.setDisplayedChild(0, false);
						showErrorToast(errorMsg);
					}
				});
			}
		});

		CurrentUser user = CSHubInternal.getInstance().getCurrentUser();

		afp.request( user, user.uid, 3, 3);
	}

	//////////////////////////////////////////////////////////////////
	//
	//  Mark - Base Methods
	//
	//////////////////////////////////////////////////////////////////

	public void clickEditAuth(View view) {
		// Each edit handler takes a View so it can serve as a click handler. It opens its edit
		// screen as a child of the parent TabGroupActivity, with the class name as the child's id.
		Intent intent = new Intent(getParent(), ActivityAccountEditAuth.class);
		((TabGroupActivity)getParent()).startChildActivity("ActivityAccountEditAuth",intent);
	}

	public void clickEditBirthday(View view) {
		Intent intent = new Intent(getParent(), ActivityAccountEditBirthday.class);
		((TabGroupActivity)getParent()).startChildActivity("ActivityAccountEditBirthday",intent);
	}

	public void clickEditBloodtype(View view) {
		Intent intent = new Intent(getParent(), ActivityAccountEditBloodtype.class);
		((TabGroupActivity)getParent()).startChildActivity("ActivityAccountEditBloodtype",intent);
	}

	public void clickEditComment(View view) {
		Intent intent = new Intent(getParent(), ActivityAccountEditComment.class);
		((TabGroupActivity)getParent()).startChildActivity("ActivityAccountEditComment",intent);
	}

	public void clickEditEmail(View view) {
		Intent intent = new Intent(getParent(), ActivityAccountEditEmail.class);
		((TabGroupActivity)getParent()).startChildActivity("ActivityAccountEditEmail",intent);
	}

	public void clickEditGender(View view) {
		Intent intent = new Intent(getParent(), ActivityAccountEditGender.class);
		((TabGroupActivity)getParent()).startChildActivity("ActivityAccountEditGender",intent);
	}

	public void clickEditPassword(View view) {
		Intent intent = new Intent(getParent(), ActivityAccountEditPassword.class);
		((TabGroupActivity)getParent()).startChildActivity("ActivityAccountEditPassword",intent);
	}

	public void clickEditPhone(View view) {
		Intent intent = new Intent(getParent(), ActivityAccountEditPhone.class);
		((TabGroupActivity)getParent()).startChildActivity("ActivityAccountEditPhone",intent);
	}

	/**
	 * Offers three choices by index: 0 takes a photo, 1 picks from the album, 2 reuses the public
	 * avatar. The dialog is built on getParent() as its context, like the other launches in this
	 * class.
	 */
	public void clickEditPrivateAvatar(View view) {
		String[] strData = new String[] {
				getString(R("R.string.HUB_MYINFO_TEXT_TAKE_A_PHOTO")),
				getString(R("R.string.HUB_MYINFO_TEXT_TAKE_A_GALLERY")),
				getString(R("R.string.HUB_MYINFO_TEXT_USE_PUBLIC")) };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getParent(), android.R.layout.select_dialog_item, strData);

		AlertDialog.Builder ab = new AlertDialog.Builder(getParent());
		ab.setTitle(getString(R("R.string.HUB_MYINFO_TEXT_SELECT_PRIVATE")));
		// Passing -1 preselects no row. Each tap dismisses the dialog at once, so it behaves as a
		// plain list.
		ab.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (which == 0) {
					takePhoto(CODE_PRIVATE_AVATAR_PICK_FROM_CAMERA);
				}
				else if (which == 1) {
					pickImageFromAlbum(CODE_PRIVATE_AVATAR_PICK_FROM_ALBUM);
				}
				else if (which == 2) {
					usePublicAvatarAsPrivate();
				}
			}
		});

		AlertDialog dialog = ab.create();
		dialog.show();
	}

	/**
	 * Same dialog as clickEditPrivateAvatar, but index 2 opens the game-character picker and the
	 * public request codes are used.
	 */
	public void clickEditPublicAvatar(View view) {
		String[] strData = new String[] { 
				getString(R("R.string.HUB_MYINFO_TEXT_TAKE_A_PHOTO")),
				getString(R("R.string.HUB_MYINFO_TEXT_TAKE_A_GALLERY")),
				getString(R("R.string.HUB_MYINFO_TEXT_SELECT_CHARACTER")) };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getParent(), android.R.layout.select_dialog_item, strData);

		AlertDialog.Builder ab = new AlertDialog.Builder(getParent());
		ab.setTitle(getString(R("R.string.HUB_MYINFO_TEXT_PUBLIC_AVATAR")));
		ab.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (which == 0) {
					takePhoto(CODE_PUBLIC_AVATAR_PICK_FROM_CAMERA);
				}
				else if (which == 1) {
					pickImageFromAlbum(CODE_PUBLIC_AVATAR_PICK_FROM_ALBUM);
				}
				else if (which == 2) {
					selectGameCharacterAvatar();
				}
			}
		});

		AlertDialog dialog = ab.create();
		dialog.show();
	}

	// Captures a photo into a temporary file, on the SD card if ready, otherwise in the cache dir
	private void takePhoto(int requestCode) {
		Intent getImageFromCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The name includes the current time in milliseconds, so a clock value of 12345 gives
		// "tmp_12345.jpg". Each photo gets its own file.
		String fileName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";

		if (Util.sdcardReady(CSHubInternal.getInstance().getMainActivity())) {
			CSHubInternal.log("mj", "sdcardReady true");
			tempImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
		}
		else {
			CSHubInternal.log("mj", "sdcardReady flase");
			tempImageUri = Uri.fromFile(new File(getCacheDir(), fileName));
		}

		// "output" is the standard MediaStore output key, so the camera writes the full image to
		// this file. handleActivityResult later reads that file and deletes it.
		getImageFromCameraIntent.putExtra("output", tempImageUri);
		getImageFromCameraIntent.putExtra("return-data", true);

		((TabGroupActivity)getParent()).startActivityForResult(getImageFromCameraIntent, requestCode);
	}

	private void pickImageFromAlbum(int requestCode) {
		// The picked image's content Uri comes back through data.getData().
		Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK);
		getImageFromGalleryIntent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);

		((TabGroupActivity)getParent()).startActivityForResult(getImageFromGalleryIntent, requestCode);
	}

	// 아바타 선택 창(MyInfoDialogClickListener / MyInfoAltDialogClickListener)이 부르는 이름들
	void callMediaAction(int requestCode) { takePhoto(requestCode); }

	void callMediaPickAction(int requestCode) { pickImageFromAlbum(requestCode); }

	// 비공개 아바타를 지우면 공개 아바타를 대신 쓴다
	void deleteAvatar() { usePublicAvatarAsPrivate(); }

	void deletePrivateAvatar() { usePublicAvatarAsPrivate(); }

	/**
	 * Copies the public avatar into the private slot through the current user object, off the UI
	 * thread. If the call returns false a toast appears, but the view is still refreshed from
	 * btmAvatar with radius 10.
	 */
	private void usePublicAvatarAsPrivate() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgressDialog("", getString(R("R.string.HUB_MYINFO_TEXT_UPLOADING")));
			}
		});
		final ImageView avatarView = privateAvatarView;	// the upload may end after onDestroy has cleared the field
		Thread th = new Thread(new Runnable() {
			public void run() {
				boolean result = CSHubInternal.getInstance().getCurrentUser().useSameImageInPublicAvatar(false, ActivityMyInfo.this);
				avatarView.post(new Runnable() {
					@Override
					public void run() {
						if( result == false ) {
							showErrorToast(getString(R("R.string.HUB_ERROR_UNKNOWN_ERROR")));
						}
						avatarView.setImageBitmap(Util.setRoundedCornerBitmap(CSHubInternal.getInstance().getCurrentUser().btmAvatar, 10f, 2));
						stopProgressDialog();
					}
				});
			}
		});

		th.start();
	}

	/**
	 * Its result is the CODE_PUBLIC_AVATAR_PICK_FROM_GAME_CHARACTER case, which expects the "icon"
	 * byte array extra.
	 */
	private void selectGameCharacterAvatar() {
		Intent intent = new Intent(this, ActivityAccountEditPubavatar.class);
		((TabGroupActivity)getParent()).startActivityForResult(intent, CODE_PUBLIC_AVATAR_PICK_FROM_GAME_CHARACTER);
	}

	public void clickEditRegion(View view) {
		Intent intent = new Intent(getParent(), ActivityAccountEditRegion.class);
		((TabGroupActivity)getParent()).startChildActivity("ActivityAccountEditRegion",intent);
	}

	/**
	 * putExtra accepts the CurrentUser only because it is Serializable or Parcelable. This screen
	 * is started from the parent directly, not pushed as a tab-group child like the edit screens.
	 */
	public void clickMoreFriends(View view) {
		CurrentUser userinfo = CSHubInternal.getInstance().getCurrentUser();

		Intent i = new Intent(getParent(),ActivityFriendsInfoProfileMoreFriends.class);
		i.putExtra("user",userinfo);
		getParent().startActivity(i);
	}

	public void clickMoreGames(View view) {
		CurrentUser userinfo = CSHubInternal.getInstance().getCurrentUser();

		Intent i = new Intent(getParent(),ActivityFriendsInfoProfileMoreGames.class);
		i.putExtra("user",userinfo);
		getParent().startActivity(i);
	}

	/**
	 * Repeat taps are ignored until a failure callback in doLogout clears the flag.
	 */
	public void clickBtnLogout(View view){
		if( !loggingOut ) {
			doLogout();
			loggingOut = true;
		}
		
	}

	/**
	 * Every result is passed on to the superclass; no branch here handles one.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isProcessed = false;

		if (isProcessed == false)
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back closes the whole hub through the grandparent TabController instead of stepping back in
	 * the tab group. This relies on getParent().getParent() being a TabController.
	 */
	@Override
	public void onBackPressed() {
		TabController tc = (TabController)getParent().getParent();
		tc.closeHub();
	}

	/**
	 * Each lifecycle override forwards to a named ...ActivityMyInfo method that calls super.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityMyInfo(savedInstanceState);
	}

	public void onCreateActivityMyInfo(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R("R.layout.hub_activity_my_info"));

		genderMaleText = getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_MAN"));
		genderFemaleText = getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_WOMAN"));
		genderNotText = getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_NOT"));
		// applyDimension returns a float that the cast truncates. At density 1.5, 52dp gives 78.0,
		// which becomes 78, plus 3 = 81.
		cellHeight = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics()) + 3;
		CSHubInternal.log("mj","cell height is :" + cellHeight);

		CurrentUser userInfo = CSHubInternal.getInstance().getCurrentUser();

		titleView = (TextView)findViewById(R("R.id.navigationTitle"));
		titleView.setText(userInfo.nickname);

		nicknameView = (TextView)findViewById(R("R.id.editText_username"));
		emailView = (TextView)findViewById(R("R.id.editText_email"));
		genderView = (TextView)findViewById(R("R.id.editText_gender"));
		regionView = (TextView)findViewById(R("R.id.editText_region"));
		phoneView = (TextView)findViewById(R("R.id.editText_phonenumber"));
		birthdayView = (TextView)findViewById(R("R.id.editText_birthday"));
		authView = (TextView)findViewById(R("R.id.editText_auth"));
		bloodtypeView = (TextView)findViewById(R("R.id.editText_bloodtype"));
		friendsStatusView = (TextView)findViewById(R("R.id.statusBarFriendsList"));

		gamesViewChanger = (ViewChanger)findViewById(R("R.id.vf_more_games"));
		friendsViewChanger = (ViewChanger)findViewById(R("R.id.vf_more_friends"));

		emailView.setText(userInfo.email);

		// gender must be non-null here, because equals is called on it. "M" and "F" get their
		// labels, and anything else gets the "not set" text.
		if (userInfo.gender.equals("M") == true) {
			genderView.setText(genderMaleText);
		}
		else if (userInfo.gender.equals("F") == true) {
			genderView.setText(genderFemaleText);
		}
		else {
			genderView.setText(genderNotText);
		}

		nicknameView.setText(userInfo.nickname);
		regionView.setText(userInfo.countryName);
		phoneView.setText(userInfo.phonenumber);
		birthdayView.setText(userInfo.birthday);
		
		genderCell = (RelativeLayout)findViewById(R("R.id.hub_myinfo_cell_gender"));
		genderArrow = (ImageView)findViewById(R("R.id.hub_myinfo_cell_gender_arrow"));
		// Once gender is "M" or "F" the cell cannot be tapped and its arrow is hidden. Any other
		// value leaves the gender editable.
		if( userInfo.gender.equals( "M" ) || userInfo.gender.equals( "F" ) ) {
			genderCell.setClickable(false);
			genderArrow.setVisibility(View.GONE);
		}

		// null or "0" means everyone, "1" friends only, "2" none. Any other code leaves the
		// layout's own text.
		if (userInfo.auth == null || userInfo.auth.equals("0") ) {
			authView.setText(getString(R("R.string.HUB_MYINFO_TEXT_AUTH_EVERYONE")));
		}
		else if (userInfo.auth.equals("1")) {
			authView.setText(getString(R("R.string.HUB_MYINFO_TEXT_AUTH_FRIENDONLY")));
		}
		else if (userInfo.auth.equals("2")) {
			authView.setText(getString(R("R.string.HUB_MYINFO_TEXT_AUTH_NONE")));
		}

		// null or "U" shows the none text. Codes other than A, B, AB and O leave the layout's
		// text.
		if (userInfo.bloodtype == null || userInfo.bloodtype.equals("U")) {
			bloodtypeView.setText(getString(R("R.string.HUB_MYINFO_TEXT_BLOODTYPE_NONE")));
		}
		else if (userInfo.bloodtype.equals("A")) {
			bloodtypeView.setText(getString(R("R.string.HUB_MYINFO_TEXT_BLOODTYPE_A")));
		}
		else if (userInfo.bloodtype.equals("B")) {
			bloodtypeView.setText(getString(R("R.string.HUB_MYINFO_TEXT_BLOODTYPE_B")));
		}
		else if (userInfo.bloodtype.equals("AB")) {
			bloodtypeView.setText(getString(R("R.string.HUB_MYINFO_TEXT_BLOODTYPE_AB")));
		}
		else if (userInfo.bloodtype.equals("O")) {
			bloodtypeView.setText(getString(R("R.string.HUB_MYINFO_TEXT_BLOODTYPE_O")));
		}

		friendsStatusView.setText(getString(R("R.string.HUB_MYINFO_STATUS_BAR_3"), userInfo.nickname));

		nationImageView = (ImageView)findViewById(R("R.id.nationImage"));
		nationImageView.setImageDrawable(new BitmapDrawable(userInfo.bmp_flag));

		// A tab count of 2 hides the private section and 3 shows it and sets up the avatars and
		// lists; any other count does neither. runOnUiThread runs these at once, because onCreate
		// is already on the UI thread.
		if(CSHubSettings.getNumberOfTabs() == 2) {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					View privateInfoLayout = findViewById(R("R.id.hub_myinfo_show_private_info_layout"));
					privateInfoLayout.setVisibility(View.GONE);
				}});
		}
		else if(CSHubSettings.getNumberOfTabs() == 3) {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					View privateInfoLayout = findViewById(R("R.id.hub_myinfo_show_private_info_layout"));
					privateInfoLayout.setVisibility(View.VISIBLE);
				}});

			privateAvatarView = (ImageView)findViewById(R("R.id.iv_private"));
			publicAvatarView = (ImageView)findViewById(R("R.id.iv_public"));
			// 로그인 때 받아 둔 내 아바타를 다른 아바타처럼 둥글게 깎아 보인다
			publicAvatarView.setImageBitmap(Util.setRoundedCornerBitmap(userInfo.getPubavatarBitmap(), 11f, 2));
			// The private avatar uses radius 10 here and in the upload paths, while the public one
			// uses 11.
			privateAvatarView.setImageBitmap(Util.setRoundedCornerBitmap(userInfo.getPrivavatarBitmap(), 10f, 2));
			commentView = (TextView)findViewById(R("R.id.tv_comment"));

			commentView.setText(userInfo.comment);

			gamesListView = (ListView)findViewById(R("R.id.hub_lv_games"));
			friendsListView = (ListView)findViewById(R("R.id.hub_lv_friends"));

			gamesAdapter = new ProfileGamesListViewAdapter(this);
			friendsAdapter = new ProfileFriendsListViewAdapter(this);

			// Each list shows at most 3 rows.
			gamesAdapter.setMaxCount(3);
			friendsAdapter.setMaxCount(3);

			gamesListView.setAdapter(gamesAdapter);
			friendsListView.setAdapter(friendsAdapter);

			// The position indexes the current user's gameList, not the adapter's listData. The
			// friends listener below does the same with friendList.
			gamesListView.setOnItemClickListener( new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
					Intent intent = new Intent(getParent(), ActivityFriendsInfoGame.class);
					intent.putExtra("gameItem", CSHubInternal.getInstance().getCurrentUser().gameList.get(position));
	
					((TabGroupActivity)getParent()).startChildActivity("ActivityFriendsInfoGame", intent);
				}
			});

			friendsListView.setOnItemClickListener( new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
					Intent intent = new Intent(getParent(), ActivityFriendsInfoProfile.class);
					intent.putExtra("user", CSHubInternal.getInstance().getCurrentUser().friendList.get(position));
	
					((TabGroupActivity)getParent()).startChildActivity("ActivityFriendsInfoProfile", intent);
				}
			});
		}
			
		// onResume also calls refreshProfile in three-tab mode, so a first start sends two profile
		// requests: this one, then the one from onResume.
		if(CSHubSettings.getNumberOfTabs() == 3) {
			(new Thread(new Runnable() {
				@Override
				public void run() {
					refreshProfile();
				}
			})).start();
		}

		// the public avatar view only exists in the three-tab layout
		if (publicAvatarView != null) {
			publicAvatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					clickEditPublicAvatar(clickedView);
				}
			});
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		boolean isProcessed = false;
		
		Dialog dlg = null;

		if (isProcessed == false)
			dlg = super.onCreateDialog(id);
		
		return dlg;
	}
	
	@Override
	public void onDestroy() {
		onDestroyActivityMyInfo();
	}

	/**
	 * Clears the view and text references, destroys the adapters and detaches the lists' listeners
	 * and adapters, then calls super.onDestroy last.
	 */
	protected void onDestroyActivityMyInfo() {
		genderMaleText = null;
		genderFemaleText = null;
		genderNotText = null;
		
		nicknameView = null;
		emailView = null;
		genderView = null;
		regionView = null;
		phoneView = null;
		birthdayView = null;
		authView = null;
		bloodtypeView = null;
		friendsStatusView = null;

		titleView = null;
		privateAvatarView = null;
		publicAvatarView = null;
		nationImageView = null;
		commentView = null;

		tempImageUri = null;

		if (gamesAdapter != null)
			gamesAdapter.destroy();
		if (friendsAdapter != null)
			friendsAdapter.destroy();

		if (gamesListView != null) {
			gamesListView.setOnItemClickListener(null);
			gamesListView.setAdapter(null);
		}
		if (friendsListView != null) {
			friendsListView.setOnItemClickListener(null);
			friendsListView.setAdapter(null);
		}

		gamesListView = null;
		friendsListView = null;

		gamesAdapter = null;
		friendsAdapter = null;

		gamesViewChanger = null;
		friendsViewChanger = null;
		
		headerLayout = null;
		footerLayout = null;
		contentLayout = null;

		// Runs while the window's view tree still exists, before super.onDestroy.
		Util.recursiveRecycle( getWindow().getDecorView() );
		
		super.onDestroy();
	}

	/**
	 * Back is sent to onBackPressed and consumed by returning true, so closeHub runs once for that
	 * key press. Other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only intents with "refresh" set to true do anything, and then "target" must be non-null
		// because equals is called on it. Unknown targets and "password" change nothing.
		if (intent.getBooleanExtra("refresh", false) == true) {
			CurrentUser userInfo = CSHubInternal.getInstance().getCurrentUser();

			String target = intent.getStringExtra("target");

			if (target.equals("email")) {
				emailView.setText(userInfo.email);
			}
			else if (target.equals("phone")) {
				phoneView.setText(userInfo.phonenumber);
			}
			else if (target.equals("region")) {
				regionView.setText(userInfo.countryName);

				// Region also reloads the flag image from bmp_flag.
				ImageView iv = (ImageView)findViewById(R("R.id.nationImage"));
				iv.setImageDrawable(new BitmapDrawable(userInfo.bmp_flag));
			}
			else if (target.equals("password")) {
			}
			else if (target.equals("birthday")) {
				birthdayView.setText(userInfo.birthday);
			}
			else if (target.equals("gender")) {
				if (userInfo.gender.equals("M") == true) {
					genderView.setText(genderMaleText);
				}
				else if (userInfo.gender.equals("F") == true) {
					genderView.setText(genderFemaleText);
				}
				else {
					genderView.setText(genderNotText);
				}
				// The same lock as onCreate: once gender is M or F it cannot be edited again from
				// this screen.
				if( userInfo.gender.equals( "M" ) || userInfo.gender.equals( "F" ) ) {
					genderCell.setClickable(false);
					genderArrow.setVisibility(View.GONE);
				}
			}
			else if (target.equals("comment")) {
				// The comment view exists only in the three-tab layout.
				if(CSHubSettings.getNumberOfTabs() == 3) {
					commentView.setText(userInfo.comment);
				}
			}
			else if (target.equals("auth")) {
				// Unlike onCreate, this branch calls equals on auth with no null check, and
				// bloodtype below works the same way, so both must be non-null when these targets
				// arrive.
				if ( userInfo.auth.equals("0") == true) {
					authView.setText(getString(R("R.string.HUB_MYINFO_TEXT_AUTH_EVERYONE")));
				}
				else if (userInfo.auth.equals("1") == true) {
					authView.setText(getString(R("R.string.HUB_MYINFO_TEXT_AUTH_FRIENDONLY")));
				}
				else if (userInfo.auth.equals("2") == true) {
					authView.setText(getString(R("R.string.HUB_MYINFO_TEXT_AUTH_NONE")));
				}
			}
			else if (target.equals("bloodtype")) {
				if ( userInfo.bloodtype.equals("U") == true) {
					bloodtypeView.setText(getString(R("R.string.HUB_MYINFO_TEXT_BLOODTYPE_NONE")));
				}
				else if (userInfo.bloodtype.equals("A") == true) {
					bloodtypeView.setText(getString(R("R.string.HUB_MYINFO_TEXT_BLOODTYPE_A")));
				}
				else if (userInfo.bloodtype.equals("B") == true) {
					bloodtypeView.setText(getString(R("R.string.HUB_MYINFO_TEXT_BLOODTYPE_B")));
				}
				else if (userInfo.bloodtype.equals("AB") == true) {
					bloodtypeView.setText(getString(R("R.string.HUB_MYINFO_TEXT_BLOODTYPE_AB")));
				}
				else if (userInfo.bloodtype.equals("O") == true) {
					bloodtypeView.setText(getString(R("R.string.HUB_MYINFO_TEXT_BLOODTYPE_O")));
				}
			}
		}
	}

	@Override
	public void onPause() {
		onPauseActivityMyInfo();
	}
	
	protected void onPauseActivityMyInfo() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		onResumeActivityMyInfo();
	}
	
	/**
	 * If no user is logged in, it dismisses any dialog and sets RESULT_CANCELED without finishing.
	 * Otherwise, in three-tab mode, the profile lists are fetched again on every resume.
	 */
	protected void onResumeActivityMyInfo() {
		super.onResume();
		
		if( !CSHubInternal.getInstance().isUserLoggedIn() ) {
			runOnUiThread( new Runnable() {
				@Override
				public void run() {
					stopProgressDialog();
					Intent intent = new Intent();
					setResult(RESULT_CANCELED, intent);
				}
			});
		}
		else if(CSHubSettings.getNumberOfTabs() == 3) {
			runOnUiThread( new Runnable() {
				@Override
				public void run() {
					refreshProfile();
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		onStartActivityMyInfo();
	}

	/**
	 * Only logs whether the user is logged in and the Activity was launched with "isUILogin".
	 */
	protected void onStartActivityMyInfo() {
		super.onStart();

		if( CSHubInternal.getInstance().isUserLoggedIn() && getIntent().getBooleanExtra("isUILogin", false) == true ) {
			CSHubInternal.log("mj", "isUILogin true");
		}
		else {
			CSHubInternal.log("mj", "isUILogin false");
		}
	}

	@Override
	public void onStop() {
		onStopActivityMyInfo();
	}
	
	protected void onStopActivityMyInfo() {
		super.onStop();
	}

    /**
     * Builds a QuickAction with three items that share the same title and icon, and shows it
     * anchored to v. No item gets a click action here.
     */
    public void wow(View v)
    {
        ActionItem nextItem = new ActionItem();
        nextItem.setTitle("Upload");
        nextItem.setIcon(getResources().getDrawable(R("R.drawable.icon")));

        ActionItem searchItem = new ActionItem();
        searchItem.setTitle("Upload");
        searchItem.setIcon(getResources().getDrawable(R("R.drawable.icon")));

        ActionItem infoItem = new ActionItem();
        infoItem.setTitle("Upload");
        infoItem.setIcon(getResources().getDrawable(R("R.drawable.icon")));

        QuickAction quickAction = new QuickAction(this);

        quickAction.addActionItem(nextItem);
        quickAction.addActionItem(searchItem);
        quickAction.addActionItem(infoItem);

        quickAction.show(v);
    }	
}
