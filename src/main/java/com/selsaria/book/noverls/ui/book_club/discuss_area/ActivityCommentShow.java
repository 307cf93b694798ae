/*
 * Shows one comment with its replies and lets the user reply to the comment or to a single reply,
 * or delete either. launch hands the comment, an optional reply and a CommentTarget over through
 * static fields. onCreate reads and clears those fields, then asks the target to load the comment,
 * and the target's callbacks come back to the listener methods here. The mode field chooses
 * between replying to the comment and replying to a reply. enterReplyMode and exitReplyMode swap
 * the content padding, the stow area and the keyboard around the edit toolbar, and onPublishResult
 * with success ends the activity, returning the comment id.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookclub.discuss.Comment;
import com.selsaria.book.noverls.model.bookclub.discuss.CommentAction;
import com.selsaria.book.noverls.model.bookclub.discuss.CommentListener;
import com.selsaria.book.noverls.model.bookclub.discuss.CommentRefreshListener;
import com.selsaria.book.noverls.model.bookclub.discuss.CommentTarget;
import com.selsaria.book.noverls.model.bookclub.discuss.Reply;
import com.selsaria.book.noverls.model.bookclub.discuss.ReplyDeleteListener;
import com.selsaria.book.noverls.model.bookclub.discuss.ReplyListener;
import com.selsaria.book.noverls.ui.widget.AlertHelper;
import com.selsaria.book.noverls.ui.widget.EditToolBar;
import cn.cydevex.ui.widget.LoadingDialog;

import cn.cydevex.ui.KeyboardUtil;

public class ActivityCommentShow extends Activity implements View.OnClickListener, CommentListener, CommentAction, ReplyListener, CommentRefreshListener, ReplyDeleteListener, CommentViewListener {

    /**
     * The objects travel through static fields rather than the Intent, so only the showSoft flag
     * goes as an extra; a second launch before onCreate runs overwrites the values still pending.
     */
    public static void launch(Activity l, Comment c, Reply r, CommentTarget service, boolean showSoft, int requestCode) {
        pendingComment = c;
        pendingReply = r;
        pendingService = service;

        Intent i = new Intent(l, ActivityCommentShow.class);
        i.putExtra("showSoft", showSoft);
        l.startActivityForResult(i, requestCode);
    }

    /**
     * Set by launch and cleared by onCreate, so they hold values only between those two calls.
     */
    private static Comment pendingComment;
    private static Reply pendingReply;
    private static CommentTarget pendingService;

    Comment comment;
    CommentTarget service;
    private Reply reply;

    private boolean showSoft;
    /**
     * KReplyComment sends the typed text as a reply to comment; KReplyReply sends it as a reply to
     * reply, which must then be non-null.
     */
    public CommentMode mode = CommentMode.KReplyComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The pending values are taken and the statics cleared at once. If the activity is created
        // without a preceding launch, comment and service are null and it finishes immediately.
        comment = pendingComment;
        reply = pendingReply;
        service = pendingService;
        pendingComment = null;
        pendingReply = null;
        pendingService = null;

        if (comment == null || service == null) {
            finish();
            return;
        }

        showSoft = getIntent().getBooleanExtra("showSoft", false);

        setContentView(R.layout.activity_comment_show);

        initViews();

        this.setListeners();

        this.loadComments();
    }

    private LinearLayout rootLayout;
    private LinearLayout stowLayout;
    private LinearLayout contentLayout;
    private CommentView commentView;
    private EditToolBar editToolBar;

    private int bottomPadding;

    private void initViews() {
        // Padding restored under the content when the toolbar collapses; enterReplyMode sets it to
        // zero.
        bottomPadding = (int) getResources().getDimension(R.dimen.activity_comment_show_contentll_padding_bottom);
        contentLayout = (LinearLayout) findViewById(R.id.contentLL);
        rootLayout = (LinearLayout) findViewById(R.id.rootLL);
        stowLayout = (LinearLayout) findViewById(R.id.stowLL);
        // CommentView is built in code with this activity as its listener and added to rootLayout
        // after the layout is inflated.
        this.commentView = new CommentView(this);
        this.commentView.setViewCommentListener(this);
        this.commentView.initLayout();
        this.rootLayout.addView(this.commentView);

        this.editToolBar = (EditToolBar) findViewById(R.id.editToolBar);
    }

    private void setListeners() {
        this.editToolBar.setListener(this);
        this.stowLayout.setOnClickListener(this);
    }

    /**
     * Only shows a login prompt and does not stop the caller, which is why onClick checks the
     * login state again before submitting.
     */
    private void checkLogin() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            AlertHelper.showConfirm("提示", "请先登录", this, new LoginPromptListener(this));
        }
    }

    private void loadComments() {
        // The result arrives in onRefreshResult, which draws the comment and may open reply mode.
        this.service.loadComment(this.service.getPostId(), this.service.getServiceId(), comment, this);
    }

    /**
     * In both modes, empty text is rejected with a toast and the method returns before the reset
     * below, so the toolbar stays open. Otherwise a loading dialog is shown, the request is sent,
     * and the UI goes back to reply-to-comment mode without waiting for the result.
     */
    private void submitReply() {
        switch (mode) {
            case KReplyComment: {
                String content = this.editToolBar.getEditTextStr();

                if (content.length() == 0) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
                    return;
                }
                LoadingDialog.show(this);
                this.service.replyComment(this.service.getPostId(), this.service.getServiceId(), comment, content, this);
                break;
            }
            case KReplyReply: {
                String content = this.editToolBar.getEditTextStr();

                if (content.length() == 0) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
                    return;
                }
                LoadingDialog.show(this);
                long postId = this.service.getPostId();
                long serviceId = this.service.getServiceId();
                this.service.replyToReply(postId, serviceId, comment, reply, content, this);
                break;
            }
            default:
                break;
        }
        //默认的模式为回复评论
        this.exitReplyMode();
        mode = CommentMode.KReplyComment;
        this.editToolBar.getEditText().setText("");
        this.editToolBar.collapse();
        this.editToolBar.setHint("说点什么吧...");
        // Cleared only after replyToReply has already received the reply.
        this.reply = null;
    }

    private void enterReplyMode() {
        contentLayout.setPadding(0, 0, 0, 0);

        if (this.mode == CommentMode.KReplyReply) {
            // The hint names the reply's author, so reply must be set first, as onReplySelected
            // does.
            this.editToolBar.setHint("回复 " + reply.getUserName() + ":");
        }

        this.stowLayout.setVisibility(View.GONE);
        this.editToolBar.expand();
        this.editToolBar.getFocus();
        KeyboardUtil.showSoftInput(this.editToolBar.getEditText(), this);
    }

    private void exitReplyMode() {
        KeyboardUtil.hideSoftInput(this);
        contentLayout.setPadding(0, 0, 0, bottomPadding);
        this.stowLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Dismisses only when a dialog is showing, so every callback can call it whether or not a
     * loading dialog was opened.
     */
    private void hideLoading() {
        if (LoadingDialog.isShowing(this)) {
            LoadingDialog.dismiss(this);
        }
    }

    private void refreshComments() {
        // Redraws from the same comment object, so the view shows whatever state the CommentTarget
        // left in it.
        this.commentView.setCommentShowAll(comment);
    }


    @Override
    public void onCommentSelected(Comment c) {

    }

    @Override
    public void onReplySelected(Comment c, Reply r) {
        // reply and mode are set before enterReplyMode so that it can address the hint to the
        // reply's author.
        this.checkLogin();
        this.reply = r;
        this.mode = CommentMode.KReplyReply;
        this.enterReplyMode();
    }

    @Override
    public void onPublishResult(boolean successful, String content) {
        this.hideLoading();
        if (successful) {
            Intent intent = new Intent();
            // The caller receives the comment id in onActivityResult together with RESULT_OK.
            intent.putExtra("commentId", this.comment.getId());
            this.setResult(RESULT_OK, intent);
            this.finish();
        } else {
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onReplyToComment(Comment c) {
        this.checkLogin();
        mode = CommentMode.KReplyComment;
        enterReplyMode();
    }

    @Override
    public void onReplyLongPress(Comment c, Reply r) {
        this.checkLogin();
        // The long-pressed reply is handed to the confirm listener that carries out the deletion.
        AlertHelper.showConfirm("提示", "确定删除此条回复吗？", this, new DeleteReplyListener2(this, r));
    }

    @Override
    public void onRefreshResult(boolean successful, String content) {
        this.hideLoading();
        if (successful) {
            this.refreshComments();
            // A reply passed to launch turns on reply-to-reply mode, and showSoft opens the
            // toolbar right away. For example, launching with a reply and showSoft true opens with
            // the hint addressed to that reply's author.
            if (this.reply != null)
                mode = CommentMode.KReplyReply;
            if (this.showSoft)
                enterReplyMode();
        } else {
            // If loading fails the screen closes, since there is nothing to show.
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    @Override
    public void onCommentLongPress(Comment c) {
        this.checkLogin();
        AlertHelper.showConfirm("提示", "确定删除此条评论吗？", this, new DeleteCommentListener2(this));
    }

    @Override
    public void onReplyResult(boolean successful, String comment) {
        this.hideLoading();
        if (successful) {
            this.refreshComments();
            Toast.makeText(this, "回复成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, comment, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSubReplyResult(boolean successful, String content) {
        this.hideLoading();
        if (successful) {
            this.refreshComments();
            Toast.makeText(this, "回复成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the toolbar is expanded, any touch whose raw screen point falls outside its
        // visible rectangle collapses it and hides the keyboard. The touch is still dispatched
        // normally afterward.
        if (this.editToolBar.isExpanded()) {
            Rect r = new Rect();
            this.editToolBar.getGlobalVisibleRect(r);
            if (!r.contains((int) event.getRawX(), (int) event.getRawY())) {
                this.exitReplyMode();
                this.editToolBar.setHint("说点什么吧...");
                this.editToolBar.collapse();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDeleteReplyResult(boolean successful, String content) {
        hideLoading();
        if (successful) {
            this.refreshComments();
            Toast.makeText(this, "回复删除成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // stowLL and the left nav button both close the screen. The toolbar's button submits only
        // when the user is logged in; otherwise only checkLogin's prompt appears.
        switch (v.getId()) {
            case R.id.stowLL:
                finish();
                break;
            case R.id.bnNavbarLeft:
                finish();
                break;
            case R.id.button:
                this.checkLogin();
                if (AccountManager.getInstance().isLoggedIn())
                    submitReply();
                break;
            default:
                break;
        }
    }
}
