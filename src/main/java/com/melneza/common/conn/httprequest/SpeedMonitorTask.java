/*
 * Runs once per monitor period: while holding the monitor's lock, it drops stopped controllers,
 * reports progress and speed for the rest, and stops the timer when none remain.
 */
package com.melneza.common.conn.httprequest;

import java.util.Iterator;
import java.util.TimerTask;

class SpeedMonitorTask extends TimerTask {

    final SpeedMonitor monitor;

    SpeedMonitorTask(SpeedMonitor monitor) {
        this.monitor = monitor;
    }

    public void callSpeed(ProgressController task) {
        long speed = task.getIncrement();
        // With period 1000 the divisor is 1, so speed is the byte count for one tick.
        speed = speed / (this.monitor.period / 1000);

        double s = speed;
        String result;
        if (speed >= 1024 * 1024) {
            result = String.format("%1$.1fMB/s", s / (1024 * 1024));
        } else if (speed >= 1024) {
            // Integer division happens first, so 5000 bytes gives 4KB/s, while 1572864 bytes takes
            // the branch above and gives 1.5MB/s.
            result = String.format("%dKB/s", Math.round(speed / 1024));
        } else {
            result = String.format("%dB/s", Math.round(speed));
        }
        task.getCallback().speed(result, speed);
    }

    @Override
    public void run() {
        synchronized (this.monitor) {
            if (this.monitor.tasks.size() == 0) {
                this.monitor.stop();
            } else {
                Iterator it = this.monitor.tasks.iterator();
                while (it.hasNext()) {
                    ProgressController task = (ProgressController) it.next();
                    // A stopped task is removed before any callback, so it gets no final progress
                    // or speed report.
                    if (task.isStop()) {
                        it.remove();
                        continue;
                    }
                    task.callProgress();
                    callSpeed(task);
                }
            }
        }
    }
}
