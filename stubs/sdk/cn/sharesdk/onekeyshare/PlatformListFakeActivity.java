// Stand-in for the ShareSDK one-key-share UI (cn.sharesdk.onekeyshare.PlatformListFakeActivity).
// Called members only: the share-button listener type.
package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

public class PlatformListFakeActivity {

	/** 分享按钮点击: checkPlatforms 为选中的平台 */
	public interface OnShareButtonClickListener {
		void onClick(View v, List<Object> checkPlatforms);
	}
}
