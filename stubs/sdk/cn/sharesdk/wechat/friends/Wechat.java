// Stand-in for the ShareSDK social-share SDK (cn.sharesdk.wechat.friends.Wechat).
// Called members only.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** 聊天好友平台 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
