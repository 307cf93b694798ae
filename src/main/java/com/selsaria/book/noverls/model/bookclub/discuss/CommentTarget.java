/*
 * Holds a club post and its comments and sends every action on them through ClubRequest. Each
 * action passes an inner Request as the result listener. On success, Request first applies the
 * answer to this object's state: the post fields, the comment list, the page, the count or one
 * comment's contents. Then it calls the listener method that matches the request's kind. The
 * listener travels as an Object and is cast by kind, so it must be of the type the calling method
 * accepts. loadDetail resets the comments to the first page, and fetchComments then appends the
 * later pages.
 */
package com.selsaria.book.noverls.model.bookclub.discuss;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoader;
import com.selsaria.book.noverls.model.bookmodel.AvatarRequestFactory;
import com.selsaria.book.noverls.model.settings.ClubRequest;
import com.selsaria.book.noverls.model.settings.ClubResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A club post (the target of comments): its text and poster, its comments page by page, and what
 * the reader does on it and on its comments and replies. The service id is the club's id.
 */
public class CommentTarget {
    /**
     * One kind per action. Request reads it twice: apply() uses it to choose the state change, and
     * onResult() uses it to choose the listener method.
     */
    private static final int KDetail = 0, KComments = 1, KPublish = 2, KReply = 3, KSubReply = 4,
            KDeletePost = 5, KDeleteComment = 6, KDeleteReply = 7, KLoadComment = 8, KReport = 9;

    private final long postId;
    private final long serviceId;
    private long posterId;
    private String title;
    private String content;
    private String posterName;
    private long postTime;
    private int avatarId;
    private int commentCount;
    /**
     * Number of comment pages loaded so far. fetchComments asks for page + 1, and loadDetail sets
     * it back to 0 before addComments raises it to 1.
     */
    private int page;
    /**
     * Stays true until an answer reports has_more.
     */
    private boolean commentsComplete = true;
    private final List<Comment> comments = new ArrayList<Comment>();

    public CommentTarget(long postId, long serviceId) {
        this.postId = postId;
        this.serviceId = serviceId;
    }

    public long getPostId() {
        return postId;
    }

    public long getServiceId() {
        return serviceId;
    }

