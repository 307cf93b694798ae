/*
 * Creates themed loading dialogs whose layout follows the data manager's night-mode flag, and
 * keeps the latest one in a static field. Each factory call replaces that field.
 * onWindowFocusChanged starts the image's background frame animation only when the field is set.
 * dismiss logs any Throwable from the platform instead of throwing it.
 */
package com.selsaria.book.noverls.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.Logger;

public class LoadingDialog extends Dialog {
    private static LoadingDialog instance = null;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog createLoadingDialog(Context context) {
        // Both factories repeat this setup; the message variant also fills the layout's text view.
        instance = new LoadingDialog(context, 2131492865);
        instance.setContentView(ServiceLocator.getDataManager().isNightMode() ? 2130903094 : 2130903093);
        WindowManager.LayoutParams params = instance.getWindow().getAttributes();
        params.gravity = 17;
        return instance;
    }

    public static LoadingDialog createLoadingDialog(Context context, String message) {
        instance = new LoadingDialog(context, 2131492865);
        instance.setContentView(ServiceLocator.getDataManager().isNightMode() ? 2130903094 : 2130903093);
        WindowManager.LayoutParams params = instance.getWindow().getAttributes();
        params.gravity = 17;
        ((TextView) instance.findViewById(2131099887)).setText(message);
        return instance;
    }

    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable ex) {
            Logger.logError(ex);
        }
    }

    /**
     * Starts the frame animation when focus changes, on this dialog.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // Checks the static field, not this dialog. The image background must be an
        // AnimationDrawable or the cast throws.
        if (instance != null) {
            ((AnimationDrawable) ((ImageView) findViewById(2131099886)).getBackground()).start();
        }
    }
}
