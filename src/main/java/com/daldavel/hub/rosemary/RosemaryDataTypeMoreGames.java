package com.daldavel.hub.rosemary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RosemaryDataTypeMoreGames implements Serializable {

	public RosemaryDataTypeMoreGames() {

		new ArrayList<HashMap<String, String>>();
		new ArrayList<HashMap<String, String>>();
		new ArrayList<HashMap<String, String>>();
		new ArrayList<HashMap<String, String>>();
	}
	
	public boolean setDataCache() {
		return false;
	}
	
	public boolean getDataCache() {
		return false;
	}
	
}
