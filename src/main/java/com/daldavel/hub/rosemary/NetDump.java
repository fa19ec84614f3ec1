/*
 * Lazily created singleton whose one method has an empty body.
 */
package com.daldavel.hub.rosemary;

public class NetDump {

	private static NetDump instance = null;

	public static NetDump getInstance() {
		if (instance == null)
			instance = new NetDump();

		return instance;
	}

	public void ADD_API_COMMUNICATION_INFO() {
	}
}
