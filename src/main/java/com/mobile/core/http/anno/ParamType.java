package com.mobile.core.http.anno;

public enum ParamType {

	STRING(0),FILE(1);

	private int intMethod = 0;

	private ParamType(int intMethod) {
		this.intMethod = intMethod;
	}

	public int getIntMethod() {
		return intMethod;
	}

}
