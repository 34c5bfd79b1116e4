package com.briveto.net.fastdevelop.listener;

import android.os.Message;

/**
 * 异步线程消息监听接口
 * 
 */
public interface FDHandlerListener {

	/**
	 * 处理异步线程发来的消息
	 */
	public void handleMessage(Message msg);
}
