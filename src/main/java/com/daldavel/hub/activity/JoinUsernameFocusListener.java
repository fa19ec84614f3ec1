/*
 * When the username field first gains focus, selects all of its text so that typing replaces it,
 * then unregisters itself.
 */
package com.daldavel.hub.activity;

import android.text.Editable;
import android.text.Selection;
import android.view.View;

final class JoinUsernameFocusListener implements View.OnFocusChangeListener{
	private JoinUsernameApplyTask applyTask;

	JoinUsernameFocusListener(JoinUsernameApplyTask parent)
	{
		applyTask = parent;
	}
	public final void onFocusChange(View v, boolean hasFocus) 
	{
		if(hasFocus)
		{
			Editable editable = applyTask.activity.usernameEditText.getText();
			Selection.setSelection(editable, 0, editable.length());
			// Removing the listener makes the select-all happen only once; later focus gains leave
			// the caret where the user puts it.
			applyTask.activity.usernameEditText.setOnFocusChangeListener(null);
		}
	}
}
