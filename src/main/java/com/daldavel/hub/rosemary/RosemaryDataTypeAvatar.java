/*
 * Plain holder pairing an avatar's type string with its data string.
 */
package com.daldavel.hub.rosemary;

public class RosemaryDataTypeAvatar {

	public  String         type				= null;
	public  String         data				= null;


	public RosemaryDataTypeAvatar(String type, String data) {

		this.type				= type;
		this.data				= data;
	}
}
