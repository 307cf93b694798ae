package com.selsaria.book.noverls.ui.local_read;

import android.content.Context;
import android.view.View;

import com.selsaria.book.noverls.R;

/**
 * The overlay shown while the storage is scanned, with a button that stops the scan.
 */
public class ScanningOverlay extends ProgressOverlay {

    public ScanningOverlay(Context context) {
        super(context);
        setMessage(context.getString(R.string.shelf_scanning));
    }

    public void setCallback(ScanCallback callback) {
        View cancel = findViewById(R.id.bnOverlayCancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(callback);
    }
}
