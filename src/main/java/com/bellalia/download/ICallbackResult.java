package com.bellalia.download;

/**
 * 下载服务回调；下载完成并已打开安装界面时传入 "finish"
 */
public interface ICallbackResult {

	void OnBackResult(Object result);
}
