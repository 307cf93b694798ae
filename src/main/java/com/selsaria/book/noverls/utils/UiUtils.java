package com.selsaria.book.noverls.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.view.LoadingDialog;

/**
 * UI helpers of the BookApplication screens: toasts, dialogs, sizes, the day or night window.
 */
public class UiUtils {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Shows the given loading dialog, or a new one when there is none yet, and returns it. */
    public static Dialog showLoadingDialog(Dialog dialog, Context context) {
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(context);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /** The window's background follows the night mode of the reading settings. */
    public static void applyTheme(Activity activity) {
        boolean night = ServiceLocator.getDataManager().isNightMode();
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(night ? 0xff1e1e1e : 0xfff6f1e7));
    }

    /** The height the view asks for when measured without bounds. */
    public static int measureView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightSpec);
        return view.getMeasuredHeight();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Drawable getColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    public static int dip2px(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static void setText(TextView view, String text) {
        view.setText(nullToEmpty(text));
    }

    /** The text, or the default when the text is empty. */
    public static void setTextOrDefault(TextView view, String text, String defaultText) {
        view.setText(text == null || text.trim().length() == 0 ? defaultText : text);
    }

    /** The status bar takes the colour of the day or night window. */
    public static void initStatusBar(Activity activity) {
        boolean night = ServiceLocator.getDataManager().isNightMode();
        activity.getWindow().setStatusBarColor(night ? 0xff1e1e1e : 0xff8c6d46);
    }

    /** A message with two buttons, each running its callback (null for none); dismiss closes on a click. */
    public static Dialog showConfirmDialog(Context context, String msg, String cancelText, String okText,
            boolean dismiss, ActionCallback cancelCallback, ActionCallback okCallback) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tow_button);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(msg);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new ConditionalDismissListener(dismiss, dialog, cancelCallback));
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
        ok.setText(okText);
        ok.setOnClickListener(new ConditionalDismissListener(dismiss, dialog, okCallback));
        dialog.show();
        return dialog;
    }

    /** A menu of up to five entries; an entry without a label is left out, a tap closes the menu and runs its callback. */
    public static Dialog showMenuDialog(Activity activity, String label1, String label2, String label3, String label4,
            String label5, ActionCallback callback1, ActionCallback callback2, ActionCallback callback3,
            ActionCallback callback4, ActionCallback callback5) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose);
        String[] labels = { label1, label2, label3, label4, label5 };
        ActionCallback[] callbacks = { callback1, callback2, callback3, callback4, callback5 };
        int[] rows = { R.id.dialog_choose_layout1, R.id.dialog_choose_layout2, R.id.dialog_choose_layout3,
                R.id.dialog_choose_layout4, R.id.dialog_choose_layout5 };
        int[] texts = { R.id.dialog_choose_tv1, R.id.dialog_choose_tv2, R.id.dialog_choose_tv3,
                R.id.dialog_choose_tv4, R.id.dialog_choose_tv5 };
        for (int i = 0; i < rows.length; i++) {
            View row = dialog.findViewById(rows[i]);
            if (labels[i] == null) {
                row.setVisibility(View.GONE);
            } else {
                ((TextView) dialog.findViewById(texts[i])).setText(labels[i]);
                row.setOnClickListener(new DismissDialogListener(dialog, callbacks[i]));
            }
        }
        dialog.show();
        return dialog;
    }

    /** Like showLoadingDialog, a new dialog showing the given message. */
    public static Dialog showProgress(Dialog dialog, Activity activity, String msg) {
        return showLoadingDialog(dialog != null ? dialog : LoadingDialog.createLoadingDialog(activity, msg), activity);
    }
}
