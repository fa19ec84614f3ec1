/*
 * Login callback with two options: whether to show a welcome notification and whether to encode
 * the password before storing it. On success it stores the password as the join temp password and
 * clears the saved Facebook session. It then sends the user's eleven profile fields to
 * callHubAddUserData and reports 0 to HubConstant.HubCallback. Failures are mapped from error
 * codes to negative results.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateLogin;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.api.ui.Notification;
import com.daldavel.hub.facebook.SessionStore;
import com.daldavel.hub.jni.HubParamFactory;

final class WelcomeLoginDelegate
  implements AsyncDelegateLogin
{
  private final String password;
  private final boolean showWelcome;
  private final boolean encodePassword;
  private final int callbackId;

  WelcomeLoginDelegate(boolean showWelcome, boolean encodePassword, String password, int callbackId)
  {
    this.showWelcome = showWelcome;
    this.encodePassword = encodePassword;
    this.password = password;
    this.callbackId = callbackId;
  }

  public final void onFail(Object userData, String errorCode, String errorMessage)
  {
    // Same mapping as the other login delegates: "200" and "210" give -36, "220" gives -66, and
    // null or any other code gives -1.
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
    // The welcome notification plays only if requested, the user is not temporary and the
    // dashboard is closed.
    if ((this.showWelcome) && (!user.isTemp()) && (!Dashboard.isOpen()))
      Notification.playWelcome(user.nickname, user.getPubavatarBitmap());
    // With encodePassword false, the raw password is stored exactly as given.
    String str = this.encodePassword ? HubConstant.encodePassword(this.password) : this.password;
    HubConstant.setJoinTempPassword(str);
    SessionStore.clear(HubConstant.mainActivity);
    // User data is sent only after the password is stored and the Facebook session cleared, and
    // the 0 result is reported last.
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
