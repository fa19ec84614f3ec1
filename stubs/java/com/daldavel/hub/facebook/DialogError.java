/* Stand-in for the outside Facebook sign-in library's DialogError. */
package com.daldavel.hub.facebook;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
