/*
 * Checks account input fields and turns error codes into user-facing text. Each static
 * getErrorCodeWith* check returns a five-digit code, or "00000" when the input passes, and the
 * leading digits group the field: 000xx email, 001xx password, 003xx username, 004xx age, 005xx
 * gender, 006xx phone. getErrorMessageFromErrorCode maps those codes and the network codes
 * "offline", "timeout" and "unknownhost" to localized strings. The one-argument constructor uses
 * it, so a thrown exception carries both code and text. The getErrorMsgFor* helpers map shorter
 * per-field codes using a supplied Context.
 */
package com.daldavel.hub.activity;

import android.content.Context;
import android.content.res.Resources;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;

/**
 * The message is kept in its own field and is not passed to Exception, so getMessage() returns
 * null and callers must read getErrorMessage().
 */
public class HubException extends Exception {
	/**
	 * The length bounds are inclusive: usernames may be 4 to 12 characters and passwords 4 to 25.
	 */
	public static final int MIN_LENGTH_USERNAME = 4;
	public static final int MAX_LENGTH_USERNAME = 12;
	public static final int MIN_LENGTH_PASSWORD = 4;
	public static final int MAX_LENGTH_PASSWORD = 25;

	private String errorCode;
	private String errorMessage;

	/**
	 * Checks run in order and the first failure wins, with length tested before content. So "a b"
	 * (3 chars) yields "00301" while "ab c" (4 chars) yields "00303". Empty input counts as too
	 * short, and a null argument throws NullPointerException.
	 */
	public static String getErrorCodeWithUsername(String username) {
		// length
		if (username.length() < MIN_LENGTH_USERNAME)
			return "00301";
		if (username.length() > MAX_LENGTH_USERNAME)
			return "00302";

		// valid character
		if (username.indexOf(" ") >= 0){
			return "00303";
		}
		else{
			// Allowed characters are ASCII letters, digits and - _ + . only. Unlike passwords, '@'
			// is rejected here, so "me@x" gives "00304", and accented or other non-ASCII letters
			// also fail.
			boolean allow_password_characters = false;
			for (int i = 0, size = username.length(); i < size; i++) {
				char c = username.charAt(i);
				allow_password_characters = ('0' <= c && c <= '9');
				allow_password_characters |= ('a' <= c && c <= 'z');
				allow_password_characters |= ('A' <= c && c <= 'Z');
				allow_password_characters |= (c == '-');
				allow_password_characters |= (c == '_');
				allow_password_characters |= (c == '+');
				allow_password_characters |= (c == '.');
				if (allow_password_characters == false)
					return "00304";
			}
		}

		return "00000";
	}

	/**
	 * Empty input gets its own code "00101" before the range check. So "" and "abc" report
	 * differently, the latter as "00102", and a 26-character password also gives "00102".
	 */
	public static String getErrorCodeWithPassword(String password) {
		// length
		if(password.length() == 0){
			return "00101";
		}
		else if (password.length() < MIN_LENGTH_PASSWORD
				|| MAX_LENGTH_PASSWORD < password.length()) {
			return "00102";
		} else {
			// valid password character
			boolean allow_password_characters = false;
			for (int i = 0, size = password.length(); i < size; i++) {
				char c = password.charAt(i);
				allow_password_characters = ('0' <= c && c <= '9');
				allow_password_characters |= ('a' <= c && c <= 'z');
				allow_password_characters |= ('A' <= c && c <= 'Z');
				allow_password_characters |= (c == '-');
				allow_password_characters |= (c == '_');
				allow_password_characters |= (c == '+');
				allow_password_characters |= (c == '.');
				allow_password_characters |= (c == '@');

				if (!allow_password_characters)
					return "00103";		//허용하지 않는 문자열 포함
			}
		}
		
		return "00000";
	}

	public static String getErrorCodeWithEmail(String email) {
		// check whether or not email is empty string.
		if (email.length() == 0)
			return "00001";
		
		// contains a space
		if (email.indexOf(" ") >= 0) {
			return "00002";
		}

		// no '@'
		int first_index = email.indexOf("@");
		if (first_index == -1) {
			return "00003";
		}

		// starts with '@'
		if (first_index == 0) {
			return "00004";
		}

		// more than one '@'
		int last_index = email.lastIndexOf("@");
		if (last_index != first_index) {
			return "00005";
		}
		
		// An '@' in the last position leaves no domain, e.g. "ab@" gives "00006". This check must
		// come before charAt(last_index + 1) to keep that index in bounds.
		if (last_index + 1 == email.length()){
			return "00006";
		}

		// domain starts with '-'
		if (email.charAt(last_index + 1) == '-') {
			return "00007";
		}

		// no '.' after '@', or '.' at the end
		int dot_index = email.lastIndexOf(".");
		if ((dot_index < last_index) || (++dot_index == email.length())) {
			return "00008";
		}

		// valid character
		boolean allow_password_characters = false;
		for (int i = 0, size = email.length(); i < size; i++) {
			char c = email.charAt(i);
			allow_password_characters = ('0' <= c && c <= '9');
			allow_password_characters |= ('a' <= c && c <= 'z');
			allow_password_characters |= ('A' <= c && c <= 'Z');
			allow_password_characters |= (c == '-');
			allow_password_characters |= (c == '_');
			allow_password_characters |= (c == '+');
			allow_password_characters |= (c == '.');
			allow_password_characters |= (c == '@');

			if (!allow_password_characters)
				return "00009";
		}

		return "00000";
	}

