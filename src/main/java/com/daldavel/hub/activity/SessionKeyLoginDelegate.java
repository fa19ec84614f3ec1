/*
 * Session-key login callback that reports its result through HubConstant.HubCallback under the
 * caller's id. On success it may show a welcome notification, sends the user's eleven profile
 * fields to callHubAddUserData and reports 0. Unlike the password login delegates, it neither
 * stores a password nor clears the Facebook session.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateSessionKeyLogin;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.api.ui.Notification;
import com.daldavel.hub.jni.HubParamFactory;

final class SessionKeyLoginDelegate
  implements AsyncDelegateSessionKeyLogin
{
  private final int callbackId;

  SessionKeyLoginDelegate(int callbackId)
  {
    this.callbackId = callbackId;
  }

  public final void onFail(Object userData, String errorCode, String errorMessage)
  {
    // Same mapping as the other login delegates: "200" and "210" give -36, "220" gives -66, and
    // anything else, including null, gives -1.
    if ((errorCode != null) && (errorCode.equals("200")))
      HubConstant.HubCallback(this.callbackId, -36);
    else if ((errorCode != null) && (errorCode.equals("210")))
      HubConstant.HubCallback(this.callbackId, -36);
    else if ((errorCode != null) && (errorCode.equals("220")))
      HubConstant.HubCallback(this.callbackId, -66);
    else
      HubConstant.HubCallback(this.callbackId, -1);
  }

  public final void onSuccess(CurrentUser user)
  {
    // The welcome notification is skipped for temporary users and while the dashboard is open.
    if ((!user.isTemp()) && (!Dashboard.isOpen()))
      Notification.playWelcome(user.nickname, user.getPubavatarBitmap());
    HubParamFactory hubParamFactory = new HubParamFactory();
    hubParamFactory.AddParam(user.uid);
    hubParamFactory.AddParam(user.nickname);
    hubParamFactory.AddParam(user.comment);
    hubParamFactory.AddParam(user.status);
    hubParamFactory.AddParam(user.gender);
    hubParamFactory.AddParam(user.bloodtype);
    hubParamFactory.AddParam(user.friendtype);
    hubParamFactory.AddParam(user.countryCode);
    hubParamFactory.AddParam(user.countryName);
    hubParamFactory.AddParam(user.pubavatar);
    hubParamFactory.AddParam(user.privavatar);
    HubConstant.callHubAddUserData(hubParamFactory.GetData(), hubParamFactory.GetDataCount());
    HubConstant.HubCallback(this.callbackId, 0);
  }
}
