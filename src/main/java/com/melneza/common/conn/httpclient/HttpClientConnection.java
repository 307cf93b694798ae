/*
 * WebConnection backed by Apache HttpClient that performs GET requests through one lazily built
 * pooled client per instance. getHttpGet builds each request with the instance's timeouts, a
 * User-Agent and any extra headers. get and getWithResponse execute it, read the entity as a
 * string and release the connection in a finally block. @SneakyThrows lets IO failures escape
 * unchecked, which is what RetrableWebConnection catches and retries.
 */
package com.melneza.common.conn.httpclient;

import com.melneza.common.conn.HttpResponse;
import com.melneza.common.conn.WebConnection;
import com.melneza.common.conn.httprequest.ProgressController;
import com.melneza.common.utils.Strings;
import com.melneza.common.utils.UserAgentUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGetHC4;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtilsHC4;

public class HttpClientConnection implements WebConnection {

	private RequestConfig requestConfig;
	private CloseableHttpClient client;
	private String userAgent;

	public HttpClientConnection() {
		// Timeouts are in milliseconds: 8000 ms socket read, 3000 ms connect.
		this(8000, 3000);
	}

	public HttpClientConnection(int socketTimeout, int connectTimeout) {
		requestConfig = RequestConfig.custom().setSocketTimeout(socketTimeout).setConnectTimeout(connectTimeout).build();
	}

	private String getETag(CloseableHttpResponse response) {
		return Strings.EMPTY;
	}

	private synchronized CloseableHttpClient getHttpClient() {
		if (client == null) {
			// Pooled connections live at most 30 seconds, with at most 10 per route and 40
			// overall. The method is synchronized so concurrent first calls build only one client.
			PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(30, TimeUnit.SECONDS);
			cm.setDefaultMaxPerRoute(10);
			cm.setMaxTotal(40);
			client = HttpClients.custom().setConnectionManager(cm).build();
		}
		return client;
	}

	private HttpGetHC4 getHttpGet(String url, String userAgent, Map<String, String> headers) {
		// A null agent falls back to one random agent chosen once per instance and reused for
		// later requests.
		if (userAgent == null) {
			userAgent = getUserAgent();
		}
		HttpGetHC4 get = new HttpGetHC4(url);
		get.setConfig(requestConfig);
		get.setHeader("User-Agent", userAgent);
		if (headers != null) {
			// Applied after User-Agent with setHeader, so a User-Agent entry in headers replaces
			// the default.
			for (Map.Entry<String, String> next : headers.entrySet()) {
				get.setHeader(next.getKey(), next.getValue());
			}
		}
		return get;
	}

	private long getLastModifyTime(CloseableHttpResponse response) {
		return -1;
	}

	private long getServerDate(CloseableHttpResponse response) {
		return -1;
	}

	@Override
	public void download(String url, String userAgent, String file, ProgressController progressController) {

	}

	@Override
	public String get(String url, String userAgent) {
		return get(url, userAgent, null);
	}

	@Override
	@SneakyThrows
	public String get(String url, String userAgent, Map<String, String> headers) {
		HttpGetHC4 httpGet = getHttpGet(url, userAgent, headers);
		try {
			CloseableHttpResponse response = getHttpClient().execute(httpGet);
			// EntityUtilsHC4.toString decodes using the response's content-type charset and falls
			// back to the library default when none is given.
			return EntityUtilsHC4.toString(response.getEntity());
		} finally {
			// Returns the pooled connection whether the read succeeded or threw, so failures do
			// not leak pool slots.
			httpGet.releaseConnection();
		}
	}

	protected String getUserAgent() {
		if (userAgent == null) {
			userAgent = UserAgentUtils.random();
		}
		return userAgent;
	}

	@Override
	@SneakyThrows
	public HttpResponse getWithResponse(String url, String userAgent) {
		HttpGetHC4 httpGet = getHttpGet(url, userAgent, null);
		try {
			CloseableHttpResponse response = getHttpClient().execute(httpGet);
			return new HttpResponse(EntityUtilsHC4.toString(response.getEntity()), getLastModifyTime(response), getServerDate(response), getETag(response));
		} finally {
			httpGet.releaseConnection();
		}
	}

	@Override
	public boolean notModify(String url, String userAgent, String eTag, long lastModifyTime) {
		return false;
	}

	@Override
	public String post(String url, String userAgent, String charset, Map<String, String> entity) {
		return null;
	}

	@Override
	public String post(String url, Map<?, ?> entity, String charset) {
		return null;
	}

}
