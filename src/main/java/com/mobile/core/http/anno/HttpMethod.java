/*
 * HTTP request kinds with integer codes; HttpProxy compares the constants themselves, not the
 * codes.
 */
package com.mobile.core.http.anno;

public enum HttpMethod {
	GET(0), POST(1), POST_FILE(2);

	private int intMethod;

	private HttpMethod(int intMethod) {
		this.intMethod = intMethod;
	}

	public int getIntMethod() {
		return intMethod;
	}

}
