/*
 * Static factory that caches one instance of each connection kind; each method is synchronized and
 * builds its instance on first call. The retrying variants wrap the shared default instance of the
 * same kind with retryTimes 2, meaning two attempts in total. Retrying and plain callers therefore
 * share one underlying connection.
 */
package com.melneza.common.conn;

import com.melneza.common.conn.httpclient.HttpClientConnection;
import com.melneza.common.conn.httprequest.HttpRequestConnection;

public class WebConnections {

	private static WebConnection hcc;
	private static WebConnection hwc;
	private static WebConnection retryHcc;
	private static WebConnection retryHwc;

	private WebConnections() {
	}

	public static synchronized WebConnection createHttpClientDefault() {
		if (hcc == null) {
			hcc = new HttpClientConnection();
		}
		return hcc;
	}

	public static synchronized WebConnection createHttpClientRetrable() {
		if (retryHcc == null) {
			retryHcc = new RetrableWebConnection(createHttpClientDefault(), 2);
		}
		return retryHcc;
	}

	public static synchronized WebConnection createHttpConnDefault() {
		if (hwc == null) {
			hwc = new HttpRequestConnection();
		}
		return hwc;
	}

	public static synchronized WebConnection createHttpConnRetrable() {
		if (retryHwc == null) {
			retryHwc = new RetrableWebConnection(createHttpConnDefault(), 2);
		}
		return retryHwc;
	}

}