	/**
	 * Only the exact string "-1" is rejected; any other value, including the empty string, passes.
	 */
	public static String getErrorCodeWithAge(String age) {
		// check whether or not age is '-1' string.
		if (age.equals("-1"))
			return "00401";
		
		return "00000";
	}
	
	/**
	 * Only the empty string is rejected; any nonempty value passes without further checks.
	 */
	public static String getErrorCodeWithGender(String gender) {
		// check whether or not gender is empty string.
		if (gender.equals(""))
			return "00501";
		
		return "00000";
	}
	
	/**
	 * Empty input is reported before length, and lengths of 30 or more fail, so the longest
	 * accepted number has 29 characters.
	 */
	public static String getErrorCodeWithPhonenumber(String phonenumber) {
		// check whether or not phone number is empty string.
		if (phonenumber.equals("")) {
			return "00601";
		}
		
		// length and valid character
		if (phonenumber.length() >= 30) {
			return "00602";
		}
		else {
			// Accepts digits and ( ) + - / # * . and nothing else; letters and spaces fail, so
			// "010 1234" gives "00603".
			boolean allow_phonenumber_characters = false;
			for (int i = 0, size = phonenumber.length(); i < size; i++) {
				char c = phonenumber.charAt(i);
				allow_phonenumber_characters = ('0' <= c && c <= '9');
				allow_phonenumber_characters |= (c == '(');
				allow_phonenumber_characters |= (c == ')');
				allow_phonenumber_characters |= (c == '+');
				allow_phonenumber_characters |= (c == '-');
				allow_phonenumber_characters |= (c == '/');
				allow_phonenumber_characters |= (c == '#');
				allow_phonenumber_characters |= (c == '*');
				allow_phonenumber_characters |= (c == '.');
				if (allow_phonenumber_characters == false)
					return "00603";
			}
		}
		return "00000";
	}

