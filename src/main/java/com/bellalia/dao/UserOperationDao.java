/*
 * Sends the member requests: listing, deleting, reading and setting the default delivery address,
 * signing in, and checking sign-in state. Every method first calls initReQuest, which checks the
 * network and optionally shows a loading prompt. It then POSTs the caller's params only if a
 * client came back, so with no network the handler is never called. The handler type differs by
 * call, and nothing is kept between requests.
 */
package com.bellalia.dao;

import android.content.Context;

import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * @filename UserOperationDao
 * @description 用户(收货地址、签到)操作
 */
public class UserOperationDao extends AbstractDao {

	/**
	 * 获取收货地址列表
	 * @param context
	 * @param params
	 * @param responseHandler
	 * @param isLoading
	 */
	public static void getSendGoodsAddress(Context context, RequestParams params, FlowersJsonHttpResponseHandler responseHandler, boolean isLoading) {
		// The prompt text shows only when isLoading is true. With no network nothing is sent and
		// only the toast from initReQuest appears.
		final AsyncHttpClient client = initReQuest(context, "数据加载中...", isLoading);
		if (client != null) {
			client.post("https://m.shop.example/gqfshop/api/gqf/receiver!list.action", params, responseHandler);
		}
	}

	/**
	 * 删除收货地址
	 * @param context
	 * @param params
	 * @param responseHandler
	 * @param isLoading
	 */
	public static void setDeleteAddress(Context context, RequestParams params, Filowers_false_JsonHttpResponseHandler responseHandler, boolean isLoading) {
		// Takes the same handler type as setDefaultAddress and setSign rather than the one used by
		// the list calls.
		final AsyncHttpClient client = initReQuest(context, "正在删除...", isLoading);
		if (client != null) {
			client.post("https://m.shop.example/gqfshop/api/gqf/receiver!delete.action", params, responseHandler);
		}
	}

	/**
	 * 获得默认收货地址
	 * 
	 * @param context
	 * @param params
	 * @param responseHandler
	 */
	public static void getDefaultAddress(Context context, RequestParams params, FlowersJsonHttpResponseHandler responseHandler, boolean isLoading) {
		// Empty prompt text makes initReQuest use its default loading text when isLoading is true.
		final AsyncHttpClient client = initReQuest(context, "", isLoading);
		if (client != null) {
			client.post("https://m.shop.example/gqfshop/api/gqf/receiver!getDefaultReceiver.action", params, responseHandler);
		}
	}

	/**
	 * 设置默认收货地址
	 * 
	 * @param context
	 * @param params
	 * @param responseHandler
	 */
	public static void setDefaultAddress(Context context, RequestParams params, Filowers_false_JsonHttpResponseHandler responseHandler, boolean isLoading) {
		// Shows the same prompt text as getSendGoodsAddress while the default address is being
		// set.
		final AsyncHttpClient client = initReQuest(context, "数据加载中...", isLoading);
		if (client != null) {
			client.post("https://m.shop.example/gqfshop/api/gqf/receiver!setDefault.action", params, responseHandler);
		}
	}


	/**
	 * 签到
	 * @param context
	 * @param params
	 * @param responseHandler
	 * @param isLoading
	 */
	public static void setSign(Context context, RequestParams params, Filowers_false_JsonHttpResponseHandler responseHandler, boolean isLoading) {
		// The sign-in POST sends only the params the caller supplies; no extra member data is
		// added here.
		final AsyncHttpClient client = initReQuest(context, "签到中...", isLoading);
		if (client != null) {
			client.post("https://m.shop.example/gqfshop/api/gqf/member!memIntegralRcdSign.action", params, responseHandler);
		}
	}

	/**
	 * 是否为签到状态
	 * @param context
	 * @param params
	 * @param responseHandler
	 * @param isLoading
	 */
	public static void isSign(Context context, RequestParams params, ResponseHandlerInterface responseHandler, boolean isLoading) {
		// The only method here that accepts any ResponseHandlerInterface rather than a specific
		// project handler type.
		final AsyncHttpClient client = initReQuest(context, "", isLoading);
		if (client != null) {
			client.post("https://m.shop.example/gqfshop/api/gqf/member!ismemIntegralRcdSign.action", params, responseHandler);
		}
	}
}
