package com.daldavel.hub.activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateLogin;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.facebook.SessionStore;
import com.daldavel.hub.jni.HubParamFactory;

final class PasswordLoginDelegate
  implements AsyncDelegateLogin
{
  private final String joinPassword;
  private final int callbackId;

  PasswordLoginDelegate(String paramString, int paramInt)
  {
    this.joinPassword = paramString;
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
    HubConstant.setJoinTempPassword(this.joinPassword);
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
