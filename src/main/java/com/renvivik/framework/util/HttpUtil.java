/*
 * Fetches HTTP resources with HttpURLConnection, either as one string or saved to a file through
 * FileUtil. Both methods report failure by value instead of throwing: downStr returns whatever
 * text was read, downFile returns a status code.
 */
package com.renvivik.framework.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class HttpUtil {

    /**
     * 读取服务端文字资源
     */
    public String downStr(String urlStr) {
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url
                    .openConnection();
            buffer = new BufferedReader(new InputStreamReader(
                    urlConn.getInputStream()));
            // readLine strips line breaks, so lines are joined with none, and bytes are decoded
            // with the platform default charset; any failure returns the text gathered so far,
            // possibly empty.
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * 下载文件到本地
     */
    public int downFile(String urlStr, String path, String fileName) {
        // Without a name the file takes the URL's last path segment, as derived by
        // FileUtil.getFileName.
        if (fileName == null) {
            fileName = FileUtil.getFileName(urlStr);
        }
        InputStream inputStream = null;
        FileUtil fileUtil = new FileUtil();
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url
                    .openConnection();
            // Five-second limits on connecting and on each wait for data.
            urlConn.setConnectTimeout(5 * 1000);
            urlConn.setReadTimeout(5 * 1000);
            inputStream = urlConn.getInputStream();
            // Copy errors are caught inside inputToFile and come back as null, so a timeout during
            // the copy returns -1, not -2.
            File file = fileUtil.inputToFile(path, fileName, inputStream);
            if (file != null) {
                return 0;
            } else {
                return -1;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return -1;
        } catch (HttpHostConnectException e) {
            return -2;
        } catch (ConnectException e) {
            return -2;
        } catch (SocketTimeoutException e) {
            return -2;
        } catch (ConnectTimeoutException e) {
            return -2;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            // The stream is closed here because inputToFile leaves it open.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

}
