package com.selsaria.book.noverls.ui.read;

import android.view.MotionEvent;

import com.selsaria.book.noverls.model.Reader;

/**
 * Auto read: a line moves down the front page at the speed of the settings, the next page (the
 * back page) showing above it; when it reaches the bottom the next page becomes the front page
 * and the following one is loaded. A tap pauses it and opens the auto read menu.
 */
public class AutoReadTask implements Runnable {

    /** Milliseconds between two steps of the line. */
    static final int STEP_MS = 50;

    final ViewBookContentMgr manager;
    private boolean running;

    public AutoReadTask(ViewBookContentMgr manager) {
        this.manager = manager;
    }

    /** Puts the line back at the top of the front page. */
    public void prepare() {
        PageView front = manager.frontPage;
        front.backdrop = manager.backPage.getBackground();
        front.lineY = 0;
        front.setDrawMode(DrawMode.kDrawBelow);
        manager.bringChildToFront(front);
    }

    @Override
    public void run() {
        if (!running) {
            running = true;
            manager.postDelayed(new AutoReadStep(this), STEP_MS);
        }
    }

    /** One step of the line; at the bottom the next page takes the front. */
    void step() {
        if (!running) {
            return;
        }
        PageView front = manager.frontPage;
        front.lineY += Reader.getAppCallback().getReadSettings().getSpeed();
        front.invalidate();
        if (front.lineY >= manager.viewHeight) {
            running = false;
            front.setContent(manager.backPage.getContent());
            manager.book.setBackward(true);
            manager.resumeAutoRead();
        } else {
            manager.postDelayed(new AutoReadStep(this), STEP_MS);
        }
    }

    public void pause() {
        running = false;
    }

    public void cancel() {
        running = false;
        manager.frontPage.setDrawMode(DrawMode.kDrawFull);
    }

    /** A tap pauses the reading and opens the auto read menu; a tap while paused goes on. */
    public boolean onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (running) {
                pause();
                manager.activity.showAutoReadMenu();
            } else {
                run();
            }
        }
        return true;
    }
}
