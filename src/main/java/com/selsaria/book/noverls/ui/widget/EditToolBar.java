package com.selsaria.book.noverls.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selsaria.book.noverls.R;

/**
 * The input bar under a post or a comment: a text box and a send button (id button). Expanded,
 * the box takes several lines.
 */
public class EditToolBar extends LinearLayout {

    private static final int EXPANDED_LINES = 4;

    private EditText editText;
    private boolean expanded;

    public EditToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_edit_tool_bar, this, true);
        editText = (EditText) findViewById(R.id.editToolBarText);
    }

    /**
     * The send button's clicks go to the listener.
     */
    public void setListener(View.OnClickListener listener) {
        findViewById(R.id.button).setOnClickListener(listener);
    }

    public void getFocus() {
        editText.requestFocus();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditTextStr() {
        return editText.getText().toString().trim();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void expand() {
        expanded = true;
        editText.setSingleLine(false);
        editText.setMinLines(EXPANDED_LINES);
    }

    public void collapse() {
        expanded = false;
        editText.setMinLines(1);
        editText.setSingleLine(true);
    }

    public boolean isExpanded() {
        return expanded;
    }
}