	/**
	 * Takes the three-digit codes "001" to "004" plus "offline". Any other code, including the
	 * five-digit ones from getErrorCodeWithUsername, falls through to a literal English text that
	 * embeds the raw code.
	 */
	public static String getErrorMsgForJoinUsername(Context cont, String err_code) {
		String msg = new String();

		if (err_code.equals("offline")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else if (err_code.equals("001")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_USERNAME_001"));
		else if (err_code.equals("002")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_USERNAME_002"));
		else if (err_code.equals("003"))
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_USERNAME_003"));
		else if (err_code.equals("004")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_USERNAME_004"));
		else if (err_code.equals("offline")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else
			msg = "Server send error code with : " + err_code;

		return msg;
	}

	public static String getErrorMsgForJoinPassword(Context cont, String err_code) {
		String msg = new String();

		if (err_code.equals("offline")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else if (err_code.equals("001"))
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_PASSWORD_001"));
		else if (err_code.equals("002")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_PASSWORD_002"));
		else if (err_code.equals("003")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_PASSWORD_003"));
		else if (err_code.equals("offline")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else
			msg = "Server send error code with : " + err_code;

		return msg;
	}
		
	/**
	 * Unlike the other per-field helpers, this one matches the five-digit codes that
	 * getErrorCodeWithEmail returns, so that result can be passed straight in.
	 */
	public static String getErrorMsgForJoinEmail(Context cont, String err_code) {
		String msg = new String();

		if (err_code.equals("offline"))
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else if (err_code.equals("00001")) {
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_001"));
		} else if (err_code.equals("00002")) {
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_002"));
		} else if (err_code.equals("00003")) {
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_003"));
		} else if (err_code.equals("00004")) {
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_004"));
		} else if (err_code.equals("00005")) {
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_005"));
		} else if (err_code.equals("00006")) {
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_006"));
		} else if (err_code.equals("00007")) {
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_007"));
		} else if (err_code.equals("00008")) {
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_008"));
		} else if (err_code.equals("00009")) {
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_009"));
		} else
			msg = "Server send error code with : " + err_code;

		return msg;
	}

	public static String getErrorMsgForJoinAGE(Context cont, String err_code) {
		String msg = new String();

		if (err_code.equals("offline")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else if (err_code.equals("001"))
			msg = cont
					.getString(Resource.R("R.string.HUB_ERRORMSG_JOIN_AGE_001"));
		else
			msg = "Server send error code with : " + err_code;

		return msg;
	}

	public static String getErrorMsgForJoinAdditionalGender(Context cont, String err_code) {
		String msg = new String();
		
		if (err_code.equals("offline")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else if (err_code.equals("001"))
			msg = cont
					.getString(Resource.R("R.string.HUB_ERRORMSG_JOIN_ADDITIONAL_GENDER_001"));
		else
			msg = "Server send error code with : " + err_code;

		return msg;
	}
	
	public static String getErrorMsgForJoinAdditionalPhone(Context cont, String err_code) {
		String msg = new String();
		
		if (err_code.equals("offline")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else if (err_code.equals("001"))
			msg = cont
					.getString(Resource.R("R.string.HUB_ERRORMSG_JOIN_ADDITIONAL_PHONE_001"));
		else
			msg = "Server send error code with : " + err_code;

		return msg;
	}
	
	/**
	 * Only "offline" is localized here; every other code, including "001", becomes the fallback
	 * text with the raw code appended.
	 */
	public static String getErrorMsgForJoin(Context cont, String err_code) {
		String msg = new String();

		if (err_code.equals("offline")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else
			msg = "Server send error code with : " + err_code;

		return msg;
	}

	/**
	 * Every code yields a localized string. The three network codes get their own messages and
	 * anything else falls back to the offline message, so the raw code is never shown.
	 */
	public static String getErrorMsgForLogin(Context cont, String err_code) {
		String msg = new String();

		if (err_code.equals("offline")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else if (err_code.equals("unknownhost")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_UNKNOWNHOST"));
		else if (err_code.equals("timeout")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_TIMEOUT"));
		else if (err_code.equals("offline")) 
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		else
			msg = cont.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));

		return msg;
	}

	/**
	 * Both fields start as empty strings, not null, so the getters return "" for an exception
	 * built this way.
	 */
	public HubException() {
		this.errorCode = "";
		this.errorMessage = "";
	}

	/**
	 * The message is resolved at construction time through getErrorMessageFromErrorCode, which
	 * reads resources from CSHubInternal's main activity. A code it does not list gives an empty
	 * message.
	 */
	public HubException(String errorCode) {
		this.errorCode = errorCode;
		this.errorMessage = getErrorMessageFromErrorCode(errorCode);
	}

	public HubException(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Covers the three network codes and every failure code the getErrorCodeWith* checks can
	 * return; "00000" and any unlisted code fall to the empty default.
	 */
	public String getErrorMessageFromErrorCode(String errorCode) {
		Resources res = CSHubInternal.getInstance().getMainActivity()
				.getResources();
		String errorMessage = "";

		// network error codes
		if (errorCode.equals("offline")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
		} else if (errorCode.equals("timeout")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_TIMEOUT"));
		} else if (errorCode.equals("unknownhost")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_NETWORK_UNKNOWNHOST"));

		}
		// input validation error codes
		else if (errorCode.equals("00001")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_001"));
		} else if (errorCode.equals("00002")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_002"));
		} else if (errorCode.equals("00003")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_003"));
		} else if (errorCode.equals("00004")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_004"));
		} else if (errorCode.equals("00005")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_005"));
		} else if (errorCode.equals("00006")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_006"));
		} else if (errorCode.equals("00007")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_007"));
		} else if (errorCode.equals("00008")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_008"));
		} else if (errorCode.equals("00009")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_EMAIL_009"));
		} else if (errorCode.equals("00101")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_PASSWORD_001"));
		} else if (errorCode.equals("00102")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_PASSWORD_002"));
		} else if (errorCode.equals("00103")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_PASSWORD_003"));
		} else if (errorCode.equals("00201")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_PASSWORD_003"));
		} else if (errorCode.equals("00301")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_USERNAME_001"));
		} else if (errorCode.equals("00302")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_USERNAME_002"));
		} else if (errorCode.equals("00303")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_USERNAME_003"));
		} else if (errorCode.equals("00304")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_USERNAME_004"));
		} else if (errorCode.equals("00401")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_AGE_001"));
		} else if (errorCode.equals("00501")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_GENDER_001"));
		} else if (errorCode.equals("00601")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_PHONENUMBER_001"));
		} else if (errorCode.equals("00602")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_PHONENUMBER_002"));
		} else if (errorCode.equals("00603")) {
			errorMessage = res.getString(Resource
					.R("R.string.HUB_ERRORMSG_JOIN_PHONENUMBER_003"));
		} else if (errorCode.equals("10701")) {
			// No text is looked up for "10701", so it gets an empty message just like the default
			// branch; callers must handle an empty string.
			errorMessage = "";
		} else {
			errorMessage = "";
		}

		return errorMessage;
	}
}
