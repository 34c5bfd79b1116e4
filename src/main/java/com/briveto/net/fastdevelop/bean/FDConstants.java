package com.briveto.net.fastdevelop.bean;

/**
 * FastDevelop 常量类
 */
public class FDConstants {

	/**
	 * LOG关键字
	 */
	public static final String LOG_KEY = "FastDevelop";

	/**
	 * 连接超时
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	
	/**
	 * 连接超时
	 */
	public static final int HANDLER_CONNECTION_TIMEOUT = 10001;

	/**
	 * 网络异常
	 */
	public static final int HANDLER_NETWORK_EXCEPTION = HANDLER_CONNECTION_TIMEOUT + 1;

	/**
	 * 没有取到值
	 */
	public static final int HANDLER_RESULT_ISNULL = HANDLER_NETWORK_EXCEPTION + 1;

	/**
	 * 网络不可用
	 */
	public static final int HANDLER_NETWORK_DISABLE = HANDLER_RESULT_ISNULL + 1;

	/**
	 * 成功
	 */
	public static final int HANDLER_SUCCESS = HANDLER_NETWORK_DISABLE + 1;

	/**
	 * 失败
	 */
	public static final int HANDLER_FAIL = HANDLER_SUCCESS + 1;

	/**
	 * 服务器返回的错误
	 */
	public static final int HANDLER_SERVICER_ERROR = HANDLER_FAIL + 1;

	/**
	 * 空数据
	 */
	public static final int HANDLER_NO_DATA = HANDLER_SERVICER_ERROR + 1;

	/**
	 * 加载完毕
	 */
	public static final int HANDLER_LOADING_STOP = HANDLER_NO_DATA + 1;

	/**
	 * 加载中
	 */
	public static final int HANDLER_LOADING_START = HANDLER_LOADING_STOP + 1;
}
