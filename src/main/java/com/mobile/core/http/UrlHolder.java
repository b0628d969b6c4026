/*
 * Maps an annotated service URL to the final request URL; HttpProxy calls it when isProcessUrl is
 * true.
 */
package com.mobile.core.http;

public interface UrlHolder {

	public String processUrl(String serviceUrl);

}
