/*
 * Callback interface with two parameterless hooks, startRecord and stopRecord, that implementers
 * define.
 */
package com.almefen.listener;

public interface PlayVoiceListener {

	public void startRecord();
	public void stopRecord();
}
