package com.bellalia.util;

import android.util.Log;

public class LogCatUtil {
	/**
	 * 测试信息（不输出）
	 * @param caller
	 * @param info
	 */
	public static final  void I(Object caller,String info) {
	}

	/**
	 * 警告信息（不输出）
	 * @param caller
	 * @param info
	 */
	public static final void W(Object caller,String info) {
	}

	/**
	 * 错误信息
	 * @param caller
	 * @param info
	 */
	public static final void E(Object caller,String info) {
			Log.e(caller.getClass().getSimpleName(), "------------------->"+info);
	}
}
