/*
 * Base for progress listeners: every hook is an empty method, so subclasses override only the
 * events they need; id is optional.
 */
package com.melneza.common.conn.callback;

public abstract class ProgressCallback {

	protected String id;

	public ProgressCallback() {
	}

	public ProgressCallback(String id) {
		this.id = id;
	}

	public void begin(long contentLength) {
	}

	public void complete() {
	}

	public void failure(Exception e) {
	}

	public void progress(long current, long totle) {
	}

	public void speed(String speed, long remain) {
	}

	public void suspend() {
	}

}
