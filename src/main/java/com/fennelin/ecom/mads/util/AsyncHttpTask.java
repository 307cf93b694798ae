package com.fennelin.ecom.mads.util;

import com.fennelin.ecom.mads.AsyncTaskEx;

import java.util.Map;

/**
 * Posts a form off the main thread: execute(url, Map of fields, Boolean report). With report false a
 * failed post is only logged, so a failed crash report does not report itself again.
 */
public class AsyncHttpTask extends AsyncTaskEx<Object, Void, Boolean> {

    @Override
    @SuppressWarnings("unchecked")
    protected Boolean doInBackground(Object... params) {
        try {
            return HttpUtils.postForm((String) params[0], (Map<String, String>) params[1]);
        } catch (Exception e) {
            if (Boolean.TRUE.equals(params[2])) {
                CrashReporter.getInstance().reportThrowable(e);
            }
            LogUtils.w("AsyncHttpTask", "post to " + params[0] + " failed: " + e);
            return false;
        }
    }
}
