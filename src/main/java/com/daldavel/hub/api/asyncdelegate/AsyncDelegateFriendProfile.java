/*
 * Callback for a friend's profile: the friend, that friend's own friends and items, each list
 * paired with a total count.
 */
package com.daldavel.hub.api.asyncdelegate;

import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.User;

import java.util.ArrayList;

public interface AsyncDelegateFriendProfile {
    public void onSuccess(User friend, ArrayList<User> friends, int friendsCount, ArrayList<GameItem> items, int itemsCount);        
    public void onFail(Object object, String errorcode, String errormsg);
}
