/*
 * doInBackground runs the GET with a fresh client and returns the body as UTF-8 text, or records
 * the failure in error and returns null. onPostExecute then chooses processError or
 * processResponse by whether error was set.
 */
package com.fennelin.ecom.mads;

import com.fennelin.ecom.mads.util.HttpUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Asks the ad server (GET, with the SDK's user agent) off the main thread and hands the answer, or the
 * failure, to its AdResponseHandler on the main thread.
 */
class AdServerAccess extends AsyncTaskEx<String, Void, String> {

    private final String userAgent;
    private final AdResponseHandler handler;
    /**
     * Written on the worker thread and read in onPostExecute; when it is non-null, the request
     * failed.
     */
    private Throwable error;

    AdServerAccess(String userAgent, AdResponseHandler handler) {
        this.userAgent = userAgent;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpClient client = HttpUtils.createDefaultHttpClient();
        try {
            HttpGet get = HttpUtils.createGet(urls[0]);
            get.setHeader("User-Agent", userAgent);
            HttpResponse response = client.execute(get);
            // Only status 200 counts; any other status, even another 2xx, becomes an error.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                error = new Exception("ad server answered " + response.getStatusLine());
                return null;
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            error = e;
            return null;
        } finally {
            // A client is made for each request, so its connections are shut down in every case.
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (error != null) {
            handler.processError(error.getMessage(), error);
        } else {
            handler.processResponse(response);
        }
    }
}
