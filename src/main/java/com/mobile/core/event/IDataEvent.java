/*
 * Result callback; HttpProxy sends what 0 with the response text, or 1 with null.
 */
package com.mobile.core.event;

public interface IDataEvent<T> {

	public void onProcessFinish(int what,T data);
	
}
