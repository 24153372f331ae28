/*
 * Callback a page implements so it can be told to close the popup window it currently shows.
 */
package com.bellalia.interfac;

/**
 * 通知页面收起当前弹出的窗口
 */
public interface MyUpinterface {

	void upInterface();
}
