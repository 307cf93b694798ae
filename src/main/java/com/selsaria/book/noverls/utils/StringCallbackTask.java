/*
 * Runnable that passes the buffer's text to a StringCallback. toString is called only when run, so
 * text appended after construction but before running is included.
 */
package com.selsaria.book.noverls.utils;

class StringCallbackTask implements Runnable {
    final HttpFetchTask callback;
    private final StringCallback resultCallback;
    private final StringBuffer buffer;

    StringCallbackTask(HttpFetchTask task, StringCallback resultCallback, StringBuffer buffer) {
        this.callback = task;
        this.resultCallback = resultCallback;
        this.buffer = buffer;
    }

    public void run() {
        this.resultCallback.onResult(this.buffer.toString());
    }
}
