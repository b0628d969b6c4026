/*
 * Parameter kind with an integer code; FILE turns a POST_FILE argument into a File.
 */
package com.mobile.core.http.anno;

public enum ParamType {

	STRING(0),FILE(1);

	private int intType = 0;

	private ParamType(int intType) {
		this.intType = intType;
	}

	public int getIntType() {
		return intType;
	}

}
