/*
 * Answers the contacts queries the hub makes, from a static in-memory list that tests fill through
 * add once install has registered the provider. Each person has an id, a name, and an optional
 * phone, e-mail and photo. query answers the contact list, one contact's photo, or one contact's
 * phones or e-mails from that list, and writes are refused.
 */
package com.daldavel.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The host's contacts provider (authority com.android.contacts): the people a run puts on the device, with their phones, e-mails and photos. */
public class HostContacts extends ContentProvider {
	private static final List<Object[]> people = new ArrayList<>();	// {id, name, phone or null, email or null, photo bytes or null}

	/** Registers the provider in this run, holding no one. */
	public static void install() {
		// The list is static and outlives a single test, so it is emptied here or people added
		// earlier would still be listed.
		people.clear();
		Robolectric.setupContentProvider(HostContacts.class, ContactsContract.AUTHORITY);
	}

	public static void add(String name, String phone, String email, byte[] photo) {
		// Ids run 1, 2, 3 in the order people are added and are stored as long, so the person with
		// id n sits at index n - 1.
		people.add(new Object[] {(long) people.size() + 1, name, phone, email, photo});
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		List<String> seg = uri.getPathSegments();
		MatrixCursor c;
		if (seg.size() == 3 && seg.get(0).equals("contacts") && seg.get(2).equals(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
			c = new MatrixCursor(new String[] {ContactsContract.Contacts.Photo.PHOTO});
			// The middle path segment is the id, so contacts/2/photo reads index 1. A photo row
			// appears only when bytes were given, and an id beyond the list throws
			// IndexOutOfBoundsException.
			Object[] p = people.get(Integer.parseInt(seg.get(1)) - 1);
			if (p[4] != null)
				c.addRow(new Object[] {p[4]});
		} else if (seg.size() == 1 && seg.get(0).equals("contacts")) {
			c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
			for (Object[] p : people)
				c.addRow(new Object[] {p[0], p[1], p[2] != null ? "1" : "0"});
		} else {
			// data/phones or data/emails, selection "contact_id = <id>"
			boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			c = new MatrixCursor(new String[] {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1});
			// Every non-digit is stripped from the selection, so "contact_id = 3" yields 3. The
			// phone URI selects the phone slot and any other URI selects the e-mail slot.
			long id = Long.parseLong(selection.replaceAll("\\D", ""));
			for (Object[] p : people)
				if (p[0].equals(id) && p[phones ? 2 : 3] != null)
					c.addRow(new Object[] {id, p[phones ? 2 : 3]});
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}
}
