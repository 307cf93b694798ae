/*
 * Holds a body string together with a long modification time and an eTag string. All three are set
 * in the constructor and can be changed through setters.
 */
package com.melneza.bookcatch.vo;

/**
 * @类描述：服务端传输信息
 */

public class HttpETagInfo {
	private long lastModifyTime;
	private String body;
	private String eTag;
	
	/**
	 * The arguments come in the order body, time, tag, which differs from the order the fields are
	 * declared in.
	 */
	public HttpETagInfo(String body, long lastModifyTime, String eTag) {
		this.lastModifyTime = lastModifyTime;
		this.eTag = eTag;
		this.body = body;
	}

	public String getBody() {
		return body;
	}
	public long getLastModifyTime() {
		return lastModifyTime;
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
	public void seteTag(String eTag) {
		this.eTag = eTag;
	}
}
