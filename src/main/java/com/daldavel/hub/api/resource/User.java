/*
 * Profile of a hub user. RosemaryWSCall fills the string fields from XML tags, and the bitmaps and
 * friend and game lists are separate in-memory data. It crosses activity boundaries as a
 * Parcelable carrying only its sixteen strings, and getClone gives a shallow copy.
 */
package com.daldavel.hub.api.resource;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class User implements Parcelable, Cloneable {

	public String				uid;
	public String				nickname;
	public String				comment;
	/** 나와의 관계: none / added / request / requested / me */
	public String				status;
	/** M / F / U */
	public String				gender;
	/** A / B / AB / O / U */
	public String				bloodtype;
	/** game_friends / other_friends */
	public String				friendtype;
	public String				countryCode;
	public String				countryName;
	public String				pubavatar;
	public String				privavatar;
	public String				email;
	/** yyyy-MM-dd */
	public String				birthday;
	public String				phonenumber;
	public String				requestfrom;
	public String				auth;

	public Bitmap				bmp_pubavatar;
	public Bitmap				bmp_privavatar;
	public Bitmap				bmp_flag;
	public Bitmap				btmAvatar;
	public Bitmap				btmGameCharacterIcon;

	/**
	 * Start empty rather than null, so a freshly created or unparceled User can be iterated right
	 * away.
	 */
	public ArrayList<User>		friendList	= new ArrayList<User>();
	public ArrayList<GameItem>	gameList	= new ArrayList<GameItem>();

	public User() {
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the clone shares the same bitmaps and the same
		// friendList and gameList objects.
		return super.clone();
	}

	public User getClone() {
		try {
			return (User) clone();
		} catch (CloneNotSupportedException ex) {
		}
		return null;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The array order is the contract with createFromParcel. Bitmaps and both lists are not
		// written, so a received User has null bitmaps and new empty lists.
		dest.writeStringArray(new String[] { uid, nickname, comment, status, gender, bloodtype, friendtype,
				countryCode, countryName, pubavatar, privavatar, email, birthday, phonenumber, requestfrom, auth });
	}

	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel in) {
			String[] v = in.createStringArray();
			User user = new User();
			// Indexes mirror the writeToParcel array, so a new field must be added at the same
			// position in both places.
			user.uid = v[0];
			user.nickname = v[1];
			user.comment = v[2];
			user.status = v[3];
			user.gender = v[4];
			user.bloodtype = v[5];
			user.friendtype = v[6];
			user.countryCode = v[7];
			user.countryName = v[8];
			user.pubavatar = v[9];
			user.privavatar = v[10];
			user.email = v[11];
			user.birthday = v[12];
			user.phonenumber = v[13];
			user.requestfrom = v[14];
			user.auth = v[15];
			return user;
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
