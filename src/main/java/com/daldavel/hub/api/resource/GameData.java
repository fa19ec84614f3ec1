/*
 * Record of an id and date string, with a byte payload the constructor leaves null.
 */
package com.daldavel.hub.api.resource;

public class GameData {
	public String 		id;
	public String 		date;
	public byte[] 		data;
	
	public GameData(String _id, String _date){
		id = _id;
		date = _date;
	}  
}
