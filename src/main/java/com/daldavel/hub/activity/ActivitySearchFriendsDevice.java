/*
 * Reads the device address book and shows contacts as users in two lists, one for members and one
 * for invites. Each list has a FriendRequestListViewAdapter and a ViewChanger. Creation wires up
 * the views and starts a ContactsLoader on a new thread. getContacts queries the contacts provider
 * through reflection on ContactsContract and builds one User per contact, with a name, a photo and
 * the first email address. Row buttons carry their list position in the view tag. Their click
 * handlers post a UI update to the main thread and start the matching task on a new thread.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ActivitySearchFriendsDevice extends Activity {	
	ViewChanger memberViewChanger;
	ViewChanger inviteViewChanger;
	
	FriendRequestListViewAdapter memberAdapter;
	FriendRequestListViewAdapter inviteAdapter;

	ListView memberList;
	ListView inviteList;
	
	/**
	 * Starts at 76 and is replaced in onCreate by 52dp converted to pixels plus 3. Because the
	 * field is static, all instances share it and each onCreate overwrites it.
	 */
	static int itemHeight = 52 + 24;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivitySearchFriendsDevice(savedInstanceState);
	}
	

	public void onCreateActivitySearchFriendsDevice(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// applyDimension converts dp to pixels and the cast truncates. For example, at density 1.5
		// this gives 52 × 1.5 = 78, plus 3, so 81.
		itemHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52f, this.getResources().getDisplayMetrics())) + 3;

		setContentView(Resource.R("R.layout.hub_activity_search_friends_device"));
		
		memberList = (ListView)this.findViewById( Resource.R( "R.id.hub_lv_friend_member" ));
		inviteList = (ListView)this.findViewById( Resource.R( "R.id.hub_lv_friend_invite" ));
		
		// The layout must declare ViewChanger views under these ids, or the casts throw.
		memberViewChanger = (ViewChanger)this.findViewById( Resource.R( "R.id.vf_friend_member" ));
		inviteViewChanger = (ViewChanger)this.findViewById( Resource.R( "R.id.vf_friend_invite" ));

		// Both adapters use the same cell layout and differ only by their state constant.
		memberAdapter = new FriendRequestListViewAdapter(this, FriendRequestListViewAdapter.STATE_REQUEST, Resource.R("R.layout.hub_item_friend_request_to_you_cell"));
		inviteAdapter = new FriendRequestListViewAdapter(this, FriendRequestListViewAdapter.STATE_INVITE, Resource.R("R.layout.hub_item_friend_request_to_you_cell"));

		memberList.setAdapter(memberAdapter);
		inviteList.setAdapter(inviteAdapter);
		
		memberList.setOnItemClickListener(new MemberItemClickListener(this));
		inviteList.setOnItemClickListener(new InviteItemClickListener(this));
		
		(new Thread(new ContactsLoader(this))).start();
	}
	

	public void clickSearch( View view ) {
		TextView searchString = (TextView)this.findViewById( Resource.R( "R.id.editText_search" ));
		UIAssistance.showToast( this, searchString.getText().toString() );
		ArrayList<User> contacts = getContacts( this );
	}


	/**
	 * The tag must hold an Integer row position or the cast throws. The UI update is posted before
	 * the background RequestTask starts, and the current user is captured now and passed along.
	 */
	public void clickRequestToYou( View view ) {
		Integer pos = (Integer)view.getTag();

		CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
		
		this.runOnUiThread(new RequestUiUpdate(this, pos));
		(new Thread(new RequestTask(this, pos, currentUser))).start();
	}
	
	/**
	 * Resolves the tapped position to its User in the invite adapter and runs InviteTask on the UI
	 * thread.
	 */
	public void clickInviteToYou( View view ) {
		Integer pos = (Integer)view.getTag();

		User item = inviteAdapter.getItem(pos);
		
		this.runOnUiThread(new InviteTask(this, item));
	}
	
	public void clickAcceptToYou( View view ) {
		
	}

	public void clickDenyToYou( View view ) {
		
	}

	/**
	 * Follows the same pattern as clickRequestToYou: the UI update first, then ContactCancelTask
	 * on a new thread with the current user.
	 */
	public void clickCancelToYou( View view ) {
		Integer pos = (Integer)view.getTag();

		CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
		
		this.runOnUiThread(new RequestUiUpdate(this, pos));
		(new Thread(new ContactCancelTask(this, pos, currentUser))).start();
	}

	/**
	 * Runs several blocking provider queries for each contact: its photo, its phones when flagged,
	 * and its emails. Returns an empty list when reading contacts is refused.
	 */
	public ArrayList<User> getContacts(Context context) {
		
		ArrayList<User> contacts = new ArrayList<User>();
		
		String FIELD_NAME_DISPLAY_NAME = null;
		String FIELD_NAME__ID = null;
		String FIELD_NAME_HAS_PHONE_NUMBER = null;
		String FIELD_NAME_CONTACT_ID = null;
		String FIELD_NAME_NUMBER = null;
		String FIELD_NAME_EMAIL_CONTACT_ID = null;
		String FIELD_NAME_EMAIL_DATA = null;
		Uri URI_NAME_CONTENT_URI = null;
		Uri URI_NAME_EMAIL_CONTENT_URI = null;
		Uri URI_NAME_PHONE_CONTENT_URI = null;

		// Column names and URIs come from ContactsContract by reflection. Any failure is printed,
		// and the affected values stay null.
		try {
			URI_NAME_CONTENT_URI = (Uri)Class.forName( "android.provider.ContactsContract$Contacts" ).getField( "CONTENT_URI" ).get( null );
			FIELD_NAME_DISPLAY_NAME = (String)Class.forName( "android.provider.ContactsContract$Contacts" ).getField( "DISPLAY_NAME" ).get(null);
			FIELD_NAME__ID = (String)Class.forName( "android.provider.ContactsContract$Contacts" ).getField( "_ID" ).get(null);
			FIELD_NAME_HAS_PHONE_NUMBER = (String)Class.forName( "android.provider.ContactsContract$Contacts" ).getField( "HAS_PHONE_NUMBER" ).get(null);

			URI_NAME_PHONE_CONTENT_URI = (Uri)Class.forName( "android.provider.ContactsContract$CommonDataKinds$Phone" ).getField( "CONTENT_URI" ).get( null );
			FIELD_NAME_CONTACT_ID = (String)Class.forName( "android.provider.ContactsContract$CommonDataKinds$Phone" ).getField( "CONTACT_ID" ).get(null);
			FIELD_NAME_NUMBER = (String)Class.forName( "android.provider.ContactsContract$CommonDataKinds$Phone" ).getField( "NUMBER" ).get(null);

			URI_NAME_EMAIL_CONTENT_URI = (Uri)Class.forName( "android.provider.ContactsContract$CommonDataKinds$Email" ).getField( "CONTENT_URI" ).get( null );
			FIELD_NAME_EMAIL_CONTACT_ID = (String)Class.forName( "android.provider.ContactsContract$CommonDataKinds$Email" ).getField( "CONTACT_ID" ).get(null);
			FIELD_NAME_EMAIL_DATA = (String)Class.forName( "android.provider.ContactsContract$CommonDataKinds$Email" ).getField( "DATA" ).get(null);				
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
		Cursor contactCur = null;
		
		// Only SecurityException is caught here. It logs the permission the manifest needs and
		// returns the list built so far, which is empty.
		try {
			contactCur = this.getContentResolver().query(URI_NAME_CONTENT_URI, null, null, null, null);	
		} catch (SecurityException e) {
			CSHubInternal.log("mj", "<uses-permission android:name=android.permission.READ_CONTACTS/>");
			return contacts;
		}

		while (contactCur.moveToNext())
		{
			User user = new User();

			String displayName = contactCur.getString(contactCur.getColumnIndex(FIELD_NAME_DISPLAY_NAME));
			user.nickname = displayName;
			
			String retrievedContactId = contactCur.getString(contactCur.getColumnIndex(FIELD_NAME__ID));
			// The same _ID is read twice: as a string for the selection clauses and as a long for
			// the photo URI.
			long retrievedContactIdAsLong = contactCur.getLong(contactCur.getColumnIndex(FIELD_NAME__ID));
			
			Bitmap image = loadContactPhoto(context, this.getContentResolver(), retrievedContactIdAsLong);
			user.bmp_pubavatar = image;
			
			// The flag is compared as the text "1", so phone rows are queried only for contacts
			// marked as having a number.
			if (contactCur.getString(contactCur.getColumnIndex( FIELD_NAME_HAS_PHONE_NUMBER )).equals("1")) {
				// The selection is built by concatenating the id, with no selection arguments.
				Cursor phoneCur = this.getContentResolver().query(URI_NAME_PHONE_CONTENT_URI, null, FIELD_NAME_CONTACT_ID + " = " + retrievedContactId, null, null);
				while (phoneCur.moveToNext()) { 
					String phoneNumber = phoneCur.getString(phoneCur.getColumnIndex(FIELD_NAME_NUMBER));
				}
				phoneCur.close();
			}

			// 별도의 이메일 주소 받기 요청 구문 작성
			Cursor emailCur = this.getContentResolver().query(URI_NAME_EMAIL_CONTENT_URI, null, FIELD_NAME_EMAIL_CONTACT_ID + " = " + retrievedContactId, null, null);
			// Only the first email row is used, and it fills both email and comment. A contact
			// with no email keeps the User defaults.
			if (emailCur.moveToNext()) { 
				String emailAddress = emailCur.getString(emailCur.getColumnIndex(FIELD_NAME_EMAIL_DATA));
				
				user.email = emailAddress;
				user.comment = emailAddress;
			}
			// Each per-contact cursor is closed before moving on, so cursors do not pile up across
			// contacts.
			emailCur.close();
			
			contacts.add(user);

		}
		
		contactCur.close();
		
		return contacts;

	}
	
	/**
	 * Resolves openContactPhotoInputStream by reflection and invokes it through Method.invoke
	 * with a null receiver, passing the contact URI. For example, id 42 gives CONTENT_URI with /42
	 * appended. Every exception is swallowed, and a null stream, whether from no photo or a
	 * failure, falls back to the placeholder drawable.
	 */
	public static Bitmap loadContactPhoto(Context _ctx, ContentResolver cr, long id) {
		
		Uri URI = null;
		
		InputStream input = null;
		try {
			URI = (Uri)Class.forName( "android.provider.ContactsContract$Contacts" ).getField( "CONTENT_URI" ).get( null );
			Method method = Class.forName("android.provider.ContactsContract$Contacts").getMethod("openContactPhotoInputStream", new Class[] {ContentResolver.class, Uri.class });
			input = (InputStream)method.invoke(null, new Object[]{cr, ContentUris.withAppendedId(URI, id)});	
		} catch (Exception e) {
		} 
		

		if(input == null) {

			return BitmapFactory.decodeResource(_ctx.getResources(), Resource.R("R.drawable.state_games_gameicon_onload"));
		}

		Bitmap photo = BitmapFactory.decodeStream(input);
		try {
			input.close();
		} catch (IOException e) {
		}
		return photo;
	}

	/**
	 * Uses the older Contacts.People API, sorted by name. startManagingCursor ties the cursor's
	 * lifetime to this activity.
	 */
	public void getContactsDeprecated() {
		Cursor people = getContentResolver().query(Contacts.People.CONTENT_URI, null, null, null, "name ASC");
		startManagingCursor(people);

		while (people.moveToNext()) { 
			// Get the field values

			int idColumn = people.getColumnIndex(Contacts.People._ID); 
			int nameColumn = people.getColumnIndex(Contacts.People.NAME); 
			int phoneNumberColumn = people.getColumnIndex(Contacts.People.NUMBER);
			int emailPrimaryColumn = people.getColumnIndex(Contacts.People.PRIMARY_EMAIL_ID);

			String name = people.getString(nameColumn); 
			String phoneNumber = people.getString(phoneNumberColumn);
			long phoneId = people.getLong(idColumn);
			String emailAddress = people.getString(emailPrimaryColumn);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes straight to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		// Routes through a protected hook so subclasses can replace it, but any override must
		// still reach super.onStart, which Android requires.
		onStartActivitySearchFriendsDevice();
	}

	protected void onStartActivitySearchFriendsDevice() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
