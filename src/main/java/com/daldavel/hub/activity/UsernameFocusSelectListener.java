/*
 * Selects the whole username text the first time the field gains focus, then removes itself, so a
 * fetched temporary name can be replaced by typing.
 */
package com.daldavel.hub.activity;

import android.text.Editable;
import android.text.Selection;
import android.view.View;

final class UsernameFocusSelectListener implements View.OnFocusChangeListener
{
	private TempUsernameApplyTask applyTask;
	
	UsernameFocusSelectListener(TempUsernameApplyTask parent)
	{
		applyTask = parent;
	}
	
	

	public final void onFocusChange(View v, boolean hasFocus) 
	{
		if(hasFocus)
		{
			Editable editable = applyTask.loadTask.activity.usernameEditText.getText();
			Selection.setSelection(editable, 0, editable.length());
			// Clearing the listener limits the select-all to one focus gain; after that the caret
			// stays where the user puts it.
			applyTask.loadTask.activity.usernameEditText.setOnFocusChangeListener(null);
		}
	} 
}
