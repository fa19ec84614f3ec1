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

  WelcomeLoginDelegate(boolean paramBoolean1, boolean paramBoolean2, String paramString, int paramInt)
  {
    this.showWelcome = paramBoolean1;
    this.encodePassword = paramBoolean2;
    this.password = paramString;
    this.callbackId = paramInt;
  }

  public final void onFail(Object paramObject, String paramString1, String paramString2)
  {
    if ((paramString1 != null) && (paramString1.equals("200")))
      HubConstant.HubCallback(this.callbackId, -36);
    else if ((paramString1 != null) && (paramString1.equals("210")))
      HubConstant.HubCallback(this.callbackId, -36);
    else if ((paramString1 != null) && (paramString1.equals("220")))
      HubConstant.HubCallback(this.callbackId, -66);
    else
      HubConstant.HubCallback(this.callbackId, -1);
  }

  public final void onSuccess(CurrentUser paramCurrentUser)
  {
    if ((this.showWelcome) && (!paramCurrentUser.isTemp()) && (!Dashboard.isOpen()))
      Notification.playWelcome(paramCurrentUser.nickname, paramCurrentUser.getPubavatarBitmap());
    String str = this.encodePassword ? HubConstant.encodePassword(this.password) : this.password;
    HubConstant.setJoinTempPassword(str);
    SessionStore.clear(HubConstant.mainActivity);
    HubParamFactory localHubParamFactory = new HubParamFactory();
    localHubParamFactory.AddParam(paramCurrentUser.uid);
    localHubParamFactory.AddParam(paramCurrentUser.nickname);
    localHubParamFactory.AddParam(paramCurrentUser.comment);
    localHubParamFactory.AddParam(paramCurrentUser.status);
    localHubParamFactory.AddParam(paramCurrentUser.gender);
    localHubParamFactory.AddParam(paramCurrentUser.bloodtype);
    localHubParamFactory.AddParam(paramCurrentUser.friendtype);
    localHubParamFactory.AddParam(paramCurrentUser.countryCode);
    localHubParamFactory.AddParam(paramCurrentUser.countryName);
    localHubParamFactory.AddParam(paramCurrentUser.pubavatar);
    localHubParamFactory.AddParam(paramCurrentUser.privavatar);
    HubConstant.callHubAddUserData(localHubParamFactory.GetData(), localHubParamFactory.GetDataCount());
    HubConstant.HubCallback(this.callbackId, 0);
  }
}
