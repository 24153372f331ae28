// Stand-in for the MeChat customer-chat SDK (com.mechat.mechatlibrary.MCClient).
// Called members only. Starting a conversation opens nothing; the last config asked for is kept.
package com.mechat.mechatlibrary;

public class MCClient {

	private static MCClient instance;
	private MCOnlineConfig lastConfig;

	public static synchronized MCClient getInstance() {
		if (instance == null) {
			instance = new MCClient();
		}
		return instance;
	}

	/** 打开在线客服会话: 替身不打开任何界面 */
	public void startMCConversationActivity(MCOnlineConfig config) {
		lastConfig = config;
	}

	/** 最近一次请求打开会话时的配置, 没有请求过为 null */
	public MCOnlineConfig getLastConfig() {
		return lastConfig;
	}
}
