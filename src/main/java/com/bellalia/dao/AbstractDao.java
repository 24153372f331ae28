/*
 * Gives the DAO subclasses a shared gate before any HTTP call. It checks for an active network,
 * optionally shows a loading prompt, and builds a new client with a 10-second timeout.
 */
package com.bellalia.dao;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpClient;

/**
 * @filename AbstractDao
 * @description Web 用户操作(超时处理等)
 */
public abstract class AbstractDao {

	/**
	 * Returns null after showing a toast when no active network is reported, so every caller must
	 * test for null before sending. A null or empty promptContent falls back to the default prompt
	 * text.
	 */
	protected static AsyncHttpClient initReQuest(Context context, String promptContent, boolean isLoading) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		AsyncHttpClient client = null;
		if (connectivityManager.getActiveNetworkInfo() != null) {
			if (isLoading) {
				Prompt.Loading(context, TextUtils.isEmpty(promptContent) ? "正在请求..." : promptContent);
			}
			client = new AsyncHttpClient();
			client.setTimeout(10000);
		} else {
			MyApplication.getInstance().Toast(context, "请求数据超时,请检查当期网络状况!");
		}
		return client;
	}
}
