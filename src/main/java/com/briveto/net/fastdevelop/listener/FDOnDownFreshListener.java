package com.briveto.net.fastdevelop.listener;

/**
 * 下拉刷新监听接口
 * 
 */
public interface FDOnDownFreshListener {
	/**
	 * 刷新监听的返回方法
	 */
	public void freshing();

	/**
	 * 刷新完成回调
	 */
	public void freshCompleted();
}
