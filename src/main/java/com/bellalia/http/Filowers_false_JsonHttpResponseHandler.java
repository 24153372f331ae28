/*
 * Passes async HTTP results to subclass hooks with no caching. Both outcomes first close the
 * Prompt. Success then passes the body as a String to onSuccess(String), and failure calls the
 * no-argument onFailures(); both do nothing unless overridden.
 */
package com.bellalia.http;

import android.util.Log;

import com.bellalia.prompt.Prompt;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class Filowers_false_JsonHttpResponseHandler extends AsyncHttpResponseHandler {
	private final static String TAG = "AirclassJsonHttpResponseHandler";

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Log.d(TAG, "ConnectTimeoutException");
		if (error != null && error.getStackTrace() != null) {
			String stack = error.getStackTrace().toString();
			if (stack.contains("ConnectTimeoutException")) {
			}
		}
		Prompt.cloase();
		onFailures();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Prompt.cloase();
		// No charset is given, so the platform default charset decodes the bytes.
		String res = new String(responseBody);
		onSuccess(res);

	}

	/** 服务器端返回的body */
	public void onSuccess(String res) {
	}

	/** 失败时调用一次 */
	public void onFailures() {
	}

}
