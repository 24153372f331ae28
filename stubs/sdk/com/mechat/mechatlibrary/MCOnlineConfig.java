// Stand-in for the MeChat customer-chat SDK (com.mechat.mechatlibrary.MCOnlineConfig).
// Called members only.
package com.mechat.mechatlibrary;

/** 在线客服会话配置, 应用只用默认配置 */
public class MCOnlineConfig {
}
