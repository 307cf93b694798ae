package com.selsaria.book.noverls.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

import cn.cydevex.util.StringUtil;

/**
 * A row of the account lists: a title, a line of text and a time; a tap goes to the listener.
 */
public class ListItemView extends LinearLayout {

    private final TextView title;
    private final TextView text;
    private final TextView time;

    public ListItemView(Context context, View.OnClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        inflate(context, R.layout.view_account_list_item, this);
        title = (TextView) findViewById(R.id.itemTitle);
        text = (TextView) findViewById(R.id.itemText);
        time = (TextView) findViewById(R.id.itemTime);
        if (listener != null) {
            setOnClickListener(listener);
        }
    }

    /**
     * millis of 0 leaves the time line out.
     */
    public void show(String titleText, String line, long millis) {
        title.setText(titleText);
        text.setText(line);
        time.setText(millis == 0 ? "" : StringUtil.formatTime(millis));
    }
}
