package com.selsaria.book.noverls.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of actions over the screen (take a photo, pick from the gallery, cancel); the chosen
 * row's id goes to the listener, the cancel row only closes it.
 */
public class ActionSheet implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final PhotoMenuListener listener;
    private final List<String> labels = new ArrayList<String>();
    private final List<Integer> ids = new ArrayList<Integer>();
    private String cancelLabel;
    private AlertDialog dialog;

    public ActionSheet(Activity activity, PhotoMenuListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void addAction(String label, int id, ActionSheetStyle style) {
        if (style == ActionSheetStyle.kCancelAction) {
            cancelLabel = label;
        } else {
            labels.add(label);
            ids.add(id);
        }
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[labels.size()]), this);
        if (cancelLabel != null) {
            builder.setNegativeButton(cancelLabel, null);
        }
        dialog = builder.show();
    }

    /**
     * True when it was showing (and is closed now).
     */
    public boolean dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        listener.onActionSelected(ids.get(which));
    }
}
