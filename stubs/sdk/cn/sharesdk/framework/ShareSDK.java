// Stand-in for the ShareSDK social-share SDK (cn.sharesdk.framework.ShareSDK).
// Called members only. Nothing is sent anywhere: the fields of the last share are kept here.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	private static Map<String, String> lastShare = Collections.emptyMap();

	/**
	 * This does nothing in the stub, unlike ShareSDK, whose initSDK initialises the SDK before any
	 * platform is used.
	 */
	public static void initSDK(Context context) {
	}

	/** 按名称取平台, 未知名称返回 null */
	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat();
		}
		if (ShortMessage.NAME.equals(name)) {
			return new ShortMessage();
		}
		return null;
	}

	/** 记录一次分享的字段 (替身内部使用) */
	public static synchronized void recordShare(Map<String, String> fields) {
		lastShare = Collections.unmodifiableMap(new LinkedHashMap<String, String>(fields));
	}

	/** 最近一次分享的字段, 键如 "platform", "title", "text", "url"; 没有分享过为空 */
	public static synchronized Map<String, String> getLastShare() {
		return lastShare;
	}
}
