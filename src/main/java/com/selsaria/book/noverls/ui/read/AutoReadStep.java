/*
 * Posted by AutoReadTask every STEP_MS; each run moves the line one step.
 */
package com.selsaria.book.noverls.ui.read;

/**
 * One timed step of AutoReadTask.
 */
class AutoReadStep implements Runnable {

    final AutoReadTask task;

    AutoReadStep(AutoReadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.step();
    }
}
