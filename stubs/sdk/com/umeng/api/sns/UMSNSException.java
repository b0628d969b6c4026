// Stand-in for Umeng SNS (com.umeng.api.sns), a sign-in service that can't be had: its error.
package com.umeng.api.sns;

public class UMSNSException extends Exception {
	public UMSNSException(String message) {
		super(message);
	}
}
