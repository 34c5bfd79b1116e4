package com.briveto.net.fastdevelop.bean;

import android.view.View;

import java.util.HashMap;

/**
 * ListView条目对象
 */
public class FDItemModel {
	public HashMap<String, Object> map;// 数据
	public int position;// 条目位置
	public View itemView;// 条目视图对象
	
	/**
	 * 查找ListView条目中的子控件
	 * @param viewId 子控件ID
	 * @return 查找到的控件 ，未找到则返回null
	 */
	public <T> T getChildView(int viewId){
		// Unchecked cast: the caller's T decides the type, so a wrong T fails with
		// ClassCastException at the call site, not here.
		return (T)itemView.findViewById(viewId);
	}
}
