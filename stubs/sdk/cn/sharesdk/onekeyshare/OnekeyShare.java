// Stand-in for the ShareSDK one-key-share UI (cn.sharesdk.onekeyshare.OnekeyShare).
// Called members only. show() shows no platform list: it picks the first platform that is not
// hidden (Wechat, then ShortMessage), calls the share-button listener with it and shares through
// that platform, so the fields end up in ShareSDK.getLastShare() with "platform" set.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final Set<String> hiddenPlatforms = new HashSet<String>();
	private PlatformListFakeActivity.OnShareButtonClickListener shareButtonClickListener;

	/**
	 * This records nothing in the stub, unlike OnekeyShare, where it switches off single sign-on
	 * authorisation through the platform's own client.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void setTitle(String title) {
		fields.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		fields.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		fields.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		fields.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		fields.put("url", url);
	}

	public void setComment(String comment) {
		fields.put("comment", comment);
	}

	public void setSite(String site) {
		fields.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		fields.put("siteUrl", siteUrl);
	}

	public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
		shareButtonClickListener = listener;
	}

	public void show(Context context) {
		Platform platform = null;
		for (String name : new String[] { Wechat.NAME, ShortMessage.NAME }) {
			if (!hiddenPlatforms.contains(name)) {
				platform = ShareSDK.getPlatform(name);
				break;
			}
		}
		if (platform == null) {
			return;
		}
		if (shareButtonClickListener != null) {
			List<Object> checked = new ArrayList<Object>();
			checked.add(platform);
			shareButtonClickListener.onClick(new View(context), checked);
		}
		Map<String, String> shared = new LinkedHashMap<String, String>();
		shared.put("platform", platform.getName());
		shared.putAll(fields);
		ShareSDK.recordShare(shared);
	}
}
