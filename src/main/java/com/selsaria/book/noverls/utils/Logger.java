/*
 * Debug-only logging helpers. Every method does nothing unless AppConfig.debugMode is set.
 * Otherwise each forwards to android.util.Log, prints a stack trace, or appends a line to a file
 * in a fixed external storage directory.
 */
package com.selsaria.book.noverls.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logger {
	public static final String TAG = Logger.class.getSimpleName();

	//输出信息
	public static void info(String tag, String message) {
		if (AppConfig.debugMode)
			Log.i(tag, message);
	}

	//错误信息
	public static void logError(Throwable e) {
		if (AppConfig.debugMode && e != null)
			e.printStackTrace();
	}
	
	public static void verbose(String tag, String message) {
		if (AppConfig.debugMode) {
			Log.v(tag, message);
		}
	}
	
	//把信息写入文件
	@SuppressLint("SdCardPath")
	public static void writeToFile(String fileName, String message) {
		if (AppConfig.debugMode) {
			// Skips empty messages so no blank lines are appended.
			if (StringUtil.isEmpty(message))
				return;
			try {
				//如果没有路径没有创建
				File dir = new File("/sdcard/booknoverls/");
				if (!dir.exists())
					dir.mkdirs();
				//写入数据
				FileWriter writer = new FileWriter("/sdcard/booknoverls/" + fileName, true);
				BufferedWriter writeText = new BufferedWriter(writer);
				try {
					writeText.write(message);
					writeText.newLine();
				} finally {
					// The nested finally closes the FileWriter even when closing the
					// BufferedWriter throws.
					try {
						writeText.close();
					} finally {
						writer.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
