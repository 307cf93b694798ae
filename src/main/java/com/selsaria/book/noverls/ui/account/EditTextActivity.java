/*
 * One-field screen. onCreate points both bar buttons at onClick and then calls setupTitle and
 * initInput, in that order. The right button passes the field's current text to onSubmit.
 */
package com.selsaria.book.noverls.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ui.widget.NavigationBar;

/**
 * A titled screen with one input: the bar's right button hands the text to onSubmit.
 */
public abstract class EditTextActivity extends Activity implements View.OnClickListener {

    protected NavigationBar titleBar;
    protected EditText editText;

    protected abstract void onSubmit(String text);

    protected abstract void initInput();

    protected abstract void setupTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        titleBar = (NavigationBar) findViewById(R.id.navBar);
        editText = (EditText) findViewById(R.id.editInput);
        titleBar.getLeftBn().setOnClickListener(this);
        titleBar.getRightBn().setOnClickListener(this);
        setupTitle();
        initInput();
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.getRightBn()) {
            // The screen stays open after a submit; closing it is up to onSubmit.
            onSubmit(editText.getText().toString());
        } else {
            // The left button, and any other view registered with this listener, closes the
            // screen.
            finish();
        }
    }
}
