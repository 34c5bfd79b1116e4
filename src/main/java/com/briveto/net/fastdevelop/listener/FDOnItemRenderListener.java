package com.briveto.net.fastdevelop.listener;

import com.briveto.net.fastdevelop.bean.FDItemModel;

/**
 * 条目控件渲染监听接口
 * 
 */
public interface FDOnItemRenderListener {

	/**
	 * 条目数据绑定完成后回调
	 */
	public void onItemRender(FDItemModel model);
}
