package com.selsaria.book.noverls.ui.read;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

/**
 * Shows one of the reader's panels at a time, by key.
 */
public class PanelController {

    final Activity activity;
    private final SparseArray<BaseReadView> panels = new SparseArray<BaseReadView>();
    private BaseReadView current;

    public PanelController(Activity activity) {
        this.activity = activity;
    }

    public void addPanel(Integer key, BaseReadView panel) {
        panels.put(key.intValue(), panel);
        // hidden but laid out, so the colour picker has its sizes when it places its handles
        // before it is first shown
        panel.setVisibility(View.INVISIBLE);
    }

    public void showPanel(Integer key) {
        BaseReadView panel = panels.get(key.intValue());
        if (panel == null) {
            return;
        }
        hidePanel();
        current = panel;
        panel.setVisibility(View.VISIBLE);
        panel.bringToFront();
    }

    public void hidePanel() {
        if (current != null) {
            current.setVisibility(View.GONE);
            current = null;
        }
    }

    public boolean isPanelShowing() {
        return current != null;
    }

    public BaseReadView getCurrentPanel() {
        return current;
    }
}
