/*
 * Handles async HTTP results with an offline fallback. Every success body is saved in CacheJsonDao
 * under the request url before onSuccess(String) runs. A failure with no active network replays
 * the cached body for that url through the same onSuccess(String). Subclasses override
 * onSuccess(String), onFailures() and parseOnFailure() to receive the outcome, and Prompt is
 * closed first on every path.
 */
package com.bellalia.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellalia.database.CacheJsonDao;
import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class FlowersJsonHttpResponseHandler extends AsyncHttpResponseHandler {
	private final static String TAG = "DoctorJsonHttpResponseHandler";
	private String url;
	private Context context;

	public FlowersJsonHttpResponseHandler(Context context, String url) {
		this.url = url;
		this.context = context;
	}

	/** 失败时调用一次 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Prompt.cloase();

        ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info=connectivityManager.getActiveNetworkInfo();

        // A failure while any network is active goes straight to onFailures(); the cache is read
        // only when there is no active network.
        if (info!=null) {
			onFailures();
		}else {
			// 无网络时使用缓存数据
			System.out.println("请求数据错误，获取缓存数据");
			CacheJsonDao cache=new CacheJsonDao(context);
			String json=cache.getCacheData(url);
			// There is no cached body for this url, so the subclass gets parseOnFailure() instead
			// of onFailures().
			if (json==null) {
				System.out.println("没有获取缓存数据");
				parseOnFailure();
			}
			else {
				System.out.println("返回缓存数据");
				onSuccess(json);
			}
		}

		
	}
	protected void parseOnFailure() {
		
	}
	/** 成功时调用一次 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Prompt.cloase();
		String res = new String(responseBody);
		CacheJsonDao cache=new CacheJsonDao(context);
		cache.insertCacheData(url, res);
		onSuccess(res);

	}

	/** 服务器端返回的body */
	public void onSuccess(String res) {
	}

	/** 失败时调用一次 */
	public void onFailures() {
	}

}
