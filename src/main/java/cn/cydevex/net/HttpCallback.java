package cn.cydevex.net;

import org.json.JSONObject;

/**
 * The answer of an HttpTask, delivered on the main thread.
 */
public interface HttpCallback {

	void onResponse(JSONObject response);

	/**
	 * The request failed: no connection, an HTTP error status or an answer that is not JSON.
	 */
	void onError(String message);
}
