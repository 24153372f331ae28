/*
 * Chronometer that counts down from a total number of seconds instead of counting up. Call
 * initTime to set and show the total, then reStart to begin. Each tick works out remaining = total
 * - seconds since base, shows it as mm:ss, and stops the chronometer when it reaches 0.
 */
package com.bellalia.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * 倒计时钟(播放录音时显示剩余秒数)：initTime设置总秒数，reStart从总秒数开始每秒减一，
 * 以 mm:ss 显示，到0时停止；stop停止计时。
 */
public class Anticlockwise extends Chronometer {

	/** 倒计时总秒数 */
	private long mTime;

	public Anticlockwise(Context context) {
		this(context, null);
	}

	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnChronometerTickListener(listener);
	}

	/**
	 * Initialised in its declaration, which runs before the constructor body, so it is non-null
	 * when setOnChronometerTickListener is called.
	 */
	private final OnChronometerTickListener listener = new OnChronometerTickListener() {
		@Override
		public void onChronometerTick(Chronometer chronometer) {
			// Whole seconds since reStart set the base, for example 90 total and 30 elapsed leave
			// 60, shown as "01:00".
			long elapsed = (SystemClock.elapsedRealtime() - getBase()) / 1000;
			long remaining = mTime - elapsed;
			// Clamped to 0 so the display never goes negative if a tick arrives late.
			if (remaining <= 0) {
				remaining = 0;
				stop();
			}
			setText(formatTime(remaining));
		}
	};

	/**
	 * 初始化倒计时的总秒数
	 */
	public void initTime(long time) {
		mTime = time;
		setText(formatTime(mTime));
	}

	/**
	 * 从总秒数重新开始倒计时
	 */
	public void reStart() {
		// Setting the base to now makes the elapsed time start from 0, so the countdown always
		// begins at the full total.
		setBase(SystemClock.elapsedRealtime());
		start();
	}

	private static String formatTime(long seconds) {
		// Minutes are not capped, for example 75 gives "01:15" and 3600 gives "60:00".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
