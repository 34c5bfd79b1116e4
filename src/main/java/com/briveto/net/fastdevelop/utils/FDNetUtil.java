/*
 * Opens GET connections and keeps the latest one, so another thread can disconnect it and unblock
 * a pending read.
 */
package com.briveto.net.fastdevelop.utils;

import com.briveto.net.fastdevelop.bean.FDConstants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络连接工具类，保留当前连接以便关闭
 */
public class FDNetUtil {

	/**
	 * 当前连接
	 */
	protected HttpURLConnection connection;

	/**
	 * 以GET方式打开连接
	 *
	 * @param url 地址
	 * @return 连接的输入流
	 */
	public InputStream getInputStream(String url) throws IOException {

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(FDConstants.CONNECTION_TIMEOUT);
		connection.setReadTimeout(FDConstants.CONNECTION_TIMEOUT);
		this.connection = connection;
		// HttpURLConnection throws here for error statuses such as 404, after the connection is
		// already stored.
		return connection.getInputStream();
	}

	/**
	 * 关闭当前连接
	 */
	public void closeConnection() {

		if (connection != null) {

			connection.disconnect();
			connection = null;
		}
	}
}
