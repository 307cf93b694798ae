/*
 * Static helpers that run HTTP GET, POST, download and freshness checks through a WebConnection,
 * and report any failure as BadNetworkException with the original exception as its cause. Each
 * public call obtains a new connection from WebConnections, so no state is shared between calls.
 * GET, form POST and notModify use createHttpConnRetrable, while raw body POST and download use
 * createHttpConnDefault. The private _doGet and _doPost helpers hold the shared try-and-wrap
 * logic.
 */
package com.melneza.common.utils;

import com.melneza.common.conn.HttpResponse;
import com.melneza.common.conn.WebConnection;
import com.melneza.common.conn.WebConnections;
import com.melneza.common.conn.httprequest.ProgressController;
import com.melneza.common.exception.BadNetworkException;

import java.util.Map;

public class Https {

	/**
	 * Null param and headers are passed straight to the connection; the catch covers every
	 * Exception, checked or not, so callers see only BadNetworkException.
	 */
	private static String _doGet(WebConnection conn, String url, String param,
			Map<String, String> headers) {
		try {
			return conn.get(url, param, headers);
		} catch (Exception e) {
			// sneakyThrow throws by itself; the outer throw only tells the compiler that no return
			// value is needed.
			throw sneakyThrow(new BadNetworkException(e));
		}
	}

	private static String _doPost(WebConnection conn, String url,
			String param, String contentType, Map<String, String> headers)
			throws BadNetworkException {
		try {
			return conn.post(url, param, contentType, headers);
		} catch (Exception e) {
			throw new BadNetworkException(e);
		}
	}

	private static String _doPost(WebConnection conn, String url,
			Map<?, ?> params, String contentType) throws BadNetworkException {
		try {
			return conn.post(url, params, contentType);
		} catch (Exception e) {
			throw new BadNetworkException(e);
		}
	}

	public static String doGet(String url) {
		return _doGet(WebConnections.createHttpConnRetrable(), url, null, null);
	}

	public static String doGet(String url, String param) {
		return _doGet(WebConnections.createHttpConnRetrable(), url, param, null);
	}

	public static String doGet(String url, String param,
			Map<String, String> header) {
		return _doGet(WebConnections.createHttpConnRetrable(), url, param,
				header);
	}

	public static HttpResponse doGetWithResponse(String url, String param)
			throws BadNetworkException {
		WebConnection cfgWebConn = WebConnections.createHttpConnRetrable();
		try {
			return cfgWebConn.getWithResponse(url, param);
		} catch (Exception e) {
			throw new BadNetworkException(e);
		}
	}

	public static String doPost(String url, Map<?, ?> params)
			throws BadNetworkException {
		return _doPost(WebConnections.createHttpConnRetrable(), url, params,
				null);
	}

	public static String doPost(String url, Map<?, ?> params, String charset)
			throws BadNetworkException {
		return _doPost(WebConnections.createHttpConnRetrable(), url, params,
				charset);
	}

	public static String doPostBody(String url, String body,
			String contentType) throws BadNetworkException {
		return doPostBody(url, body, contentType, null);
	}

	public static String doPostBody(String url, String body,
			String contentType, Map<String, String> headers)
			throws BadNetworkException {
		return _doPost(WebConnections.createHttpConnDefault(), url, body,
				contentType, headers);
	}

	public static void download(String url, String dir, String fileName,
			ProgressController pc) throws BadNetworkException {
		WebConnection conn = WebConnections.createHttpConnDefault();
		try {
			conn.download(url, dir, fileName, pc);
		} catch (Exception e) {
			throw new BadNetworkException(e);
		}
	}

	public static void main(String[] args) {
		System.out.println(Https
				.doGet("http://bjtime.cn/header10.asp?"
						+ System.currentTimeMillis()));
	}

	/**
	 * 资源是否未被修改过
	 */
	public static boolean notModify(String url, String etag,
			String lastModified, long length) throws BadNetworkException {
		WebConnection conn = WebConnections.createHttpConnRetrable();
		try {
			// Returns the connection's verdict from etag, lastModified and length; a failed
			// request raises BadNetworkException rather than reporting the resource as changed.
			return conn.notModify(url, etag, lastModified, length);
		} catch (Exception e) {
			throw new BadNetworkException(e);
		}
	}

	/**
	 * 抛出受检异常而无需在方法上声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is erased at runtime, so any Throwable, checked or not, leaves the method
		// without the caller declaring it.
		throw (T) thrown;
	}
}
