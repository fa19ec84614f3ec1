package com.daldavel.hub.api.resource;

import android.graphics.Bitmap;

import com.daldavel.hub.httpclient.HttpClient;
import com.daldavel.hub.httpclient.RosemaryHttp;
import com.daldavel.hub.internal.CSHubInternal;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CurrentUser extends User {
	private final ReadWriteLock lock = new ReentrantReadWriteLock(false);
	private final Lock readLock = lock.readLock();
	private final Lock writeLock = lock.writeLock();
	
	private FriendsManager 		friendsManager;
	private boolean				temp;
	public String				sessionkey;
	public String				did; 
	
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
	
	public Bitmap getPriavatarBitmap() {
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
			bmp_pubavatar = rosemaryHttp.getCachedBitmap(this.pubavatar);
			bmp_privavatar = rosemaryHttp.getCachedBitmap(this.privavatar);
			CSHubInternal.log("mj", "setAvatarBitmapFromServer end");
		} catch (Exception e) {
		} finally {
			writeLock.unlock();
		}
	}
}
