package com.briveto.net.fastdevelop.listener;

/**
 * 网络请求异常监听接口
 * 
 */
public interface FDNetworkExceptionListener {

	/**
	 * 返回结果为空
	 */
	public void resultIsNull();

	/**
	 * 网络不可用
	 */
	public void networkDisable();

	/**
	 * 网络连接异常
	 */
	public void networkException();

	/**
	 * 网络连接超时
	 */
	public void connectionTimeOut();
}
