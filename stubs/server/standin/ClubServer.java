/*
 * Serves each operation in OPS through one route that parses the JSON body, runs answer under the
 * lock on clubs, then adds code 0, or code 1 with the returned message, to the filled-in answer.
 * register must come first: it keeps the data and seeds clubs, each a deep copy of a data-file
 * club given empty focused and voters lists. Before most operations answer finds the club from
 * bid, or else from the post pid; onPost then finds the post and, when cid is sent, the comment.
 * New posts, comments, replies and candidates all take their ids from the one counter lastId,
 * which starts at 1000; author names come from AccountServer.name, which takes no lock.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's book club operations (path /app/): the clubs of stubs/books.json
 * ("clubs", named after their books), focus counted per reader, the chase of a book's next chapter
 * (submitted texts, votes, the chapters taken and the rank of chasers) and the discussion area
 * (posts, comments, replies, deletes, reports). Every change is kept in memory and read back.
 * Answers carry code 0, or code 1 with msg.
 */
public final class ClubServer {

    /** The bodies of report_open_tieba.php and report_club_post.php, in order. */
    public static final List<JsonObject> TIEBA_REPORTS = new ArrayList<JsonObject>();
    public static final List<JsonObject> POST_REPORTS = new ArrayList<JsonObject>();

    private static final String[] OPS = {"get_book_club_list.php", "get_book_club_info.php", "focus_book_club.php",
            "get_chase_section_list.php", "get_chase_section_detail.php", "add_chase_section.php", "get_chase_rank.php",
            "get_chase_vote_newst_detail.php", "vote_chaser_section.php", "report_open_tieba.php",
            "get_club_post_list.php", "publish_club_post.php", "get_club_post_detail.php", "get_post_comment_list.php",
            "publish_post_comment.php", "reply_post_comment.php", "get_post_comment_detail.php", "delete_club_post.php",
            "delete_post_comment.php", "delete_comment_reply.php", "report_club_post.php"};

    private static final int COMMENT_PAGE = 10;

    private static JsonObject data;
    private static final Map<Integer, JsonObject> clubs = new java.util.LinkedHashMap<Integer, JsonObject>();
    private static int lastId = 1000;

    /** A club as the stand-in now holds it (posts, candidates, focus), for tests to read back. */
    public static JsonObject club(int id) {
        synchronized (clubs) {
            return clubs.get(id);
        }
    }

    static void register(JsonObject data) {
        ClubServer.data = data;
        seed();
        for (final String op : OPS) {
            StandInServer.route("/app/" + op, new StandInServer.Route() {
                @Override
                public void serve(StandInServer.Call call) throws IOException {
                    JsonObject in = JsonParser.parseString(call.body).getAsJsonObject();
                    JsonObject out = new JsonObject();
                    String error;
                    synchronized (clubs) {
                        error = answer(op, in, out);
                    }
                    out.addProperty("code", error == null ? 0 : 1);
                    if (error != null) {
                        out.addProperty("msg", error);
                    }
                    call.json(out);
                }
            });
        }
    }

    /**
     * Takes the clubs afresh from the data file, dropping what was posted, deleted, voted or focused since:
     * StandInServer.start does it at each call, so that each test class starts from the same posts.
     */
    static void seed() {
        synchronized (clubs) {
            clubs.clear();
            for (JsonElement e : data.getAsJsonArray("clubs")) {
                JsonObject club = e.getAsJsonObject().deepCopy();
                club.add("focused", new JsonArray());
                club.add("voters", new JsonArray());
                clubs.put(club.get("id").getAsInt(), club);
            }
        }
    }

