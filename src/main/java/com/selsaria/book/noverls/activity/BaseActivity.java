/*
 * Base screen that every activity in the app extends; it keeps shared per-screen state and hooks
 * into the app-wide ActivityStack. onCreate registers the screen in the stack, applies the theme,
 * and builds the AdCommandRequest that subclasses use as `reader`. finish and uncaughtException
 * remove the screen from the stack again. onResume and onPause keep the `resumed` flag and the
 * analytics agent in step with the lifecycle.
 */
package com.selsaria.book.noverls.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ActivityStack;
import com.selsaria.book.noverls.read.AdCommandRequest;
import com.selsaria.book.noverls.utils.Logger;
import com.selsaria.book.noverls.utils.UiUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements Thread.UncaughtExceptionHandler {

	/**
	 * True from onResume until the next onPause, so it is true only while the screen is in the
	 * foreground.
	 */
	public boolean resumed;

	public Dialog dialog;
	public BaseActivity self;
    /**
     * Null until onCreate runs, so a subclass must call super.onCreate before it touches the
     * reader.
     */
    public AdCommandRequest reader;

    /**
     * The transition is set after finish so that the exit animation replaces the default one for
     * this close.
     */
    public void finishWithTransition(){
        finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_close_exit);
    }

    public void showToast(String msg){
        UiUtils.showToast(this, msg);
    }

    protected boolean loading = false;
    public void setLoading(boolean loading){
        this.loading = loading;
    }

    /**
     * onCreate already adds every screen to the stack, so calling this adds the same screen again.
     */
    public void registerActivity(){
        ActivityStack.getInstance().addActivity(this);
    }

    public void showLongToast(String msg){
        UiUtils.showToast(this, msg, Toast.LENGTH_LONG);
    }

    public boolean isLoading(){
        return loading;
    }

    public void onReady(){}

    /** Looks up the screen's views; a screen that has them overrides it. */
    protected void initViews(){}

    /** Sets the screen's click listeners; a screen that has them overrides it. */
    protected void bindClickListeners(){}

    public void dismissDialog(){
        UiUtils.dismissDialog(dialog);
    }

    /**
     * Removes the screen from the stack after the framework finish. System.gc only asks for a
     * collection; it does not force one.
     */
    @Override
    public void finish() {
        super.finish();
        System.gc();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_close_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied here, before a subclass calls setContentView after super.onCreate,
        // so the inflated views pick it up.
        ActivityStack.getInstance().addActivity(this);
        UiUtils.applyTheme(this);
        self = this;
        // Needs `self` to be set first, because it is passed to the reader's constructor.
        reader = new AdCommandRequest(self);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Runs only for a thread that has this screen installed as its handler. It drops the
        // screen from the stack and appends the error text to error.txt.
        ActivityStack.getInstance().removeActivity(this);
        Logger.writeToFile("error.txt", e.toString());
    }

}
