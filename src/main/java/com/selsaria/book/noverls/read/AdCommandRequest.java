package com.selsaria.book.noverls.read;

import android.content.Context;

/**
 * Loads for a context what the server tells; fetch stores the ad ids in AdConfigHolder.
 */
public class AdCommandRequest {

	final Context context;

	public AdCommandRequest(Context context) {
		this.context = context;
	}

	/**
	 * Fetches the ad command at url on a thread of its own.
	 */
	public void fetch(String url) {
		new Thread(new AdIdLoadTask(this, url)).start();
	}
}
