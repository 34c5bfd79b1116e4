/*
 * Shows text as a short Toast; Toast needs a thread with a Looper.
 */
package com.briveto.net.fastdevelop.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示工具类
 */
public class FDToastUtil {

	/**
	 * 显示短时提示
	 */
	public static void show(Context context, String text) {

		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
