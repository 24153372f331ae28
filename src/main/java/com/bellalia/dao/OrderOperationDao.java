/*
 * Sends the order requests: confirm receipt, cancel or close an order, cart count and the order
 * list by status. Each method first gets a client from initReQuest, which may show a loading
 * prompt. It then sends the caller's params to a fixed endpoint only if a client came back.
 * Results arrive only through the supplied response handler, and nothing is returned or kept
 * between calls.
 */
package com.bellalia.dao;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * @filename OrderOperationDao
 * @description 订单相关
 */
public class OrderOperationDao extends AbstractDao {
	/**
	 * 确认收货
	 * 
	 * @param context
	 * @param params
	 * @param responseHandler
	 */
	public static void setConfirmGoods(Context context, RequestParams params, ResponseHandlerInterface responseHandler) {
		// Passes isLoading as true, so the loading prompt always shows, and passes null text, so
		// the default prompt is used.
		AsyncHttpClient client = AbstractDao.initReQuest(context, null, true);
		if (client != null) {
			client.post("https://m.shop.example/gqfshop/api/gqf/order!getGoodsReceipt.action", params, responseHandler);
		}
	}

	/**
	 * 取消/关闭订单
	 * 
	 * @param context
	 * @param params
	 * @param responseHandler
	 */
	public static void setCloseOrder(Context context, RequestParams params, ResponseHandlerInterface responseHandler) {
		final AsyncHttpClient client = initReQuest(context, "正在取消...", true);
		if (client != null) {
			client.post("https://m.shop.example/gqfshop/api/gqf/order!invalid.action", params, responseHandler);
		}
	}

	/**
	 * 获取购物车件数
	 * @param context
	 * @param params
	 * @param responseHandler
	 * @param isLoading
	 */
	public static void getCartNum(Context context, RequestParams params, ResponseHandlerInterface responseHandler, boolean isLoading) {
		// Uses GET, unlike the other order calls, which use POST. The empty prompt text makes the
		// default prompt show when isLoading is true.
		final AsyncHttpClient client = initReQuest(context, "", isLoading);
		if (client != null) {
			client.get("https://m.shop.example/gqfshop/api/gqf/cart_item!getCartCount.action", params, responseHandler);
		}
	}

	/**
	 * 获取订单状态列表
	 * 
	 * @param context
	 * @param params
	 * @param responseHandler
	 * @param isLoading
	 */
	public static void getOrderByStatus(Context context, RequestParams params, ResponseHandlerInterface responseHandler,
			boolean isLoading) {
		final AsyncHttpClient client = initReQuest(context, "系统订单加载中...", isLoading);
		if (client != null) {
			client.post("https://m.shop.example/gqfshop/api/gqf/order!list.action", params, responseHandler);
		}
	}
}
