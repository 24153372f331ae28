/*
 * Plays one audio file at a time with a MediaPlayer and reports start and end to an optional
 * PlayVoiceListener. SetRecordPath first tears down any current player through stopVoice and then
 * builds a new one. The completion callback also routes into stopVoice, so every playback that
 * ends goes through the same release path.
 */
package com.almefen.util;

import android.media.MediaPlayer;

import com.almefen.listener.PlayVoiceListener;

import java.io.IOException;

/**
 * 用 MediaPlayer 播放录音。
 * SetRecordPath 开始播放指定文件；stopVoice 结束当前播放（没有在播放时不做任何事）。
 * 播放开始和结束分别回调 PlayVoiceListener 的 startRecord / stopRecord。
 */
public class MediaPlayerUtil {
	private MediaPlayer mMediaPlayer;
	private String mRecordPath;
	private PlayVoiceListener mPlayVoiceListener;

	/**
	 * 设置录音文件并开始播放（先结束正在进行的播放）
	 */
	public void SetRecordPath(String path) {
		mRecordPath = path;
		// Stopping first means a listener gets stopRecord for the old file before it gets
		// startRecord for the new one.
		stopVoice();
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(mRecordPath);
			mMediaPlayer.prepare();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopVoice();
				}
			});
			mMediaPlayer.start();
			if (mPlayVoiceListener != null) {
				mPlayVoiceListener.startRecord();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed load releases the player without calling the listener.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * 结束当前播放并回调 stopRecord
	 */
	public void stopVoice() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			if (mPlayVoiceListener != null) {
				mPlayVoiceListener.stopRecord();
			}
		}
	}

	public void setmPlayVoiceListener(PlayVoiceListener mPlayVoiceListener) {
		this.mPlayVoiceListener = mPlayVoiceListener;
	}
}
