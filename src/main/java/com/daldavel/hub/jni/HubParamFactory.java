/*
 * Collects string parameters in order, mixing ParamType markers with values, and returns them as
 * an array.
 */
package com.daldavel.hub.jni;

import java.util.Vector;

public class HubParamFactory {
	private Vector<String>		params;

	public enum ParamType {
		HubParam,
		HubParamUser,
		HubParamUsers,
		HubParamAvatar,
		HubParamFriend,
		HubParamFriends,
		HubParamFriendAction,
		HubParamFriendActions
	}

	public HubParamFactory() {
		// Starts with capacity 32 and grows by 32, so a 33rd add raises the capacity to 64.
		params = new Vector<String>(32, 32);
	}

	public HubParamFactory(int dataSize, int addData) {

		params	= new Vector<String>(dataSize, addData);
	}

	public void AddParam(HubParamFactory src) {
		params.addAll(src.params);
	}

	public void AddParam(String src) {
		params.add(src);
	}

	public void AddParamType(ParamType ParamEnum) {

		params.add(ParamEnum.toString());
	}

	public String[] GetData() {
	       return params.toArray(new String[params.size()]);
	}

	public int GetDataCount() {
		return params.size();
	}

	/**
	 * Reports the Vector's capacity, not how many entries it holds.
	 */
	public int GetFactorySize() {
		return params.capacity();
	}
}
