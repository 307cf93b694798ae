package com.selsaria.book.noverls.ui.local_read.txt;

/**
 * One report of ScanTask on the main thread: a progress count, or the end with the new state.
 */
class ScanStep implements Runnable {

    final CatalogController controller;
    final boolean progress;
    final int value;

    ScanStep(CatalogController controller, boolean progress, int value) {
        this.controller = controller;
        this.progress = progress;
        this.value = value;
    }

    @Override
    public void run() {
        if (progress) {
            controller.onScanProgress(value);
        } else {
            controller.onScanFinished(value);
        }
    }
}
