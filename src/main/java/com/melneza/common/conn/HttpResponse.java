/*
 * Mutable holder pairing a response body with caching metadata: last-modified time, server date
 * and entity tag.
 */
package com.melneza.common.conn;

public class HttpResponse {

	private long lastModifyTime;
	private long serverDate;
	private String eTag;
	private String body;

	/**
	 * Body comes first in the argument list even though it is the last field, so callers pass
	 * body, lastModifyTime, serverDate, eTag in that order.
	 */
	public HttpResponse(String body, long lastModifyTime, long serverDate,
			String eTag) {
		this.lastModifyTime = lastModifyTime;
		this.serverDate = serverDate;
		this.eTag = eTag;
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public long getServerDate() {
		return serverDate;
	}

	public String geteTag() {
		return eTag;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setServerDate(long serverDate) {
		this.serverDate = serverDate;
	}

	public void seteTag(String eTag) {
		this.eTag = eTag;
	}

}
