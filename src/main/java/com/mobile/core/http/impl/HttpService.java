/*
 * Sends HTTP requests for HttpProxy and returns the response body as a string, as a URL-encoded
 * form POST, a multipart upload, or a GET with a query string built from the map. A subclass
 * supplies the IHttpCallBack that sendPost and getString apply to each request before sending.
 * Each call builds its own client, and a status other than 200 yields an empty string.
 */
package com.mobile.core.http.impl;

import com.mobile.core.http.IHttpCallBack;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * http请求服务
 */
abstract class HttpService {

	/**
	 * Files become file parts and other values become string parts. Unlike the other two methods,
	 * it sets no timeouts and skips the header callback, and any exception reaches the caller.
	 */
	public String postImg(String urlAPI, Map<String, Object> params)
			throws Exception {
		HttpResponse httpResponse = null;
		String result = "";

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(urlAPI);

			// 对请求的表单域进行填充
			MultipartEntity reqEntity = new MultipartEntity();

			Set<String> keys = params.keySet();
			for (String key : keys) {
				Object body = params.get(key);
				if (body instanceof File) {
					reqEntity.addPart(key, new FileBody((File) body));
				} else {
					reqEntity.addPart(key,
							new StringBody(body.toString()));
				}
			}
			httppost.setEntity(reqEntity);
			httpResponse = httpclient.execute(httppost);

			if (200 == httpResponse.getStatusLine().getStatusCode()) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		return result;
	}

	/**
	 * Values are sent by their toString as UTF-8 form fields; exceptions propagate, and HttpProxy
	 * turns them into what 1.
	 */
	public String sendPost(String urlApi, Map<String, Object> params)
			throws Exception {

		String result = "";
		HttpPost httpRequest = new HttpPost(urlApi);
		getHttpHeadeCallBack().prepareHttpGet(httpRequest);

		List<NameValuePair> _params = new ArrayList<NameValuePair>();

		Set<String> keys = params.keySet();
		for (String key : keys)
			_params.add(new BasicNameValuePair(key, params.get(key).toString()));
		httpRequest.setEntity(new UrlEncodedFormEntity(_params, "UTF-8"));

		HttpResponse httpResponse = null;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);

		@SuppressWarnings("deprecation")
		DefaultHttpClient dhc = new DefaultHttpClient(httpParameters);

		httpResponse = dhc.execute(httpRequest);
		if ((httpResponse.getStatusLine().getStatusCode() == 200))
			result = EntityUtils.toString(httpResponse.getEntity());
		else
			result = "";
		// Shutting down the connection manager releases this call's connections, since each call
		// creates a new client.
		dhc.getConnectionManager().shutdown();

		return result;
	}

	/**
	 * Builds the query string: with params {id=5, q=a b} and a uri without ?, the URL becomes
	 * uri?id=5&q=a+b, with keys in the map's iteration order and left unencoded, and values
	 * URL-encoded.
	 */
	public String getString(String uri, Map<String, Object> params) {
		String result = "";
		String url = "";
		try {
			StringBuffer urlSB = new StringBuffer(uri);
			if (params != null) {
				Iterator<String> it = params.keySet().iterator();
				boolean hasNext = it.hasNext();
				if (hasNext) {
					// An existing ? means the uri already has a query, so the new parameters are
					// joined with &.
					if (!uri.contains("?")) {
						urlSB.append("?");
					} else {
						urlSB.append("&");
					}
				}
				while (hasNext) {
					String key = it.next();
					urlSB.append(key
							+ "="
							+ URLEncoder.encode(params.get(key).toString(),
									"UTF-8"));
					hasNext = it.hasNext();
					// & goes only between pairs, never after the last one.
					if (hasNext) {
						urlSB.append("&");
					}
				}
			}
			url = urlSB.toString(); // 得到最终的URL
			HttpGet httpRequest = new HttpGet(url);
			getHttpHeadeCallBack().prepareHttpGet(httpRequest);

			HttpResponse httpResponse = null;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);

			@SuppressWarnings("deprecation")
			DefaultHttpClient dhc = new DefaultHttpClient(httpParameters);
			httpResponse = dhc.execute(httpRequest);
			if ((httpResponse.getStatusLine().getStatusCode() == 200))
				result = EntityUtils.toString(httpResponse.getEntity());
			else
				result = "";
			dhc.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * 还回http请求操作类
	 * 
	 * @return
	 */
	public abstract IHttpCallBack getHttpHeadeCallBack();

	/**
	 * Both timeouts are in milliseconds, as HttpConnectionParams expects.
	 */
	private static final int TIMEOUT_CONNECTION = 5000;// 超时时间

	private static final int TIMEOUT_SOCKET = 5000;// 超时时间

}
