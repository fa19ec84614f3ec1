/*
 * Serializable game record. RosemaryWSCall fills its String fields from XML tags of the same name,
 * and Dashboard passes it to the game page as an intent extra.
 */
package com.daldavel.hub.api.resource;

import java.io.Serializable;

public class GameItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String		gameindex;
	public String		gamename;
	public String		publisher;
	public String		iconimageurl;
	public String		smallimageurl;
	public String		linkmobile;
	public String		descriptionurl;
	/** "1" : 전체 이용가 */
	public String		allgame;
	/** "1" : 유료 */
	public String		paid;
}
