/*
 * Plain holder, not mapped by ORMLite, for the outcome of a post: a success flag plus message,
 * data and extraData strings. Each is set and read without checks.
 */
package com.renvivik.mobile.cityguide.vo;

public class PostResultBean {
	private String message;

	private String data;

	private String extraData;

	private boolean success;

	public String getMessage() {
		return message;
	}

	public void setMessage(String Message) {
		this.message = Message;
	}

	public String getData() {
		return data;
	}

	public void setData(String Data) {
		this.data = Data;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String ExtraData) {
		this.extraData = ExtraData;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean Success) {
		this.success = Success;
	}
}
