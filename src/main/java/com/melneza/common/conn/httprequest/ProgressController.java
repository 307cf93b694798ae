/*
 * Tracks one transfer's absolute progress and the bytes gained since the last speed sample, and
 * relays events to a ProgressCallback. ClosableHttpRequest calls begin, update and end or error,
 * while SpeedMonitorTask polls callProgress and getIncrement on each tick. No method clears the
 * stop flag, so one controller serves a single transfer.
 */
package com.melneza.common.conn.httprequest;

import com.melneza.common.conn.callback.ProgressCallback;

public class ProgressController {

    private ProgressCallback callback;
    private long progress;
    private long increment;
    private long total;
    private boolean isStop;

    public ProgressController(ProgressCallback callback) {
        this.callback = callback;
    }

    private void stop() {
        isStop = true;
    }

    final void begin(long written, long fileSize) {
        this.total = fileSize;
        update(written);
        if (fileSize == 0 || written == fileSize || isStop) {
            return;
        }
        // Bytes already on disk are not counted toward the first speed sample.
        resetIncrement();
        SpeedMonitor.add(this);
        callback.begin(fileSize);
    }

    public final void callProgress() {
        callback.progress(this.progress, this.total);
    }

    final void end() {
        this.stop();
        callback.complete();
    }

    final void error(Exception e) {
        this.stop();
        callback.failure(e);
    }

    public ProgressCallback getCallback() {
        return callback;
    }

    public long getIncrement() {
        // Read-and-reset: each call returns the bytes gained since the previous call.
        long i = increment;
        resetIncrement();
        return i;
    }

    public boolean isStop() {
        return isStop;
    }

    public void resetIncrement() {
        increment = 0;
    }

    public final void suspend() {
        this.stop();
        callback.suspend();
    }

    final void update(long written) {
        if (written == 0) {
            return;
        }
        // For progress 500 and written 8692, the increment grows by 8192.
        increment = increment + written - this.progress;
        this.progress = written;
    }

}
