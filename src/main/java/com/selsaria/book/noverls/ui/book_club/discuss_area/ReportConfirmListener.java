/*
 * Serves as both the report dialog's button listener and the callback of post.report, so one
 * object starts the request and shows its result. The loading dialog goes up on click and comes
 * down on either outcome.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selsaria.book.noverls.model.settings.ClubResultListener;

import org.json.JSONObject;

import cn.cydevex.ui.widget.LoadingDialog;

/**
 * Report confirmed: reports the post and tells how it went.
 */
public class ReportConfirmListener implements DialogInterface.OnClickListener, ClubResultListener {
    private final ActivityClubPostInfoShow activity;

    public ReportConfirmListener(ActivityClubPostInfoShow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialog.show(activity);
        activity.post.report(this);
    }

    @Override
    public void onResult(boolean ok, String message, JSONObject data) {
        LoadingDialog.dismiss(activity);
        // On failure, the server's message is shown as given.
        Toast.makeText(activity, ok ? "举报成功" : message, Toast.LENGTH_SHORT).show();
    }
}
