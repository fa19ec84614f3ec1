/*
 * Groups the enums that carry the string codes the hub exchanges: commands and events for the
 * game, friend request actions, account info fields, and direct-message read options. Every enum
 * has the same shape. One final code is set by the private constructor and returned by getCode.
 * Callers therefore put getCode() on the wire, never name() or ordinal(). For example,
 * AsyncFriendRequestAction sends _action.getCode(), which gives "accept" for
 * HubFriendRequestActionType_Accept.
 */
package com.daldavel.hub.api;

public class CSHubType {

	/** commands the hub answers to the game (HubConstant.postHandlerForCallback) */
	public enum HubCommandType {

		HubCommandType_Login		("login"	),
		HubCommandType_Logout		("logout"	),

		/**
		 * The lone semicolon ends the constant list, so new constants go above it. The same holds
		 * in every enum here.
		 */
		;

		private final String code;

		private HubCommandType(String code) {
			this.code = code;
		}

		public final String getCode() {
			return code;
		}
	}

	/** events the hub sends to the game (HubConstant.postHandlerForEventCallback) */
	public enum HubEventType {

		HubEventType_MainOpen				("main_open"				),
		HubEventType_MainClose				("main_close"				),
		HubEventType_LoginRegisterBegin		("login_register_begin"		),
		HubEventType_LoginRegisterCancel	("login_register_cancel"	),
		HubEventType_LoginRegisterComplete	("login_register_complete"	),

		;

		private final String code;

		private HubEventType(String code) {
			this.code = code;
		}

		public final String getCode() {
			return code;
		}
	}

	/**
	 * Action codes sent by AsyncFriendRequestAction to RosemaryWSFriend.friendRequestAction.
	 */
	public enum HubFriendRequestActionType {

		HubFriendRequestActionType_Accept	("accept"	),
		HubFriendRequestActionType_Cancel	("cancel"	),
		HubFriendRequestActionType_Deny		("deny"		),
		HubFriendRequestActionType_Remove	("remove"	),

		;

		private final String code;

		private HubFriendRequestActionType(String code) {
			this.code = code;
		}

		public final String getCode() {
			return code;
		}
	}

	/** modifytype codes of RosemaryWSAccount.setAccountInfoModify */
	public enum HubAccountInfoType {

		/**
		 * These codes are numeric strings and are not consecutive, since 3 and 6 have no constant.
		 * A code can therefore never be derived from the ordinal.
		 */
		HubAccountInfoType_Email		("1"	),
		HubAccountInfoType_Password		("2"	),
		HubAccountInfoType_Birthday		("4"	),
		HubAccountInfoType_Region		("5"	),
		HubAccountInfoType_Phone		("7"	),
		HubAccountInfoType_Comment		("8"	),
		HubAccountInfoType_Auth			("9"	),
		HubAccountInfoType_Gender		("10"	),
		HubAccountInfoType_Bloodtype	("11"	),

		;

		private final String code;

		private HubAccountInfoType(String code) {
			this.code = code;
		}

		public final String getCode() {
			return code;
		}
	}

	/** readtarget of RosemaryWSDirectMSG.dmRead */
	public enum HubDMReadReadTargetType {

		HubDMReadReadTargetType_All			("all"		),

		;

		private final String code;

		private HubDMReadReadTargetType(String code) {
			this.code = code;
		}

		public final String getCode() {
			return code;
		}
	}

	/** readtype of RosemaryWSDirectMSG.dmRead */
	public enum HubDMReadReadType {

		HubDMReadReadType_UnopenedItem		("unopeneditem"	),
		HubDMReadReadType_Unread			("unread"		),

		;

		private final String code;

		private HubDMReadReadType(String code) {
			this.code = code;
		}

		public final String getCode() {
			return code;
		}
	}
}
