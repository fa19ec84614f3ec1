package com.daldavel.hub.api.resource;

public class Resource {

	/** "R.type.name" 형식의 이름을 com.daldavel.hub.R 의 리소스 아이디로 바꾼다. 없으면 0 */
	public static int R(String name) {
		String[] part = name.split("\\.");
		try {
			return Class.forName("com.daldavel.hub.R$" + part[1]).getField(part[2]).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
