// Stand-in for the ShareSDK social-share SDK (cn.sharesdk.framework.Platform).
// Called members only. share() records the fields in ShareSDK and always succeeds.
package cn.sharesdk.framework;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;

	public abstract String getName();

	public void share(ShareParams params) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("platform", getName());
		fields.putAll(params.fields);
		ShareSDK.recordShare(fields);
	}

	/** 分享内容 */
	public static class ShareParams {
		private final Map<String, String> fields = new LinkedHashMap<String, String>();

		public void setShareType(int shareType) {
			fields.put("shareType", String.valueOf(shareType));
		}

		public void setTitle(String title) {
			fields.put("title", title);
		}

		public void setText(String text) {
			fields.put("text", text);
		}

		public void setUrl(String url) {
			fields.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			fields.put("imageUrl", imageUrl);
		}
	}
}
