/* Stand-in for the outside Facebook sign-in library's FacebookError. */
package com.daldavel.hub.facebook;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