    /** Fills out; gives the error message, or null. */
    private static String answer(String op, JsonObject in, JsonObject out) {
        String reader = in.has("uid") ? "u" + in.get("uid").getAsString() : "d" + str(in, "device_id");
        long uid = in.has("uid") ? in.get("uid").getAsLong() : 0;
        if (op.equals("get_book_club_list.php")) {
            JsonArray list = new JsonArray();
            for (JsonObject club : clubs.values()) {
                list.add(info(club, reader));
            }
            out.add("clubs", list);
            return null;
        }
        if (op.equals("report_open_tieba.php")) {
            TIEBA_REPORTS.add(in);
            return null;
        }
        JsonObject club = in.has("bid") ? clubs.get(in.get("bid").getAsInt()) : clubOfPost(in.get("pid").getAsLong());
        if (club == null) {
            return "书吧不存在";
        }
        JsonArray posts = club.getAsJsonArray("posts");
        if (op.equals("get_book_club_info.php")) {
            out.add("club", info(club, reader));
        } else if (op.equals("focus_book_club.php")) {
            if (uid <= 0) {
                return "请先登录";
            }
            JsonArray focused = club.getAsJsonArray("focused");
            boolean was = focused.contains(new com.google.gson.JsonPrimitive(reader));
            boolean focus = in.get("focus").getAsInt() == 1;
            if (was != focus) {
                if (focus) {
                    focused.add(reader);
                } else {
                    focused.remove(new com.google.gson.JsonPrimitive(reader));
                }
                club.addProperty("focus_count", club.get("focus_count").getAsInt() + (focus ? 1 : -1));
            }
        } else if (op.equals("get_chase_section_list.php")) {
            JsonArray sections = new JsonArray();
            JsonArray taken = club.getAsJsonArray("taken");
            for (int i = taken.size() - 1; i >= 0; i--) {
                sections.add(section(club, taken.get(i).getAsJsonObject()));
            }
            out.add("sections", sections);
        } else if (op.equals("get_chase_section_detail.php")) {
            for (JsonElement e : club.getAsJsonArray("taken")) {
                if (e.getAsJsonObject().get("sid").getAsInt() == in.get("sid").getAsInt()) {
                    JsonObject section = section(club, e.getAsJsonObject());
                    out.add("sn", section.get("sn"));
                    out.add("content", section.get("content"));
                    return null;
                }
            }
            return "章节不存在";
        } else if (op.equals("add_chase_section.php")) {
            if (in.get("sid").getAsInt() != chaseId(club)) {
                return "该章节已被抢发";
            }
            JsonObject candidate = new JsonObject();
            candidate.addProperty("newst_id", ++lastId);
            candidate.addProperty("sid", chaseId(club));
            candidate.addProperty("author", name(uid));
            candidate.add("content", in.get("content"));
            candidate.addProperty("accept_c", 0);
            candidate.addProperty("reject_c", 0);
            club.getAsJsonArray("candidates").add(candidate);
            club.add("voters", new JsonArray());
        } else if (op.equals("get_chase_rank.php")) {
            Map<String, Integer> counts = new HashMap<String, Integer>();
            for (JsonElement e : club.getAsJsonArray("taken")) {
                String author = e.getAsJsonObject().get("author").getAsString();
                counts.put(author, counts.containsKey(author) ? counts.get(author) + 1 : 1);
            }
            List<Map.Entry<String, Integer>> order = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
            java.util.Collections.sort(order, new java.util.Comparator<Map.Entry<String, Integer>>() {
                public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                    return b.getValue() != a.getValue().intValue() ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey());
                }
            });
            JsonArray ranks = new JsonArray();
            for (Map.Entry<String, Integer> e : order) {
                JsonObject rank = new JsonObject();
                rank.addProperty("name", e.getKey());
                rank.addProperty("count", e.getValue());
                ranks.add(rank);
            }
            out.add("ranks", ranks);
        } else if (op.equals("get_chase_vote_newst_detail.php")) {
            JsonObject candidate = candidate(club);
            if (candidate == null || candidate.get("sid").getAsInt() != in.get("sid").getAsInt()) {
                return "暂无待投票的章节";
            }
            out.add("newst_id", candidate.get("newst_id"));
            out.addProperty("sn", chapterTitle(candidate.get("sid").getAsInt()));
            out.add("content", candidate.get("content"));
            out.add("accept_c", candidate.get("accept_c"));
            out.add("reject_c", candidate.get("reject_c"));
            out.addProperty("has_vote", club.getAsJsonArray("voters").contains(new com.google.gson.JsonPrimitive(reader)) ? 1 : 0);
        } else if (op.equals("vote_chaser_section.php")) {
            JsonObject candidate = candidate(club);
            if (candidate == null || candidate.get("newst_id").getAsInt() != in.get("newst_id").getAsInt()) {
                return "该章节已不在投票中";
            }
            if (club.getAsJsonArray("voters").contains(new com.google.gson.JsonPrimitive(reader))) {
                return "您已经投过票了";
            }
            club.getAsJsonArray("voters").add(reader);
            String key = in.get("vresult").getAsInt() == 1 ? "accept_c" : "reject_c";
            candidate.addProperty(key, candidate.get(key).getAsInt() + 1);
        } else if (op.equals("get_club_post_list.php")) {
            List<JsonObject> order = new ArrayList<JsonObject>();
            for (JsonElement e : posts) {
                order.add(0, e.getAsJsonObject());
            }
            if ("hot".equals(str(in, "type"))) {
                java.util.Collections.sort(order, new java.util.Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return b.getAsJsonArray("comments").size() - a.getAsJsonArray("comments").size();
                    }
                });
            }
            int page = in.get("page").getAsInt();
            int size = in.get("size").getAsInt();
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(order.size(), page * size); i++) {
                list.add(postItem(club, order.get(i)));
            }
            out.add("posts", list);
            out.addProperty("page", page);
            out.addProperty("has_more", page * size < order.size());
        } else if (op.equals("publish_club_post.php")) {
            if (uid <= 0) {
                return "请先登录";
            }
            JsonObject post = written(uid, in);
            post.add("title", in.get("title"));
            post.add("comments", new JsonArray());
            posts.add(post);
        } else {
            return onPost(op, in, out, club, uid);
        }
        return null;
    }

    /** The operations on one post and its comments. */
    private static String onPost(String op, JsonObject in, JsonObject out, JsonObject club, long uid) {
        JsonObject post = find(club.getAsJsonArray("posts"), in.get("pid").getAsLong());
        if (post == null) {
            return "帖子已被删除";
        }
        JsonArray comments = post.getAsJsonArray("comments");
        JsonObject comment = in.has("cid") ? find(comments, in.get("cid").getAsLong()) : null;
        if (in.has("cid") && comment == null) {
            return "评论已被删除";
        }
        if (op.equals("get_club_post_detail.php") || op.equals("get_post_comment_list.php")) {
            int page = op.equals("get_club_post_detail.php") ? 1 : in.get("page").getAsInt();
            if (page == 1) {
                JsonObject detail = postItem(club, post);
                detail.add("uid", post.get("uid"));
                detail.add("content", post.get("content"));
                out.add("post", detail);
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * COMMENT_PAGE; i < Math.min(comments.size(), page * COMMENT_PAGE); i++) {
                list.add(comments.get(i));
            }
            out.add("comments", list);
            out.addProperty("has_more", page * COMMENT_PAGE < comments.size());
            return null;
        }
        if (op.equals("report_club_post.php")) {
            POST_REPORTS.add(in);
            return null;
        }
        if (uid <= 0) {
            return "请先登录";
        }
        if (op.equals("publish_post_comment.php")) {
            JsonObject added = written(uid, in);
            added.add("replies", new JsonArray());
            comments.add(added);
            out.add("comment", added);
        } else if (op.equals("reply_post_comment.php")) {
            JsonObject reply = written(uid, in);
            if (in.has("rid")) {
                JsonObject to = find(comment.getAsJsonArray("replies"), in.get("rid").getAsLong());
                if (to == null) {
                    return "回复已被删除";
                }
                reply.add("to_name", to.get("name"));
            }
            comment.getAsJsonArray("replies").add(reply);
            out.add("comment", comment);
        } else if (op.equals("get_post_comment_detail.php")) {
            out.add("comment", comment);
        } else if (op.equals("delete_club_post.php")) {
            return remove(club.getAsJsonArray("posts"), post, uid);
        } else if (op.equals("delete_post_comment.php")) {
            return remove(comments, comment, uid);
        } else if (op.equals("delete_comment_reply.php")) {
            JsonArray replies = comment.getAsJsonArray("replies");
            out.add("comment", comment);
            return remove(replies, find(replies, in.get("rid").getAsLong()), uid);
        }
        return null;
    }

    private static String remove(JsonArray list, JsonObject item, long uid) {
        if (item == null) {
            return "已被删除";
        }
        if (item.get("uid").getAsLong() != uid) {
            return "只能删除自己发布的内容";
        }
        list.remove(item);
        return null;
    }

    /** A new post, comment or reply by that reader. */
    private static JsonObject written(long uid, JsonObject in) {
        JsonObject item = new JsonObject();
        item.addProperty("id", ++lastId);
        item.addProperty("uid", uid);
        item.addProperty("name", name(uid));
        item.add("content", in.get("content"));
        item.addProperty("time", System.currentTimeMillis());
        return item;
    }

    private static String name(long uid) {
        return AccountServer.name(uid);
    }

    private static JsonObject info(JsonObject club, String reader) {
        JsonObject info = new JsonObject();
        int id = club.get("id").getAsInt();
        info.addProperty("id", id);
        info.addProperty("name", book(id).get("title").getAsString());
        info.add("focus_count", club.get("focus_count"));
        JsonArray posts = club.getAsJsonArray("posts");
        info.addProperty("post_count", posts.size());
        info.addProperty("is_focus", club.getAsJsonArray("focused").contains(new com.google.gson.JsonPrimitive(reader)) ? 1 : 0);
        info.add("tieba_state", club.get("tieba_state"));
        JsonObject chase = new JsonObject();
        chase.addProperty("sid", chaseId(club));
        chase.addProperty("sn", chapterTitle(chaseId(club)));
        info.add("chase", chase);
        JsonObject candidate = candidate(club);
        if (candidate != null) {
            JsonObject vote = candidate.deepCopy();
            vote.addProperty("sn", chapterTitle(candidate.get("sid").getAsInt()));
            info.add("vote", vote);
        }
        JsonArray taken = club.getAsJsonArray("taken");
        if (taken.size() > 0) {
            info.add("new_section", section(club, taken.get(taken.size() - 1).getAsJsonObject()));
        }
        info.addProperty("rank_count", taken.size());
        info.addProperty("board_text", posts.size() > 0 ? posts.get(posts.size() - 1).getAsJsonObject().get("title").getAsString() : "");
        return info;
    }

    /** The book's next chapter, the one chasers race to publish. */
    private static int chaseId(JsonObject club) {
        return book(club.get("id").getAsInt()).getAsJsonArray("chapters").size() + 1;
    }

    private static String chapterTitle(int sid) {
        return "第" + sid + "章";
    }

    /** The newest submitted text of the chapter under chase, or null. */
    private static JsonObject candidate(JsonObject club) {
        JsonArray candidates = club.getAsJsonArray("candidates");
        for (int i = candidates.size() - 1; i >= 0; i--) {
            if (candidates.get(i).getAsJsonObject().get("sid").getAsInt() == chaseId(club)) {
                return candidates.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    /** A chapter taken by a chaser: its title and text are the book's own. */
    private static JsonObject section(JsonObject club, JsonObject taken) {
        int sid = taken.get("sid").getAsInt();
        JsonArray chapter = book(club.get("id").getAsInt()).getAsJsonArray("chapters").get(sid - 1).getAsJsonArray();
        JsonObject section = new JsonObject();
        section.addProperty("sid", sid);
        section.add("sn", chapter.get(0));
        section.add("content", chapter.get(1));
        return section;
    }

    private static JsonObject postItem(JsonObject club, JsonObject post) {
        JsonObject item = new JsonObject();
        item.add("post_id", post.get("id"));
        item.add("club_id", club.get("id"));
        item.addProperty("club_name", book(club.get("id").getAsInt()).get("title").getAsString());
        item.add("title", post.get("title"));
        item.add("name", post.get("name"));
        item.add("time", post.get("time"));
        item.addProperty("comment_count", post.getAsJsonArray("comments").size());
        return item;
    }

    private static JsonObject book(int id) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no book " + id);
    }

    private static JsonObject clubOfPost(long pid) {
        for (JsonObject club : clubs.values()) {
            if (find(club.getAsJsonArray("posts"), pid) != null) {
                return club;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray list, long id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject in, String key) {
        return in.has(key) ? in.get(key).getAsString() : "";
    }
}
