/*
 * Sends the two search requests, the classification attribute list and the goods search, as POSTs.
 * Each one runs only when initReQuest returns a client, and each answers through the caller's
 * handler.
 */
package com.bellalia.dao;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * @filename SearchOperationDao
 * @description 搜索相关HTTP请求
 */
public class SearchOperationDao extends AbstractDao {


    /**
     * 获取分类属性列表
     */
    public static void getClassification(Context context, RequestParams params, ResponseHandlerInterface responseHandler, boolean isLoading) {
        // Empty prompt text means the default loading text is shown when isLoading is true.
        final AsyncHttpClient client = initReQuest(context, "", isLoading);
        if (client != null) {
            client.post("https://m.shop.example/gqfshop/api/shopper/shopper!shopAtrrList.action", params, responseHandler);
        }
    }

    /**
     * 搜索商品
     */
    public static void getSearchResult(Context context, RequestParams params, ResponseHandlerInterface responseHandler, boolean isLoading) {
        final AsyncHttpClient client = initReQuest(context, "搜索中...", isLoading);
        if (client != null) {
            client.post("https://m.shop.example/gqfshop/api/shopper/shopper!searchGoods.action", params, responseHandler);
        }
    }
}
