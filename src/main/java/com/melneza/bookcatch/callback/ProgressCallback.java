package com.melneza.bookcatch.callback;

/**
 * Receives load events. complete and progress report the total number of items as all.
 */
public interface ProgressCallback {

	/** 加载开始 */
	void begin();

	/** 加载完毕 */
	void complete(int all);

	/** 失败 */
	void failure(Exception e);

	/**
	 * @param current
	 *            当前加载到哪个条目
	 * @param all
	 *            总共有多少条目
	 */
	void progress(int current, int all, int progress);

	/** 成功 */
	void success();
}
