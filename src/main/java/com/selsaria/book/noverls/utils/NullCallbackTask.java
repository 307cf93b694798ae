/*
 * Runnable that, when run, passes null to its StringCallback as the result; it also holds a
 * reference to an HttpFetchTask.
 */
package com.selsaria.book.noverls.utils;

class NullCallbackTask implements Runnable {
    final HttpFetchTask callback;
    private final StringCallback resultCallback;

    NullCallbackTask(HttpFetchTask task, StringCallback resultCallback) {
        this.callback = task;
        this.resultCallback = resultCallback;
    }

    public void run() {
        this.resultCallback.onResult(null);
    }
}
