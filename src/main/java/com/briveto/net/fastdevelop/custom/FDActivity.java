/*
 * Gives activities a shared main-thread Handler that worker FDThreads post status codes to, and
 * tracks those threads so they can be stopped on destroy. Each message goes first to an optional
 * FDHandlerListener. Unless isReplace is set, the four network-failure codes are then turned into
 * toasts. Threads are collected by fdThreadListener as they are constructed, and onDestroy closes
 * the JSON and net helpers, clears each thread's flag and joins it before the activity finishes.
 */
package com.briveto.net.fastdevelop.custom;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.briveto.net.fastdevelop.bean.FDConstants;
import com.briveto.net.fastdevelop.listener.FDHandlerListener;
import com.briveto.net.fastdevelop.listener.FDThreadListener;
import com.briveto.net.fastdevelop.utils.FDJsonUtil;
import com.briveto.net.fastdevelop.utils.FDNetUtil;
import com.briveto.net.fastdevelop.utils.FDToastUtil;

import java.util.ArrayList;

/**
 * FDActivity
 *
 * class extends Activity
 *
 * 使用FDActivity替代Activity，自动处理异步网络线程中的异常发生
 */
public class FDActivity extends Activity {

	protected static String TIP_CONNECTION_TIMEOUT = "连接超时，请重试！";

	protected static String TIP_NETWORK_EXCEPTION = "网络异常，请重试！";

	protected static String TIP_SERVER_ERROR = "服务器出错，请重试！";

	protected static String TIP_NETWORK_DISABLE = "网络不可用！";

	protected static String TIP_NO_DATA = "没有取到数据，请重试！";

	/**
	 * FDHandlerListener 消息监听器
	 */
	FDHandlerListener fdHandlerListener;

	/**
	 * 是否代替系统处理消息
	 */
	boolean isReplace;

	/**
	 * 程序异步线程列表
	 */
	ArrayList<FDThread> fdThreads = new ArrayList<FDThread>();

	/**
	 * json数据交互工具对象
	 */
	protected FDJsonUtil fdJsonUtil;

	/**
	 * 网络连接对象
	 */
	protected FDNetUtil fdNetUtil;

	/**
	 * 异步线程消息句柄，用于自动处理常用消息 如果不想使用自动处理方式，请调用setIsReplace()设置
	 */
	protected Handler handler = new Handler(new Handler.Callback() {

		// The Handler is built during field initialization on the thread creating the activity, so
		// this callback runs on that thread's looper whatever thread sent the message.
		@Override
		public boolean handleMessage(Message msg) {

			// 交给自定义监听器处理
			if (fdHandlerListener != null) {
				fdHandlerListener.handleMessage(msg);
			}

			// The custom listener has already seen the message, so isReplace only suppresses the
			// default toasts, not the listener call.
			if (!isReplace) {
				switch (msg.what) {
				// 网络连接超时
				case FDConstants.HANDLER_CONNECTION_TIMEOUT:

					// 提示
					FDToastUtil.show(FDActivity.this, TIP_CONNECTION_TIMEOUT);
					break;
				// 网络异常
				case FDConstants.HANDLER_NETWORK_EXCEPTION:

					// 提示
					FDToastUtil.show(FDActivity.this, TIP_NETWORK_EXCEPTION);
					break;
				// 没取到数据
				case FDConstants.HANDLER_RESULT_ISNULL:

					// 提示
					FDToastUtil.show(FDActivity.this, TIP_SERVER_ERROR);
					break;
				// 网络不可用
				case FDConstants.HANDLER_NETWORK_DISABLE:

					// 提示
					FDToastUtil.show(FDActivity.this, TIP_NETWORK_DISABLE);
					break;
				default:
					break;
				}
			}

			// Returning false lets Handler.handleMessage run after this callback as well.
			return false;
		}
	});

	/**
	 * 异步线程创建监听器，用于清理程序异步线程
	 */
	protected FDThreadListener fdThreadListener = new FDThreadListener() {

		@Override
		public void fdThreadCreate(FDThread fdThread) {

			// Only threads constructed with this listener are added, and nothing removes them, so
			// the list grows for the life of the activity.
			fdThreads.add(fdThread);
		}
	};

	/**
	 * 设置程序自定义消息监听器
	 *
	 * @param fdHandlerListener 消息监听器
	 */
	protected void setFDHandlerListener(FDHandlerListener fdHandlerListener) {

		this.fdHandlerListener = fdHandlerListener;
	}

	/**
	 * 设置是否代替直接处理常用消息
	 *
	 * @param isReplace 是否不使用父类处理常用消息
	 */
	protected void setIsReplace(boolean isReplace) {

		this.isReplace = isReplace;
	}

	/**
	 * 结束Activity
	 */
	@Override
	protected void onDestroy() {

		// 关闭链接
		if (fdJsonUtil != null) {

			fdJsonUtil.closeConnection();
		}
		if (fdNetUtil != null) {

			fdNetUtil.closeConnection();
		}
		for (FDThread fdThread : fdThreads) {

			if (fdThread != null) {

				// join blocks the UI thread until each run returns, so a thread's run must poll
				// flag and exit soon after it turns false.
				try {

					// 设置标志位
					fdThread.flag = false;

					// 等待线程结束
					fdThread.join();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		super.onDestroy();
	}
}
