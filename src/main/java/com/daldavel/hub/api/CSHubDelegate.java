/*
 * Interface with four callbacks: login with a CurrentUser, logout with a User, and dashboard
 * appear and disappear.
 */
package com.daldavel.hub.api;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;

public interface CSHubDelegate {
	public void userLoggedIn(CurrentUser user);
	public void userLoggedOut(User user);
	public void onDashboardAppear();
	public void onDashboardDisappear();
}
