/*
 * Lets callers adjust each outgoing request, GET or POST, before HttpService or BreakPointDownload
 * sends it.
 */
package com.mobile.core.http;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * 请求发送前的处理回调
 */
public interface IHttpCallBack {
	public void prepareHttpGet(HttpRequestBase httpget);
}
