package com.briveto.net.fastdevelop.listener;

/**
 * 下载监听类
 * 
 */
public interface FDDownLoadListener {
	/*
	 * 开始下载
	 */
	public void startDownLoad();

	/*
	 * 下载中
	 */
	public void onDownLoadProgress(int progress);

	/*
	 * 下载结束
	 */
	public void endDownLoad(String path);

	/*
	 * 下载失败
	 */
	public void downLoadFail();
}
