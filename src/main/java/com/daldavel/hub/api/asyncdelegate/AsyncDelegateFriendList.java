/*
 * Callback delivering a friend list: the users, a parent reference id, counts of game, other and
 * invite friends, and the list type.
 */
package com.daldavel.hub.api.asyncdelegate;

import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.rosemary.RosemaryType;

import java.util.ArrayList;

public interface AsyncDelegateFriendList {
    public void onSuccess(ArrayList<User> friends, int parentRefId, int game_friends_count, int other_friends_count, int invite_friends_count, RosemaryType.FriendType type);        
    public void onFail(Object object, String errorcode, String errormsg);
}
