package com.fennelin.ecom.mads;

/**
 * The timed switch of an AdSwitchLayout: reads the config again, then rotates.
 */
class RotateRunnable implements Runnable {
    final AdSwitchLayout layout;

    RotateRunnable(AdSwitchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        new ConfigLoadTask(layout).execute();
    }
}
