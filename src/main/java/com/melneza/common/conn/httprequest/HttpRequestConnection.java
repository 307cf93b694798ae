/*
 * Implements WebConnection on the HttpRequest library: each call builds a fresh request, applies
 * shared settings in setProperties, and then reads the body or the conditional-request status. The
 * GET and POST builders all pass allowTimeout true, so every request gets this instance's connect
 * and read timeouts. download builds a ClosableHttpRequest instead, so the file transfer can
 * resume and report progress.
 */
package com.melneza.common.conn.httprequest;

import com.melneza.common.conn.HttpResponse;
import com.melneza.common.conn.WebConnection;
import com.melneza.common.utils.UserAgentUtils;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.util.Map;

/**
 * 通过 httprequest 实现的连接
 */
public class HttpRequestConnection implements WebConnection {

  /**
   * Timeouts in milliseconds; the no-argument constructor uses 15000 for connect and 30000 for
   * read.
   */
  private int connectionTimeout;
  private int readTimeout;
  private String userAgent;

  public HttpRequestConnection() {
    this(15000, 30000);
  }

  public HttpRequestConnection(int connectionTimeout, int readTimeout) {
    this.connectionTimeout = connectionTimeout;
    this.readTimeout = readTimeout;
    // This is a static library setting, so it applies to every request in the process, not just
    // this instance.
    HttpRequest.keepAlive(true);
  }

  private ClosableHttpRequest getClosableHttpRequest(String url, String userAgent, Map<String, String> headers) {
    ClosableHttpRequest result = ClosableHttpRequest.get(url);
    setProperties(result, userAgent, headers, true);
    return result;
  }

  private HttpRequest getHttpRequest(String url, String userAgent, Map<String, String> headers) {
    HttpRequest result = HttpRequest.get(url);
    setProperties(result, userAgent, headers, true);
    return result;
  }

  private HttpRequest postHttpRequest(String url, Map<?, ?> params,
                                      String userAgent, Map<String, String> headers) {
    HttpRequest result = HttpRequest.post(url, params, true);
    setProperties(result, userAgent, headers, true);
    return result;
  }

  /*
   * 设置通用属性
   */
  private HttpRequest setProperties(HttpRequest request, String userAgent,
                                    Map<String, String> headers, boolean allowTimeout) {
    // A null userAgent falls back to this instance's random agent, which is picked once and
    // reused; uncompress(true) makes body() decode gzip replies.
    request.userAgent(userAgent != null ? userAgent : getUserAgent())
      .acceptGzipEncoding().uncompress(true).acceptJson().acceptCharset("UTF-8");

    // POST requests are built with allowTimeout true, so they use the connection's configured
    // timeouts.
    if (allowTimeout) {
      request.connectTimeout(connectionTimeout).readTimeout(readTimeout);
    }

    if (headers != null) {
      request.headers(headers);
    }
    return request;
  }

  @Override
  public void download(String url, String userAgent, String saveTo, ProgressController controller) {
    File file = new File(saveTo);
    // The download resumes from whatever is already at saveTo; see ClosableHttpRequest.receive.
    HttpRequest httpRequest = getClosableHttpRequest(url, userAgent, null);
    ((ClosableHttpRequest) httpRequest).receive(file, controller);
  }

  @Override
  public String get(String url, String userAgent) {
    return get(url, userAgent, null);
  }

  @Override
  public String get(String url, String userAgent, Map<String, String> headers) {
    HttpRequest httpRequest = getHttpRequest(url, userAgent, headers);
    // Only a 200 response yields a body; any other status gives null.
    return httpRequest.ok() ? httpRequest.body() : null;
  }

  public String getUserAgent() {
    if (userAgent == null) {
      userAgent = UserAgentUtils.random();
    }
    return userAgent;
  }

  @Override
  public HttpResponse getWithResponse(String url, String userAgent) {
    HttpRequest httpRequest = getHttpRequest(url, userAgent, null);
    // Reads the body whatever the status, along with the validators that a later notModify call
    // can send.
    return new HttpResponse(httpRequest.body(), httpRequest.lastModified(), httpRequest
      .date(), httpRequest.eTag());
  }

  @Override
  public boolean notModify(String url, String userAgent, String eTag, long lastModified) {
    HttpRequest httpRequest = getHttpRequest(url, userAgent, null);
    // The conditional headers are added before anything reads the response, so they go out with
    // the request; true means a 304 came back.
    return httpRequest.ifNoneMatch(eTag).ifModifiedSince(lastModified).notModified();
  }

  @Override
  public String post(String url, String rawRequest, String userAgent, Map<String, String> headers) {
    // Null params leave the URL unchanged, and the JSON string becomes the whole body.
    HttpRequest httpRequest = postHttpRequest(url, null, userAgent, headers);
    httpRequest.contentType("application/json");
    httpRequest.send(rawRequest);
    return httpRequest.body();
  }

  @Override
  public String post(String url, Map<?, ?> params, String userAgent) {
    // Here params are appended to the URL as an encoded query string, and no body is sent.
    HttpRequest httpRequest = postHttpRequest(url, params, userAgent, null);
    return httpRequest.body();
  }
}
