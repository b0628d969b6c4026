/*
 * Downloads a URL into a local file so that it can resume: the bytes already on disk set the start
 * of an HTTP Range request, and a listener hears progress, pause, success or failure. A subclass
 * supplies the IHttpCallBack that prepares each request. getLength can provide the total size that
 * beginDownload needs. pauseDownload clears a flag that the copy loop checks after each written
 * chunk.
 */
package com.mobile.core.http.impl;

import com.mobile.core.http.IDownload;
import com.mobile.core.http.IHttpCallBack;
import com.mobile.core.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 文件断点下载
 */
public abstract class BreakPointDownload {

	private boolean isDownload = true;
	private IDownload.IDownLoadEvent downLoadEvent = null;

	/**
	 * Reports onPaused(0) at once; a running loop that then stops reports onPaused again with its
	 * own percentage.
	 */
	public void pauseDownload() {
		isDownload = false;
		if (downLoadEvent != null) {
			downLoadEvent.onPaused(0);
		}
	}

	public BreakPointDownload() {

	}

	/**
	 * 还回文件长度
	 * 
	 * @param urlStr
	 * @param filename
	 * @return
	 */
	public Long getLength(String urlStr, String filename) {
		// Sends a full GET and reads Content-Length from a 200 response; another status or any
		// exception gives null, and an unknown length gives -1.
		Long length = null;
		try {
			HttpGet httpRequest = new HttpGet(urlStr);
			getHttpHeadeCallBack().prepareHttpGet(httpRequest);

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);

			@SuppressWarnings("deprecation")
			DefaultHttpClient dhc = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = dhc.execute(httpRequest);
			if ((httpResponse.getStatusLine().getStatusCode() == 200)) {
				length = httpResponse.getEntity().getContentLength();
			}
			dhc.getConnectionManager().shutdown();
		} catch (Exception e) {

		}
		return length;
	}

	public abstract IHttpCallBack getHttpHeadeCallBack();

	/*
	 * 设置下载回调
	 */
	public void setDownLoadEvent(IDownload.IDownLoadEvent downLoadEvent) {
		this.downLoadEvent = downLoadEvent;
	}

	/**
	 * 开始下载
	 * 
	 * @param urlStr
	 *            请求下载的URL
	 * @param fileName
	 *            文件名
	 * @param length
	 *            文件总长度
	 */
	public void beginDownload(String urlStr, String fileName, Long length) {

		// The listener is used without a null check, so it must be set first; a null or zero
		// length fails at once.
		if (length == null || length.intValue() == 0) {
			downLoadEvent.onFailed(0);
			return;
		}

		File file = FileUtil.getFile(fileName);
		// The file's current size is the resume point.
		Long cursor = file.length();
		if (file.length() == length) {
			downLoadEvent.onSuccessed();
			return;
		} else
			try {
				isDownload = true;

				RandomAccessFile randomFile = new RandomAccessFile(file, "rw");

				Long startPos = cursor;
				// Range is inclusive: a length of 1000 with 400 bytes on disk gives bytes=400-999.
				Long endPos = length - 1;

				HttpGet httpRequest = new HttpGet(urlStr);
				getHttpHeadeCallBack().prepareHttpGet(httpRequest);
				httpRequest.setHeader("Range", "bytes=" + startPos + "-"
						+ endPos);

				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						TIMEOUT_CONNECTION);
				HttpConnectionParams
						.setSoTimeout(httpParameters, TIMEOUT_SOCKET);

				@SuppressWarnings("deprecation")
				DefaultHttpClient dhc = new DefaultHttpClient(httpParameters);

				HttpResponse httpResponse = dhc.execute(httpRequest);

				// Only 206 Partial Content counts; a plain 200 is treated as a failure.
				if ((httpResponse.getStatusLine().getStatusCode() == 206)) {

					InputStream in = httpResponse.getEntity().getContent();
					BufferedInputStream bis = new BufferedInputStream(in);

					byte[] buf = new byte[8096];
					int readLength;
					int count = 0;

					while ((readLength = bis.read(buf)) != -1) {
						// Fires about every 1 percent: for length 1000000 the threshold is 10000,
						// so 8096-byte reads fire on the third read with cursor 16192, reporting
						// 1.
						if (count > length / 100) {
							downLoadEvent.onProcessed((int) ((cursor
									* 100.0) / length));
							count = 0;
						}

						randomFile.seek(cursor);
						randomFile.write(buf, 0, readLength);

						if (!isDownload) {
							randomFile.close();
							bis.close();
							// The chunk just written is not yet in cursor, so the paused
							// percentage leaves it out.
							downLoadEvent.onPaused((int) ((cursor
									* 100.0) / length));
							return;
						} else {
							count += readLength;
							cursor += readLength;
						}
					}
					randomFile.close();
					bis.close();
					// Success depends on the final file size; a stream that ends short reports
					// onFailed.
					if (file.length() == length) {
						downLoadEvent.onSuccessed();
						return;
					}
					downLoadEvent.onFailed(0);
				} else {
					randomFile.close();
					downLoadEvent.onFailed(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				downLoadEvent.onFailed(0);
			}
	}

	private static final int TIMEOUT_CONNECTION = 5000;// 超时时间

	private static final int TIMEOUT_SOCKET = 5000;// 超时时间
}
