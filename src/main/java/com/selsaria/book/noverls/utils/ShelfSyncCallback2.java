/*
 * Single-method callback that ShelfSyncCallback runs after a shelf sync succeeds.
 */
package com.selsaria.book.noverls.utils;

// 完成同步后的回调接口
public interface ShelfSyncCallback2 {
	public abstract void onSynced();
}
