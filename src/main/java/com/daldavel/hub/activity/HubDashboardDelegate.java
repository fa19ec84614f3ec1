/*
 * Forwards dashboard appear and disappear to HubConstant.postHandlerForEventCallback as the
 * MainOpen and MainClose events. Login and logout notifications are accepted and ignored.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.CSHubDelegate;
import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;

final class HubDashboardDelegate
  implements CSHubDelegate
{
  public final void onDashboardAppear()
  {
    HubConstant.postHandlerForEventCallback(CSHubType.HubEventType.HubEventType_MainOpen);
  }

  public final void userLoggedIn(CurrentUser user)
  {
  }

  public final void userLoggedOut(User user)
  {
  }

  public final void onDashboardDisappear()
  {
    HubConstant.postHandlerForEventCallback(CSHubType.HubEventType.HubEventType_MainClose);
  }
}
