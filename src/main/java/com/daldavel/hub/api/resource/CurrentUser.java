/*
 * Extends User with a session key, a did string, a temp flag and a FriendsManager bound to this
 * user, and manages the user's public and private avatars. Avatar bitmaps are fetched through the
 * HTTP bitmap cache under a write lock and read back under a read lock. The three upload methods
 * call the account web service and, only when the reply's result is "100", store the returned
 * avatar value and bitmap locally; with async true they rerun themselves synchronously on a new
 * thread.
 */
package com.daldavel.hub.api.resource;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldavel.hub.httpclient.HttpClient;
import com.daldavel.hub.httpclient.RosemaryHttp;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSAccount;
import com.daldavel.hub.util.Util;

import java.util.HashMap;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CurrentUser extends User {
	/**
	 * Non-fair read-write lock: the avatar getters share the read side and the server refresh
	 * takes the write side.
	 */
	private final ReadWriteLock lock = new ReentrantReadWriteLock(false);
	private final Lock readLock = lock.readLock();
	private final Lock writeLock = lock.writeLock();
	
	private FriendsManager 		friendsManager;
	/**
	 * Fixed at construction and only readable through isTemp.
	 */
	private boolean				temp;
	public String				sessionkey;
	public String				did; 
	
	/**
	 * Each CurrentUser gets its own FriendsManager holding a back-reference to it.
	 */
	private void initFriendsManager(){
		this.friendsManager = new FriendsManager(this);
	}	
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public CurrentUser getClone() {		
		try {
			return (CurrentUser) clone();
		} catch (CloneNotSupportedException ex) {
		}
		return null;
	}
		
	/**
	 * Both constructors start with an empty session key and did; this one marks the user as not
	 * temporary.
	 */
	public CurrentUser() {
		temp = false;
		initFriendsManager();
		sessionkey = "";
		did = "";
	}
	
	public CurrentUser(boolean temp_) {
		temp = temp_;
		initFriendsManager();
		sessionkey = "";
		did = "";
	}
	
	public FriendsManager getFriendsManager() {
		return this.friendsManager;
	}
	
	public Bitmap getPrivavatarBitmap() {
		// Waits until a running setAvatarBitmapFromServer releases the write lock.
		readLock.lock();
		try {
			return this.bmp_privavatar;
		} finally {
			readLock.unlock();
		}
	}

	public Bitmap getPubavatarBitmap() {
		readLock.lock();
		try {
			return this.bmp_pubavatar;
		} finally {
			readLock.unlock();
		}
	}

	public boolean isTemp() {
		return temp;
	}
	
	public void setAvatarBitmapFromServer() {
		writeLock.lock();
		try {
			CSHubInternal.log("mj", "setAvatarBitmapFromServer start");
	    	RosemaryHttp rosemaryHttp = HttpClient.getRosemaryHttp();
			// Both fetches use the stored avatar values as keys; if the first throws, the
			// exception is swallowed and the private bitmap is not refreshed.
			bmp_pubavatar = rosemaryHttp.getCachedBitmap(this.pubavatar);
			bmp_privavatar = rosemaryHttp.getCachedBitmap(this.privavatar);
			CSHubInternal.log("mj", "setAvatarBitmapFromServer end");
		} catch (Exception e) {
		} finally {
			writeLock.unlock();
		}
	}

	/** 공개 아바타를 이 이미지로 바꾸고 서버에 올린다. async 면 작업 스레드에서 올리고 바로 true */
	public boolean setAndUploadPublicAvatar(Context context, final Bitmap bitmap, boolean async) {
		// The async branch returns true before the upload runs, so true says nothing about the
		// server result; the worker thread's return value is discarded.
		if (async) {
			new Thread(new Runnable() {
				public void run() {
					setAndUploadPublicAvatar(null, bitmap, false);
				}
			}).start();
			return true;
		}
		// The bitmap becomes a byte array, then Base64 text, sent along with this user.
		HashMap<String, String> doc = new RosemaryWSAccount().publicAvatarModify(this, Util.encodeBase64(Util.getByteArrFromBitmap(bitmap)));
		// A missing result key also fails, since "100".equals(null) is false; local fields stay
		// unchanged on failure.
		if (!"100".equals(doc.get("result")))
			return false;
		// Storing the server's value means a later setAvatarBitmapFromServer fetches with the new
		// key.
		this.pubavatar = doc.get("pubavatar");
		this.bmp_pubavatar = bitmap;
		return true;
	}

	/** 비공개 아바타를 이 이미지로 바꾸고 서버에 올린다. async 면 작업 스레드에서 올리고 바로 true */
	public boolean setAndUploadPrivateAvatar(Context context, final Bitmap bitmap, boolean async) {
		if (async) {
			new Thread(new Runnable() {
				public void run() {
					setAndUploadPrivateAvatar(null, bitmap, false);
				}
			}).start();
			return true;
		}
		byte[] image = Util.getByteArrFromBitmap(bitmap);
		// Unlike the public upload, this also sends the image avatar type and an MD5 hash of the
		// raw image bytes.
		HashMap<String, String> doc = new RosemaryWSAccount().privateAvatarModify(this, RosemaryWSAccount.avatartype_image, Util.encodeBase64(image), Util.getMD5Hash(image));
		if (!"100".equals(doc.get("result")))
			return false;
		this.privavatar = doc.get("privavatar");
		this.bmp_privavatar = bitmap;
		return true;
	}

	/** 비공개 아바타로 공개 아바타를 쓴다. async 면 작업 스레드에서 보내고 바로 true */
	public boolean useSameImageInPublicAvatar(boolean async, Context context) {
		if (async) {
			new Thread(new Runnable() {
				public void run() {
					useSameImageInPublicAvatar(false, null);
				}
			}).start();
			return true;
		}
		// Sends the public avatar value with the public type, and the literal "NOT" where the
		// image upload passes its MD5 hash.
		HashMap<String, String> doc = new RosemaryWSAccount().privateAvatarModify(this, RosemaryWSAccount.avatartype_public, this.pubavatar, "NOT");
		if (!"100".equals(doc.get("result")))
			return false;
		this.privavatar = doc.get("privavatar");
		// The private bitmap field now refers to the same Bitmap object as the public one.
		this.bmp_privavatar = this.bmp_pubavatar;
		// btmAvatar is rebuilt as an 80 by 80 scaled copy only when a public bitmap is cached;
		// otherwise it keeps its old value.
		if (this.bmp_pubavatar != null)
			this.btmAvatar = Bitmap.createScaledBitmap(this.bmp_pubavatar, 80, 80, true);
		return true;
	}
}
