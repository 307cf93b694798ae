package com.fennelin.ecom.mads.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * HTTP请求工具类 <br/>
 * utility class for http requests
 *
 */
public class HttpUtils {

    /**
     * 以表单方式POST参数，返回是否得到HTTP 200 <br/>
     * posts params as a form, returns whether the response status is 200
     */
    public static boolean postForm(String url, Map<String, String> params) throws IOException {

        // A new client is built for every call, with 20 s timeouts.
        HttpClient client = createDefaultHttpClient();
        HttpPost post = createPost(url);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        // A null or empty map posts an empty form.
        if (params != null && params.size() > 0) {
            for (Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key are skipped; null values are kept.
                if (entry.getKey() != null) {
                    NameValuePair nvp = new BasicNameValuePair(entry.getKey(), entry.getValue());
                    nvps.add(nvp);
                }
            }
        }

        // Encoded as UTF-8, so non-ASCII text such as Chinese survives.
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
        post.setEntity(entity);
        // IOException from the network propagates to the caller.
        try {
            HttpResponse execute = client.execute(post);
            // Any other status, including other 2xx codes, counts as failure.
            return execute.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * 创建默认的HttpClient实例 <br/>
     * Create the default HTTP protocol parameters.
     *
     * @return HttpClient实例 the HttpClient implementation
     */
    public static HttpClient createDefaultHttpClient() {

        // 20000 ms = 20 s, for both connecting and reading.
        return createHttpClient(20000, 20000);
    }

    /**
     * 创建HttpClient实例 <br/>
     * Create the default HTTP protocol parameters.
     *
     * @param connectionTimeout 连接超时 connection timeout
     * @param soTimeout         读取超时 read timeout
     */
    public static HttpClient createHttpClient(int connectionTimeout, int soTimeout) {

        final HttpParams params = new BasicHttpParams();
        params.setParameter("charset", HTTP.UTF_8);
        // Both values are in milliseconds; 0 means wait without limit.
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, soTimeout);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        // The JVM's proxy setting (as the platform's client takes the system proxy).
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && proxyHost.length() > 0) {
            ConnRouteParams.setDefaultProxy(params, new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
        }
        return new DefaultHttpClient(params);
    }

    /**
     * 创建HttpPost实例并指定uri <br/>
     * create HttpPost instance with url
     *
     * @param uri URL 地址
     */
    public static HttpPost createPost(String uri) {

        HttpPost ret = new HttpPost(uri);
        ret.addHeader("charset", HTTP.UTF_8);
        ret.getParams().setParameter("Connection", "Keep-Alive");
        // The user agent is set per request, so every post carries the SDK's value.
        ret.getParams().setParameter("http.useragent", SDKUtils.getUserAgent());
        return ret;
    }

    /**
     * 创建HttpGet实例并指定uri <br/>
     * create HttpGet instance with url
     *
     * @param uri URL 地址
     */
    public static HttpGet createGet(String uri) {

        HttpGet ret = new HttpGet(uri);
        ret.getParams().setParameter("Connection", "Keep-Alive");
        return ret;
    }
}
