/*
 * Supplies a payload string with a type and key; FileInfo parses the string as JSON.
 */
package com.mobile.core.entity;

public interface IData {

	public String getString();

	public String getType();

	public String getKey();
}
