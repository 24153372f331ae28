package com.almefen.add;

/**
 * Receives outgoing messages: plain text, or a recorded voice file with its length.
 */
public interface SendMessageListener {
	
	/**
	 * 发送文字消息
	 * @param text 文字内容
	 */
	
	public void getAndSendMessage(String text);
	
	
	/**发送语音消息
	 * @param voicePath 录音文件的存放路径
	 * @param time  录音的时间长度
	 */
	public void getAndSendVoice(String voicePath, int time);
}
