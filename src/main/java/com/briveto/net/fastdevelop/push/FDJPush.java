/*
 * Starts the JPush service and stores two pieces of shared setup. The notification icon resource
 * ID goes under NOTIFICATION_ICON in the "client_preferences" file that TalkReceiver also opens,
 * and the listener goes into a static field. When jListener is set, TalkReceiver hands custom
 * messages to it instead of posting a notification.
 */
package com.briveto.net.fastdevelop.push;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

public class FDJPush {

	private static SharedPreferences sharedPrefs;
	
	public static JPushListener jListener;

	/**
	 * 初始化JPush服务
	 * @param icon 通知的图标
	 */
	public static void JPushInit(Context context, Integer icon, JPushListener listener) {
		JPushInterface.init(context);
		sharedPrefs = context.getSharedPreferences(
				"client_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPrefs.edit();
		// putInt unboxes icon, so a null icon throws before the listener is stored.
		edit.putInt("NOTIFICATION_ICON", icon);
		edit.commit();
		jListener = listener;
	}

	public interface JPushListener {
		public void jPushListener(String message, String url, String title);
	}
}
