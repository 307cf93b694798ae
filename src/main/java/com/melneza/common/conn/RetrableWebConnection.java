/*
 * Decorator over another WebConnection that repeats a failed get, getWithResponse or notModify
 * call; download and both post overloads pass straight through with a single attempt. Each retry
 * helper takes a 1-based attempt number and calls the wrapped connection. On any Exception it
 * calls itself with the next number until that number reaches retryTimes, then rethrows the last
 * failure. There is no delay between attempts.
 */
package com.melneza.common.conn;

import com.melneza.common.conn.httprequest.ProgressController;

import java.util.Map;

public class RetrableWebConnection implements WebConnection {

	private WebConnection webConnection;
	/**
	 * Total number of attempts, not extra ones; 0 or 1 means a single attempt.
	 */
	private int retryTimes;

	public RetrableWebConnection(WebConnection webConnection, int retryTimes) {
		this.webConnection = webConnection;
		this.retryTimes = retryTimes;
	}

	@Override
	public void download(String url, String userAgent, String file, ProgressController progressController) {
		webConnection.download(url, userAgent, file, progressController);
	}

	@Override
	public String get(String url, String userAgent) {
		return get(url, userAgent, null);
	}

	@Override
	public String get(String url, String userAgent, Map<String, String> headers) {
		return retry(url, userAgent, headers, 1);
	}

	@Override
	public HttpResponse getWithResponse(String url, String userAgent) {
		return retryWithResponse(url, userAgent, 1);
	}

	@Override
	public boolean notModify(String url, String userAgent, String eTag, long lastModifyTime) {
		return retryNotModify(url, userAgent, eTag, lastModifyTime, 1);
	}

	@Override
	public String post(String url, String userAgent, String charset, Map<String, String> entity) {
		return webConnection.post(url, userAgent, charset, entity);
	}

	@Override
	public String post(String url, Map<?, ?> entity, String charset) {
		return webConnection.post(url, entity, charset);
	}

	protected String retry(String url, String userAgent, Map<String, String> headers, int retryNum) {
		String result;
		try {
			result = webConnection.get(url, userAgent, headers);
		} catch (Exception e) {
			// Example with retryTimes 2: attempt 1 fails and 1 < 2, so attempt 2 runs; if it fails
			// too, 2 >= 2 and its exception propagates. Errors are not caught. The rethrow
			// compiles because the wrapped calls declare no checked exceptions.
			if (retryNum >= retryTimes) {
				throw e;
			}
			result = retry(url, userAgent, headers, retryNum + 1);
		}
		return result;
	}

	protected boolean retryNotModify(String url, String userAgent, String eTag, long lastModifyTime, int retryNum) {
		boolean result;
		try {
			result = webConnection.notModify(url, userAgent, eTag, lastModifyTime);
		} catch (Exception e) {
			if (retryNum >= retryTimes) {
				throw e;
			}
			result = retryNotModify(url, userAgent, eTag, lastModifyTime, retryNum + 1);
		}
		return result;
	}

	/**
	 * Same attempt counting as retry, applied to the map-entity post overload.
	 */
	protected String retryPost(String url, Map<?, ?> entity, String charset, int retryNum) {
		String result;
		try {
			result = webConnection.post(url, entity, charset);
		} catch (Exception e) {
			if (retryNum >= retryTimes) {
				throw e;
			}
			result = retryPost(url, entity, charset, retryNum + 1);
		}
		return result;
	}

	protected HttpResponse retryWithResponse(String url, String userAgent, int retryNum) {
		HttpResponse result;
		try {
			result = webConnection.getWithResponse(url, userAgent);
		} catch (Exception e) {
			if (retryNum >= retryTimes) {
				throw e;
			}
			result = retryWithResponse(url, userAgent, retryNum + 1);
		}
		return result;
	}

}
