/*
 * Fills the join form's username field with the given name and installs a focus listener that
 * selects all of the text on the first focus.
 */
package com.daldavel.hub.activity;

final class JoinUsernameApplyTask implements Runnable
{
	/**
	 * Package-visible so JoinUsernameFocusListener can reach the field.
	 */
	ActivityJoin activity;
	private final String username;

	
	JoinUsernameApplyTask(ActivityJoin parent, String name)
	{
		activity = parent;
		username = name;
	}
	public final void run() 
	{
		activity.usernameEditText.setText(username);
		activity.usernameEditText.setOnFocusChangeListener(new JoinUsernameFocusListener(this));
	}
}
