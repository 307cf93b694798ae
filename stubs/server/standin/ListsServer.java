package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app server's book lists (the "书单" tab): the lists of books.json's "recommends"
 * and those created here, kept in memory. New, hot, one tag's, mine and collected lists come in pages
 * (recommend_list.php); create, delete, collect, a list's books in pages and their changes, its tags,
 * the common tags (query_recommend_tags.php) and reports (user_report_recommend.php, kept). The user
 * is the request's uid, else its device_id.
 */
public final class ListsServer {

    /** The bodies of the user_report_recommend.php posts, in order. */
    public static final List<JsonObject> REPORTS = new ArrayList<JsonObject>();
    /** The lists by id, in the order they were made. */
    public static final Map<Integer, JsonObject> LISTS = new LinkedHashMap<Integer, JsonObject>();

    static final int PAGE = 10;
    /** The lists each user collected. */
    public static final Map<String, Set<Integer>> COLLECTED = new HashMap<String, Set<Integer>>();
    private static JsonObject data;

    static void register(JsonObject booksData) {
        data = booksData;
        for (JsonElement e : data.getAsJsonArray("recommends")) {
            LISTS.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().deepCopy());
        }
        StandInServer.route("/app/recommend_list.php", new Op() {
            JsonObject answer(JsonObject req, String user) {
                String type = req.get("type").getAsString();
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonObject r : LISTS.values()) {
                    boolean in = type.equals("mine") ? user.equals(poster(r))
                            : type.equals("collected") ? collects(user).contains(r.get("id").getAsInt())
                            : !type.equals("tag") || r.getAsJsonArray("tags").contains(req.get("tag"));
                    if (in) {
                        all.add(r);
                    }
                }
                Collections.sort(all, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("id").getAsInt() - a.get("id").getAsInt();
                    }
                });
                if (type.equals("hot")) {
                    Collections.sort(all, new Comparator<JsonObject>() {
                        public int compare(JsonObject a, JsonObject b) {
                            return collectCount(b) - collectCount(a);
                        }
                    });
                }
                int page = req.get("page").getAsInt();
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * PAGE; i < all.size() && i < page * PAGE; i++) {
                    list.add(summary(all.get(i), user));
                }
                JsonObject answer = ok();
                answer.add("list", list);
                answer.addProperty("has_more", page * PAGE < all.size());
                return answer;
            }
        });
        StandInServer.route("/app/recommend_create.php", new Op() {
            JsonObject answer(JsonObject req, String user) {
                String title = req.has("title") ? req.get("title").getAsString().trim() : "";
                if (title.length() == 0) {
                    return failure("标题不能为空");
                }
                int id = 1;
                for (int known : LISTS.keySet()) {
                    id = Math.max(id, known + 1);
                }
                JsonObject r = new JsonObject();
                r.addProperty("id", id);
                r.addProperty("title", title);
                r.addProperty("overview", req.has("overview") ? req.get("overview").getAsString() : "");
                r.addProperty("poster", user);
                r.addProperty("poster_id", req.has("uid") ? req.get("uid").getAsLong() : 0);
                r.addProperty("poster_name", req.has("uid") ? AccountServer.name(req.get("uid").getAsLong()) : "书友");
                r.addProperty("avatar", 0);
                r.addProperty("post_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                r.add("tags", new JsonArray());
                r.add("books", new JsonArray());
                LISTS.put(id, r);
                JsonObject answer = ok();
                answer.add("recommend", summary(r, user));
                return answer;
            }
        });
        StandInServer.route("/app/recommend_delete.php", new OwnOp() {
            JsonObject change(JsonObject r, JsonObject req, String user) {
                LISTS.remove(r.get("id").getAsInt());
                return ok();
            }
        });
        StandInServer.route("/app/recommend_collect.php", new Op() {
            JsonObject answer(JsonObject req, String user) {
                int id = req.get("rid").getAsInt();
                if (!LISTS.containsKey(id)) {
                    return failure("书单不存在");
                }
                if (req.get("collect").getAsInt() == 1) {
                    collects(user).add(id);
                } else {
                    collects(user).remove(id);
                }
                return ok();
            }
        });
        StandInServer.route("/app/recommend_books.php", new Op() {
            JsonObject answer(JsonObject req, String user) {
                JsonObject r = LISTS.get(req.get("rid").getAsInt());
                if (r == null) {
                    return failure("书单不存在");
                }
                JsonArray all = r.getAsJsonArray("books");
                int page = req.get("page").getAsInt();
                JsonArray books = new JsonArray();
                for (int i = (page - 1) * PAGE; i < all.size() && i < page * PAGE; i++) {
                    JsonObject entry = all.get(i).getAsJsonObject();
                    JsonObject book = book(entry.get("id").getAsString());
                    book.add("reason", entry.get("reason"));
                    books.add(book);
                }
                JsonObject answer = ok();
                answer.add("books", books);
                answer.addProperty("has_more", page * PAGE < all.size());
                answer.add("recommend", summary(r, user));
                return answer;
            }
        });
        StandInServer.route("/app/recommend_update_books.php", new OwnOp() {
            JsonObject change(JsonObject r, JsonObject req, String user) {
                JsonArray books = r.getAsJsonArray("books");
                for (JsonElement e : req.getAsJsonArray("changes")) {
                    JsonObject c = e.getAsJsonObject();
                    String op = c.get("op").getAsString();
                    String bid = c.get("bid").getAsString();
                    JsonObject entry = null;
                    for (JsonElement b : books) {
                        if (b.getAsJsonObject().get("id").getAsString().equals(bid)) {
                            entry = b.getAsJsonObject();
                        }
                    }
                    if (op.equals("add") && entry == null) {
                        entry = new JsonObject();
                        entry.addProperty("id", bid);
                        books.add(entry);
                    } else if (op.equals("remove") && entry != null) {
                        books.remove(entry);
                        continue;
                    }
                    if (entry != null && c.has("reason")) {
                        entry.add("reason", c.get("reason"));
                    }
                }
                return ok();
            }
        });
        StandInServer.route("/app/recommend_update_tags.php", new OwnOp() {
            JsonObject change(JsonObject r, JsonObject req, String user) {
                JsonArray tags = req.getAsJsonArray("tags");
                if (tags.size() > 3) {
                    return failure("最多可以添加3个标签");
                }
                r.add("tags", tags.deepCopy());
                return ok();
            }
        });
        StandInServer.route("/app/query_recommend_tags.php", new Op() {
            JsonObject answer(JsonObject req, String user) {
                JsonArray tags = new JsonArray();
                if (req.get("type").getAsInt() == 2) {
                    tags = data.getAsJsonArray("recommend_tags").deepCopy();
                } else {
                    for (JsonObject r : LISTS.values()) {
                        for (JsonElement tag : r.getAsJsonArray("tags")) {
                            if (!tags.contains(tag)) {
                                tags.add(tag);
                            }
                        }
                    }
                }
                JsonObject answer = ok();
                answer.add("tags", tags);
                return answer;
            }
        });
        StandInServer.route("/app/user_report_recommend.php", new Op() {
            JsonObject answer(JsonObject req, String user) {
                if (!req.has("rid") || !LISTS.containsKey(req.get("rid").getAsInt())) {
                    return failure("书单不存在");
                }
                REPORTS.add(req);
                return ok();
            }
        });
    }

    /** One operation: the posted JSON and the user in, the answer out, one at a time. */
    abstract static class Op implements StandInServer.Route {
        abstract JsonObject answer(JsonObject req, String user);

        @Override
        public void serve(StandInServer.Call call) throws IOException {
            JsonObject req = JsonParser.parseString(call.body).getAsJsonObject();
            String user = req.has("uid") ? "u" + req.get("uid").getAsString() : "d" + req.get("device_id").getAsString();
            synchronized (ListsServer.class) {
                call.json(answer(req, user));
            }
        }
    }

    /** A change to one of the user's own lists ("rid"). */
    abstract static class OwnOp extends Op {
        abstract JsonObject change(JsonObject r, JsonObject req, String user);

        JsonObject answer(JsonObject req, String user) {
            JsonObject r = LISTS.get(req.get("rid").getAsInt());
            return r == null || !user.equals(poster(r)) ? failure("不是你的书单") : change(r, req, user);
        }
    }

    static String poster(JsonObject r) {
        return r.has("poster") ? r.get("poster").getAsString() : "u" + r.get("poster_id").getAsString();
    }

    static Set<Integer> collects(String user) {
        Set<Integer> set = COLLECTED.get(user);
        if (set == null) {
            set = new HashSet<Integer>();
            COLLECTED.put(user, set);
        }
        return set;
    }

    static int collectCount(JsonObject r) {
        int n = r.has("collects") ? r.get("collects").getAsInt() : 0;
        for (Set<Integer> set : COLLECTED.values()) {
            n += set.contains(r.get("id").getAsInt()) ? 1 : 0;
        }
        return n;
    }

    /** The list as the client reads it, with "mine" and "collected" for this user. */
    static JsonObject summary(JsonObject r, String user) {
        JsonObject s = r.deepCopy();
        s.remove("books");
        s.remove("poster");
        s.addProperty("book_count", r.getAsJsonArray("books").size());
        s.addProperty("mine", user.equals(poster(r)));
        s.addProperty("collected", collects(user).contains(r.get("id").getAsInt()));
        return s;
    }

    static JsonObject book(String id) {
        JsonObject book = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject known = e.getAsJsonObject();
            if (known.get("id").getAsString().equals(id)) {
                book.addProperty("id", Integer.parseInt(id));
                book.add("name", known.get("title"));
                book.add("author", known.get("author"));
            }
        }
        return book;
    }

    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        return answer;
    }

    static JsonObject failure(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", msg);
        return answer;
    }
}
