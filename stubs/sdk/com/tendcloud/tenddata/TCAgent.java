// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent).
// Called members only; analytics are not recorded.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

	/** 页面统计: 不记录任何内容 */
	public static void onPageStart(Context context, String pageName) {
	}

	/** 页面统计: 不记录任何内容 */
	public static void onPageEnd(Context context, String pageName) {
	}
}
