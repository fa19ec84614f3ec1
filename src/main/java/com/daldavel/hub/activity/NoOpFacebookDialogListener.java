/*
 * Facebook dialog listener whose four callbacks do nothing, so cancel, completion and both kinds
 * of error pass silently.
 */
package com.daldavel.hub.activity;

import android.os.Bundle;

import com.daldavel.hub.facebook.DialogError;
import com.daldavel.hub.facebook.Facebook;
import com.daldavel.hub.facebook.FacebookError;

final class NoOpFacebookDialogListener
  implements Facebook.DialogListener
{
  public final void onCancel()
  {
  }

  public final void onComplete(Bundle values)
  {
  }

  public final void onError(DialogError e)
  {
  }

  public final void onFacebookError(FacebookError e)
  {
  }
}
