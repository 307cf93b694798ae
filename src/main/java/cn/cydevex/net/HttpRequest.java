/*
 * A thin subclass of HttpTask that passes both constructor forms straight through and adds no
 * behaviour of its own.
 */
package cn.cydevex.net;

import org.json.JSONObject;

public class HttpRequest extends HttpTask {

	public HttpRequest(String url, HttpSession session, boolean notifyGlobal, JSONObject body, HttpCallback callback) {
		super(url, session, notifyGlobal, body, callback);
	}

	public HttpRequest(String url, HttpSession session, HttpCallback callback) {
		super(url, session, callback);
	}
}
