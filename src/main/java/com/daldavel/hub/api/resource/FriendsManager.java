/*
 * Caches the current user's friends in two lists, game friends and other friends, plus two lists
 * of pending friend requests, and answers lookups by linear uid search. setFriendsFromServer fills
 * the friend lists and counts from one web-service call, while getFriendRequestList starts an
 * asynchronous request whose results go to the caller's delegate. Two flags, true on creation,
 * record whether friends and requests still need fetching; attachFriends and getFriendRequestList
 * clear them. A read-write lock guards the list references, while the lookups and removal run
 * without taking it.
 */
package com.daldavel.hub.api.resource;

import android.content.Context;

import com.daldavel.hub.api.async.AsyncFriendRequestList;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequestList;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FriendsManager {	
	private final ReadWriteLock lock = new ReentrantReadWriteLock(false);
	private final Lock readLock = lock.readLock();
	private final Lock writeLock = lock.writeLock();
	
	private ArrayList<User> friendsOfGame;
	private ArrayList<User> friendsOfOther;
	private ArrayList<User> 	friendsOfRequestToYou;
	private ArrayList<User> 	friendsOfRequestToMe;
	/**
	 * Both flags start true and nothing in this class sets them back to true.
	 */
	private boolean						needRefreshRequest = true;
	private boolean						needRefreshFriends = true;
	private CurrentUser currentUser;
	
	/**
	 * Totals parsed from the server reply in setFriendsFromServer; removeUserOfFriends does not
	 * update them, so they can differ from the list sizes.
	 */
	public  int game_friends_count = 0;
	public  int other_friends_count = 0;

	/**
	 * Marks the friend lists as loaded without fetching anything.
	 */
	public void attachFriends() {
		needRefreshFriends = false;
	}

	/**
	 * Starts with four empty lists so lookups work before any fetch.
	 */
	public FriendsManager(CurrentUser cu) {
		currentUser = cu;
		setFriendsOfGame(new ArrayList<User>());
		setFriendsOfOther(new ArrayList<User>());
		setFriendsOfRequestToYou(new ArrayList<User>());
		setFriendsOfRequestToMe(new ArrayList<User>());
	}
		
	/**
	 * Searches game friends first, then other friends, returning the first uid match or null; a
	 * list entry with a null uid throws.
	 */
	public User findUserByUID(String uid) {
		int friendSize = friendsOfGame.size();
		for(int i = 0; i < friendSize; i++){
			User friend = friendsOfGame.get(i);
			if (friend.uid.equals(uid))
				return friend;
		}
		
		friendSize = friendsOfOther.size();
		for(int i = 0; i < friendSize; i++){
			User friend = friendsOfOther.get(i);
			if (friend.uid.equals(uid))
				return friend;
		}
		
		return null;
	}

	public void getFriendRequestList(AsyncDelegateFriendRequestList asyncDelegateFriendRequestList) {
		// Cleared when the request starts, not when it succeeds, so a failed request still leaves
		// isNeedRefreshRequest false.
		needRefreshRequest = false;
		Context context = CSHubInternal.getInstance().getMainActivity().getBaseContext();
		AsyncFriendRequestList asyncFriendRequest = new AsyncFriendRequestList(context, asyncDelegateFriendRequestList);
		asyncFriendRequest.request(this.currentUser);
	}
	
	/**
	 * Returns the live list, not a copy; the read lock covers only reading the field, as in the
	 * other three getters.
	 */
	public ArrayList<User> getFriendsOfGame() {
		readLock.lock();
		try {
			return this.friendsOfGame;
		} finally {
			readLock.unlock();
		}
	}

	public ArrayList<User> getFriendsOfOther() {
		readLock.lock();
		try {
			return this.friendsOfOther;
		} finally {
			readLock.unlock();
		}
	}
	
	public ArrayList<User> getFriendsOfRequestToMe() {
		readLock.lock();
		try {
			return this.friendsOfRequestToMe;
		} finally {
			readLock.unlock();
		}
	}

	public ArrayList<User> getFriendsOfRequestToYou() {
		readLock.lock();
		try {
			return this.friendsOfRequestToYou;
		} finally {
			readLock.unlock();
		}
	}
			
	/**
	 * Same search order as findUserByUID, reduced to a yes or no.
	 */
	public Boolean isFriend(String uid) {
		int friendSize = friendsOfGame.size();
		for(int i = 0; i < friendSize; i++){
			User friend = friendsOfGame.get(i);
			if (friend.uid.equals(uid))
				return true;			
		}
		
		friendSize = friendsOfOther.size();
		for(int i = 0; i < friendSize; i++){
			User friend = friendsOfOther.get(i);
			if (friend.uid.equals(uid))
				return true;			
		}
		
		return false;
	}
	
	public boolean isNeedRefreshFriends() {
		return needRefreshFriends;
	}
	
	public boolean isNeedRefreshRequest() {
		return needRefreshRequest;
	}

	/**
	 * Checks only friendsOfRequestToYou; isRequested below checks friendsOfRequestToMe.
	 */
	public Boolean isRequest(String uid) {
		int friendSize = friendsOfRequestToYou.size();
		for(int i = 0; i < friendSize; i++){
			User friend = friendsOfRequestToYou.get(i);
			if (friend.uid.equals(uid))
				return true;
		}
		return false;
	}
		
	public Boolean isRequested(String uid) {
		int friendSize = friendsOfRequestToMe.size();
		for(int i = 0; i < friendSize; i++){
			User friend = friendsOfRequestToMe.get(i);
			if (friend.uid.equals(uid))
				return true;		
		}		
		return false;
	}
	
	/**
	 * Removes only the first matching entry, trying game friends before other friends, and reports
	 * whether anything was removed; the count fields are left alone.
	 */
	public boolean removeUserOfFriends(String uid) {
		int friendSize = friendsOfGame.size();
		for(int i = 0; i < friendSize; i++){
			User friend = friendsOfGame.get(i);
			if (friend.uid.equals(uid)) {
				// Returning right after remove keeps the now-stale friendSize from being used on
				// the shrunk list.
				friendsOfGame.remove(i);
				return true;
			}
		}
		
		friendSize = friendsOfOther.size();
		for(int i = 0; i < friendSize; i++){
			User friend = friendsOfOther.get(i);
			if (friend.uid.equals(uid)) {
				friendsOfOther.remove(i);
				return true;
			}
		}
		return false;
	}
	
	public void setFriendsFromServer() {
		writeLock.lock();
		try {
			RosemaryWSFriend req = new RosemaryWSFriend();
			HashMap<String, Object> resultSet;
			// Asks the service for this user's own friend list; the reply carries the counts as
			// strings and the users under "friends".
			resultSet = req.friendList(this.currentUser, this.currentUser.uid, 3, 0, "both");
			
			// A missing or non-numeric count throws, the catch swallows it, and the lists are then
			// left as they were.
			game_friends_count  = Integer.valueOf((String)resultSet.get("game_friends_count"));
			other_friends_count  = Integer.valueOf((String)resultSet.get("other_friends_count"));   	    
		    ArrayList<User> friends = 	(ArrayList<User>)resultSet.get("friends"); 
	    
			// Entries are appended to the existing lists, so a second call adds each friend again;
			// friendtype values other than the two checked are dropped.
			for(int i=0; i<friends.size(); i++) {
		    	if(friends.get(i).friendtype.equals("game_friends")){
		    		// For the manager the CurrentUser created, this reaches this same instance;
		    		// taking the read lock while holding the write lock works because a
		    		// ReentrantReadWriteLock writer may also acquire the read lock.
		    		this.currentUser.getFriendsManager().getFriendsOfGame().add(friends.get(i));
		    	} else if(friends.get(i).friendtype.equals("other_friends")){
		    		this.currentUser.getFriendsManager().getFriendsOfOther().add(friends.get(i));
		    	}
	    	}
	    } catch (Exception e) {   	
	    } finally {
			writeLock.unlock();
		}
	}
	
	/**
	 * Each setter swaps the list reference under the write lock, waiting for readers in the
	 * getters to finish.
	 */
	public void setFriendsOfGame(ArrayList<User> friends) {
		writeLock.lock();
		try {
			this.friendsOfGame = friends;
		} catch (Exception e) {
		} finally {
			writeLock.unlock();
		}
	}
	
	public void setFriendsOfOther(ArrayList<User> friends) {
		writeLock.lock();
		try {
			this.friendsOfOther = friends;
		} catch (Exception e) {
		} finally {
			writeLock.unlock();
		}
	}

	public void setFriendsOfRequestToMe(ArrayList<User> friends) {
		writeLock.lock();
		try {
			this.friendsOfRequestToMe = friends;
		} catch (Exception e) {
		} finally {
			writeLock.unlock();
		}
	}
	
	public void setFriendsOfRequestToYou(ArrayList<User> friends) {
		writeLock.lock();
		try {
			this.friendsOfRequestToYou = friends;
		} catch (Exception e) {
		} finally {
			writeLock.unlock();
		}
	}
}
