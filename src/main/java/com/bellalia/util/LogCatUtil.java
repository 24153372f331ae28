package com.bellalia.util;

import android.util.Log;

public class LogCatUtil {
	/**
	 * 测试信息（不输出）
	 * @param class1
	 * @param info
	 */
	public static final  void I(Object class1,String info) {
	}

	/**
	 * 警告信息（不输出）
	 * @param class1
	 * @param info
	 */
	public static final void W(Object class1,String info) {
	}

	/**
	 * 错误信息
	 * @param class1
	 * @param info
	 */
	public static final void E(Object class1,String info) {
			Log.e(class1.getClass().getSimpleName(), "------------------->"+info);
	}
}
