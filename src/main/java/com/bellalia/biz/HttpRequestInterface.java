/*
 * Declares one advertising request that reports its result through an HttpPlatformView.
 */
package com.bellalia.biz;

public interface HttpRequestInterface {
    // 首页广告信息
    void Advertising(HttpPlatformView httpPlatformViewInterface);
}
