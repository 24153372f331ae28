// Stand-in for the ShareSDK social-share SDK (cn.sharesdk.system.text.ShortMessage).
// Called members only.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

/** 短信平台 */
public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	@Override
	public String getName() {
		return NAME;
	}
}
