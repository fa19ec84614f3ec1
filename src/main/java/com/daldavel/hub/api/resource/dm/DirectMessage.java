/*
 * Immutable description of one direct message: the other user's uid, the text, and an optional
 * game invite and game item. Each part is built once through a constructor and read back through
 * plain getters. Nothing is validated, so any part, including the text, may be null.
 */
package com.daldavel.hub.api.resource.dm;

/** 쪽지 한 통 (RosemaryWSDirectMSG.dmWrite 가 보낸다) */
public class DirectMessage {

	/** 쪽지에 붙이는 게임 아이템 */
	public static class Item {
		private final String	itemappid;
		private final String	itemname;
		private final String	itemdesc;
		/**
		 * A real boolean here, whereas GameItem.paid holds a string flag.
		 */
		private final boolean	paid;
		private final String	itemimgurl;
		/**
		 * Kept as an untyped Object exactly as passed, unlike Invite's string invitevar.
		 */
		private final Object	itemvar;

		/**
		 * All fields are fixed here and there are no setters, so a changed item needs a new
		 * instance.
		 */
		public Item(String itemappid, String itemname, String itemdesc, boolean paid, String itemimgurl, Object itemvar) {
			this.itemappid = itemappid;
			this.itemname = itemname;
			this.itemdesc = itemdesc;
			this.paid = paid;
			this.itemimgurl = itemimgurl;
			this.itemvar = itemvar;
		}

		public String getItemappid() {
			return itemappid;
		}

		public String getItemname() {
			return itemname;
		}

		public String getItemdesc() {
			return itemdesc;
		}

		public boolean isPaidItem() {
			return paid;
		}

		public String getItemimgurl() {
			return itemimgurl;
		}

		public Object getItemvar() {
			return itemvar;
		}
	}

	/** 쪽지에 붙이는 게임 초대 */
	public static class Invite {
		private final String	gameappid;
		private final String	inviteicon;
		private final String	invitemsg;
		private final String	invitevar;

		public Invite(String gameappid, String inviteicon, String invitemsg, String invitevar) {
			this.gameappid = gameappid;
			this.inviteicon = inviteicon;
			this.invitemsg = invitemsg;
			this.invitevar = invitevar;
		}

		public String getGameappid() {
			return gameappid;
		}

		public String getInviteicon() {
			return inviteicon;
		}

		public String getInvitemsg() {
			return invitemsg;
		}

		public String getInvitevar() {
			return invitevar;
		}
	}

	private final String	opponentUserUid;
	private final String	msgContext;
	/**
	 * May be null, since the constructor accepts anything; the same holds for gameItem.
	 */
	private final Invite	gameInvite;
	private final Item		gameItem;

	/**
	 * Arguments are stored as given, with no copying or checks.
	 */
	public DirectMessage(String opponentUserUid, String msgContext, Invite gameInvite, Item gameItem) {
		this.opponentUserUid = opponentUserUid;
		this.msgContext = msgContext;
		this.gameInvite = gameInvite;
		this.gameItem = gameItem;
	}

	public String getOpponentUserUid() {
		return opponentUserUid;
	}

	public String getMsgContext() {
		return msgContext;
	}

	public Invite getGameInvite() {
		return gameInvite;
	}

	public Item getGameItem() {
		return gameItem;
	}
}
