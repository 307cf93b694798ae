/*
 * Common contract for the HTTP back ends: plain and header-carrying GETs, a GET returning body
 * plus caching metadata, a not-modified check against an eTag and timestamp, two POST forms and a
 * file download with progress control.
 */
package com.melneza.common.conn;

import com.melneza.common.conn.httprequest.ProgressController;

import java.util.Map;

public interface WebConnection {

	void download(String url, String userAgent, String file, ProgressController progressController);

	String get(String url, String userAgent);

	String get(String url, String userAgent, Map<String, String> headers);

	HttpResponse getWithResponse(String url, String userAgent);

	boolean notModify(String url, String userAgent, String eTag, long lastModifyTime);

	String post(String url, String userAgent, String charset, Map<String, String> entity);

	String post(String url, Map<?, ?> entity, String charset);

}
