package com.selsaria.book.noverls.ui.local_read.txt;

import java.io.IOException;

/**
 * The chapter scan of CatalogController, off the main thread; progress and the end go back to
 * the main thread.
 */
class ScanTask implements Runnable {

    final CatalogController controller;

    ScanTask(CatalogController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        int state;
        try {
            state = controller.save(controller.find(controller.book.getFullText(), this));
        } catch (IOException e) {
            state = 4;
            controller.book.setState(state);
        }
        controller.handler.post(new ScanStep(controller, false, state));
    }

    void progress(int count) {
        controller.handler.post(new ScanStep(controller, true, count));
    }
}
