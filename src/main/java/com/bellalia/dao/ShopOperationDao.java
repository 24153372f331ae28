/*
 * Sends the goods requests: collecting a goods item and fetching the one-hour goods list. Each
 * method takes a specific project handler type rather than the general ResponseHandlerInterface,
 * and it sends only when initReQuest returns a client.
 */
package com.bellalia.dao;

import android.content.Context;

import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * @filename ShopOperationDao
 * @description 商品相关
 */
public class ShopOperationDao extends AbstractDao {

	/**
	 * 收藏商品
	 * @param context
	 * @param params
	 * @param responseHandler
	 * @param isLoading
	 */
	public static void setCollectionGoods(Context context, RequestParams params, FlowersJsonHttpResponseHandler responseHandler, boolean isLoading) {
		// Uses GET while getHourGoods uses POST, so the params go into the query string here.
		final AsyncHttpClient client = initReQuest(context, "", isLoading);
		if (client != null) {
			client.get("https://m.shop.example/gqfshop/api/gqf/member!collectionGoods.action", params, responseHandler);
		}
	}
    /**
     * 获取一小时商品列表
     * @param context
     * @param params
     * @param responseHandler
     * @param isLoading
     */
	public static void getHourGoods(Context context, RequestParams params, Filowers_false_JsonHttpResponseHandler responseHandler, boolean isLoading) {
		// Accepts only Filowers_false_JsonHttpResponseHandler, so callers cannot pass a
		// FlowersJsonHttpResponseHandler here as they do for setCollectionGoods.
		final AsyncHttpClient client = initReQuest(context, "", isLoading);
		if (client != null) {
			client.post("https://m.shop.example/gqfshop/api/gqf/goods!oneHourGoodsList.action", params, responseHandler);
		}
	}
}
