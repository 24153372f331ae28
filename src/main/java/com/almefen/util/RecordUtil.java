/*
 * Records microphone audio as AMR narrowband to a path fixed at construction; start must come
 * before stop, and getAmplitude reports a level only while a recorder exists.
 */
package com.almefen.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 用 MediaRecorder 从麦克风录音到指定文件
 */
public class RecordUtil {
	private MediaRecorder mRecorder;
	private String mPath;// 录音文件路径

	public RecordUtil(String path) {
		mPath = path;
	}

	/**
	 * 开始录音（文件所在目录不存在时先创建）
	 */
	public void start() throws IOException {
		File directory = new File(mPath).getParentFile();
		if (directory != null && !directory.exists() && !directory.mkdirs()) {
			throw new IOException("无法创建录音目录: " + directory);
		}
		// The calls go in this order: source, then format, then encoder, then output file, then
		// prepare. MediaRecorder rejects these calls when they come out of order.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(mPath);
		mRecorder.prepare();
		mRecorder.start();
	}

	/**
	 * 停止录音并释放录音器
	 */
	public void stop() throws IOException {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 录音时间过短时 stop 失败，文件不可用
				throw new IOException("录音失败", e);
			} finally {
				// Runs even when stop throws, so a failed stop still frees the recorder and a
				// second stop call does nothing.
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/**
	 * 上次调用以来的最大振幅（音量），未在录音时为 0
	 */
	public double getAmplitude() {
		if (mRecorder != null) {
			return mRecorder.getMaxAmplitude();
		}
		return 0;
	}
}