    public long getPosterId() {
        return posterId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPosterName() {
        return posterName;
    }

    public long getPostTime() {
        return postTime;
    }

    /**
     * Null for a poster without an avatar.
     */
    public AvatarLoader getAvatar() {
        // Builds a new loader on every call.
        return avatarId == 0 ? null : AvatarRequestFactory.create(avatarId);
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isDeletable() {
        // posterId is 0 until loadDetail succeeds, so this is false before then.
        return posterId > 0 && posterId == Reader.getInstance().getAppUserId();
    }

    public boolean isCommentsComplete() {
        return commentsComplete;
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * The post and its first page of comments.
     */
    public void loadDetail(ClubResultListener listener) {
        // On success the post fields are filled, the comment list is replaced and page becomes 1.
        ClubRequest.post("get_club_post_detail.php", new Request(KDetail, null, listener), "pid", postId, "bid", serviceId);
    }

    /**
     * The next page of the target's comments.
     */
    public void fetchComments(CommentTarget target, com.selsaria.book.noverls.model.club.post.CommentListener listener) {
        // Using target.new makes the answer change the given target, not this object. The page is
        // read at call time: after loadDetail has set page to 1, this asks for page 2.
        ClubRequest.post("get_post_comment_list.php", target.new Request(KComments, null, listener),
                "pid", target.postId, "page", target.page + 1);
    }

    public void publishComment(CommentTarget target, String text, com.selsaria.book.noverls.model.club.post.CommentListener listener) {
        // On success the new comment is placed first in the target's list and its count goes up by
        // one.
        ClubRequest.post("publish_post_comment.php", target.new Request(KPublish, null, listener),
                "pid", target.postId, "bid", target.serviceId, "content", text);
    }

    public void replyComment(long postId, long serviceId, Comment comment, String text, ReplyListener listener) {
        // pid and bid come from the arguments, not from this post. On success, set() replaces the
        // given comment's contents with the answer's "comment".
        ClubRequest.post("reply_post_comment.php", new Request(KReply, comment, listener),
                "pid", postId, "bid", serviceId, "cid", comment.getId(), "content", text);
    }

    public void replyToReply(long postId, long serviceId, Comment comment, Reply reply, String text, ReplyListener listener) {
        // Same endpoint as replyComment with an added rid; only the listener method called
        // differs.
        ClubRequest.post("reply_post_comment.php", new Request(KSubReply, comment, listener),
                "pid", postId, "bid", serviceId, "cid", comment.getId(), "rid", reply.getId(), "content", text);
    }

    /**
     * The comment again, with all its replies.
     */
    public void loadComment(long postId, long serviceId, Comment comment, CommentRefreshListener listener) {
        // On success the comment is overwritten with the returned copy, including its full reply
        // list.
        ClubRequest.post("get_post_comment_detail.php", new Request(KLoadComment, comment, listener),
                "pid", postId, "bid", serviceId, "cid", comment.getId());
    }

    public void deletePost(com.selsaria.book.noverls.model.club.post.CommentListener listener) {
        // Changes nothing in this object; only the listener hears the outcome.
        ClubRequest.post("delete_club_post.php", new Request(KDeletePost, null, listener), "pid", postId, "bid", serviceId);
    }

    public void deleteComment(Comment comment, com.selsaria.book.noverls.model.club.post.CommentListener listener) {
        // Both deleteComment overloads send the same request. The listener's type alone decides
        // which callback onResult uses.
        ClubRequest.post("delete_post_comment.php", new Request(KDeleteComment, comment, listener), "pid", postId, "cid", comment.getId());
    }

    public void deleteComment(Comment comment, CommentListener listener) {
        ClubRequest.post("delete_post_comment.php", new Request(KDeleteComment, comment, listener), "pid", postId, "cid", comment.getId());
    }

    public void deleteReply(Comment comment, Reply reply, com.selsaria.book.noverls.model.club.post.ReplyListener listener) {
        // As with deleteComment, both overloads differ only in the listener type checked in
        // onResult. On success the comment is reloaded from the answer.
        ClubRequest.post("delete_comment_reply.php", new Request(KDeleteReply, comment, listener),
                "pid", postId, "cid", comment.getId(), "rid", reply.getId());
    }

    public void deleteReply(Comment comment, Reply reply, ReplyDeleteListener listener) {
        ClubRequest.post("delete_comment_reply.php", new Request(KDeleteReply, comment, listener),
                "pid", postId, "cid", comment.getId(), "rid", reply.getId());
    }

    public void report(ClubResultListener listener) {
        // Changes nothing in this object; the listener receives the raw answer.
        ClubRequest.post("report_club_post.php", new Request(KReport, null, listener), "pid", postId, "bid", serviceId);
    }

    /**
     * Appends one page of comments and links each one to this post. A missing has_more counts as
     * false, which marks the comments complete.
     */
    private void addComments(JSONObject data) {
        JSONArray list = data.optJSONArray("comments");
        for (int i = 0; list != null && i < list.length(); i++) {
            Comment comment = new Comment(list.optJSONObject(i));
            comment.setTarget(this);
            comments.add(comment);
        }
        page++;
        commentsComplete = !data.optBoolean("has_more");
    }

    /**
     * One request on this post: its answer changes the post, then goes to the listener the caller
     * gave, under the method of that listener's kind.
     */
    private class Request implements ClubResultListener {
        /**
         * The kind decides which state change applies and how the listener is cast.
         */
        private final int kind;
        /**
         * The comment the action concerns, or null for post-level kinds.
         */
        private final Comment comment;
        private final Object listener;

        Request(int kind, Comment comment, Object listener) {
            this.kind = kind;
            this.comment = comment;
            this.listener = listener;
        }

        @Override
        public void onResult(boolean ok, String message, JSONObject data) {
            // State changes before the listener runs, so the listener reads updated data. A failed
            // answer leaves every field as it was.
            if (ok) {
                apply(data);
            }
            switch (kind) {
                case KDetail:
                case KReport:
                    ((ClubResultListener) listener).onResult(ok, message, data);
                    break;
                case KComments:
                    ((com.selsaria.book.noverls.model.club.post.CommentListener) listener).onCommentsLoaded(ok, message);
                    break;
                case KPublish:
                    ((com.selsaria.book.noverls.model.club.post.CommentListener) listener).onCommentPublished(ok, message);
                    break;
                case KDeletePost:
                    ((com.selsaria.book.noverls.model.club.post.CommentListener) listener).onPostDeleted(ok, message);
                    break;
                case KReply:
                    ((ReplyListener) listener).onReplyResult(ok, message);
                    break;
                case KSubReply:
                    ((ReplyListener) listener).onSubReplyResult(ok, message);
                    break;
                case KLoadComment:
                    ((CommentRefreshListener) listener).onRefreshResult(ok, message);
                    break;
                case KDeleteComment:
                    // Only the discuss-package CommentListener takes onPublishResult; any other
                    // listener is cast to the club.post CommentListener.
                    if (listener instanceof CommentListener) {
                        ((CommentListener) listener).onPublishResult(ok, message);
                    } else {
                        ((com.selsaria.book.noverls.model.club.post.CommentListener) listener).onCommentDeleted(ok, message);
                    }
                    break;
                case KDeleteReply:
                    if (listener instanceof ReplyDeleteListener) {
                        ((ReplyDeleteListener) listener).onDeleteReplyResult(ok, message);
                    } else {
                        ((com.selsaria.book.noverls.model.club.post.ReplyListener) listener).onReplyDeleted(ok, message);
                    }
                    break;
            }
        }

        private void apply(JSONObject data) {
            switch (kind) {
                case KDetail:
                    // Expects a "post" object in the answer.
                    JSONObject post = data.optJSONObject("post");
                    posterId = post.optLong("uid");
                    title = post.optString("title");
                    content = post.optString("content");
                    posterName = post.optString("name");
                    postTime = post.optLong("time");
                    avatarId = post.optInt("avatar");
                    commentCount = post.optInt("comment_count");
                    comments.clear();
                    // Resetting to 0 lets addComments raise the page to exactly 1.
                    page = 0;
                    addComments(data);
                    break;
                case KComments:
                    addComments(data);
                    break;
                case KPublish:
                    Comment added = new Comment(data.optJSONObject("comment"));
                    added.setTarget(CommentTarget.this);
                    // Index 0 puts the new comment at the top of the list.
                    comments.add(0, added);
                    commentCount++;
                    break;
                case KDeleteComment:
                    // The shown Comment defines no equals, so removal goes by the same object. The
                    // count drops even if that object was not in the list.
                    comments.remove(comment);
                    commentCount--;
                    break;
                case KReply:
                case KSubReply:
                case KLoadComment:
                case KDeleteReply:
                    // The returned comment replaces the old one's fields and replies in place, so
                    // references held elsewhere stay valid.
                    comment.set(data.optJSONObject("comment"));
                    break;
            }
        }
    }
}
