/*
 * Converts dp to pixels rounded to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
 */
package com.briveto.net.fastdevelop.utils;

import android.content.Context;

/**
 * 单位换算工具类
 */
public class FDUnitUtil {

	/**
	 * dp转换为像素
	 */
	public static int dp2px(Context context, float dp) {

		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
