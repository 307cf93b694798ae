/*
 * Single-method callback that QZoneLoginCallback runs after a successful login sync.
 */
package com.selsaria.book.noverls.utils;

// 登录后的回调接口
public interface DoneCallback {
	public abstract void onDone();
}
