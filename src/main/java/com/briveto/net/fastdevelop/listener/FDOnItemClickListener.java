package com.briveto.net.fastdevelop.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView条目点击监听接口
 * 
 */
public interface FDOnItemClickListener {

	/**
	 * 条目被点击时回调
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
