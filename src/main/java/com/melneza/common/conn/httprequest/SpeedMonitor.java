/*
 * Keeps one shared list of active ProgressControllers and a Timer that runs SpeedMonitorTask every
 * period milliseconds. The timer starts on the first add and is cancelled by the task once the
 * list empties. A cancelled Timer cannot be reused, so start creates a new one.
 */
package com.melneza.common.conn.httprequest;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * The download speed monitor
 */
public class SpeedMonitor {

    public static SpeedMonitor monitor = new SpeedMonitor();
    int               period = 1000;
    List<ProgressController> tasks = new LinkedList<ProgressController>();
    private Timer timer;

    private boolean running;

    private SpeedMonitor() {
    }

    public static void add(ProgressController controller) {
        monitor.addTask(controller);
    }

    private void addTask(ProgressController processor) {
        synchronized (this) {
            this.tasks.add(processor);
            if (!this.running) {
                start();
            }
        }
    }

    private void start() {
        this.running = true;
        this.timer = new Timer();
        this.timer.schedule(new SpeedMonitorTask(this), 0, this.period);
    }

    final synchronized void stop() {
        this.timer.cancel();
        this.running = false;
    }

}
