package com.briveto.net.fastdevelop.listener;

/**
 * 监听当前的页码
 * 
 */
public interface FDOnPageChangeListener {
	/**
	 * 滑动时回调接口
	 */
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);

	/**
	 * 改变滑动不同状态，停止，正在滑动,滑动结束回调接口
	 */
	public void onPageScrollStateChanged(int state);

	/**
	 * 选定不同页码回调接口
	 */
	public void onPageSelected(int position);
}
