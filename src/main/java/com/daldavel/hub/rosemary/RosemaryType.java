/*
 * Groups three enums that map wire codes to constants. Each getEnum scans the values for an exact
 * code match and otherwise returns a fixed default, so unknown or null codes never throw.
 */
package com.daldavel.hub.rosemary;

public class RosemaryType {

	public enum ConfirmType {

		MsgRead			("msg_read"		   ),
		InviteAccept	("invite_accept"   ),

		;

		private final String code;

		static public ConfirmType getEnum(String code) {
			for (ConfirmType enumValue : ConfirmType.values()) {
				if (enumValue.getCode().equals(code)) {
					return enumValue;
				}
			}
			// Unknown codes, such as "invite_decline", become MsgRead.
			return MsgRead;
		}

		private ConfirmType(String code) {
			this.code = code;
		}

		public final String getCode() {
			return code;
		}
	}

	public enum FriendType {

		GameFriends 	  ("game_friends"	  ),
		OtherFriends      ("other_friends"    ),
		All               ("all"              ),
		Both              ("both"             ),

		;

		private final String code;

		static public FriendType getEnum(String code) {
			for (FriendType enumValue : FriendType.values()) {
				if (enumValue.getCode().equals(code)) {
					return enumValue;
				}
			}
			// Any unmatched code, such as "xyz", maps to Both.
			return Both;
		}

		private FriendType(String code) {
			this.code = code;
		}

		public final String getCode() {
			return code;
		}
	}

	public enum RequestFrom {
		/**
		 * The empty code makes "" match here directly, which is the same result as the fallback
		 * for any unknown code.
		 */
		HubDefault                ("") ,
		HubSearch                 ("hubsearch"),
		HubRelationship           ("hubrelationship"),
		Facebook                  ("facebook"),
		Twitter                   ("twitter"),
		AddressBook               ("addressbook"),
		Google                    ("google"),
		Invite                    ("invite"),
		GameRequest               ("gamerequest"),
		;

		private final String code;

		static public RequestFrom getEnum(String code) {
			for (RequestFrom enumValue : RequestFrom.values()) {
				if (enumValue.getCode().equals(code)) {
					return enumValue;
				}
			}

			return HubDefault;
		}

		private RequestFrom(String code) {
			this.code = code;
		}

		public final String getCode() {
			return code;
		}
	}
}
