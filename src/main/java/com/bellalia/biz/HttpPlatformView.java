package com.bellalia.biz;

/**
 * 向平台请求数据的回调
 * 
 */
public interface HttpPlatformView {
    /* 请求平台成功 */
    void onSuccess();

    /* 请求平台失败 */
    void onFailures();
}
