/*
 * Returns the external storage root directory as a path string.
 */
package com.almefen.util;

import android.os.Environment;

/**
 * 语音留言用的工具方法
 */
public class Utils {

	/**
	 * SD卡根目录
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().toString();
	}
}
