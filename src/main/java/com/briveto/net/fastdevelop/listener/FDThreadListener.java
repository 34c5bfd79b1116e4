package com.briveto.net.fastdevelop.listener;

import com.briveto.net.fastdevelop.custom.FDThread;

/**
 * 异步线程创建监听接口
 * 
 */
public interface FDThreadListener {

	/**
	 * 线程创建时回调
	 */
	public void fdThreadCreate(FDThread fdThread);
}
