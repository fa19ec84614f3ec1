/*
 * Serializable type with no state, whose cache methods both return false without doing anything.
 */
package com.daldavel.hub.rosemary;

import java.io.Serializable;

public class RosemaryDataTypeMoreGames implements Serializable {

	public RosemaryDataTypeMoreGames() {
	}
	
	public boolean setDataCache() {
		return false;
	}
	
	public boolean getDataCache() {
		return false;
	}
	
}
