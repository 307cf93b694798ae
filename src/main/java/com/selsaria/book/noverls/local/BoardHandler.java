/*
 * Turns load results sent to this handler into UI changes on the reading board. Code 0 clears the
 * board's loading and pending flags, then closes the loading dialog. Code 1 closes the dialog,
 * shows an error message and leaves reading. Other codes are ignored.
 */
package com.selsaria.book.noverls.local;

import android.os.Handler;
import android.os.Message;

import com.selsaria.book.noverls.utils.UiUtils;

/**
 * 面板加载、错误处理
 * 
 */
class BoardHandler extends Handler {
	final LocalReadingBoard readingBoard;

	BoardHandler(LocalReadingBoard localreadingboard) {
		super();
		readingBoard = localreadingboard;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0: // 加载完成
			if (readingBoard.isLoading()) {
				readingBoard.setLoading(false);
				readingBoard.loadPending = false;
			}
			// 隐藏加载动画
			UiUtils.dismissDialog(readingBoard.loadingDialog);
			break;

		case 1: // 加载失败
			UiUtils.dismissDialog(readingBoard.loadingDialog);
			readingBoard.owner.showMessage("无法处理文件！");
			readingBoard.owner.exitReading();
			break;
		}
	}
}
