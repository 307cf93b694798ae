package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app server's operations of the book detail area (path /app/), from the books of
 * the data file: a book's details, its short comments (posted ones are kept in memory: posting a
 * text again counts one more reader), an author's books paged, and the kept chapter error reports
 * (report_open_tieba.php is the book club's, ClubServer).
 */
public final class DetailServer {

    /** Books per page of author_books.php. */
    static final int PAGE = 2;

    /** The bodies of the user_report_book_issue.php posts, in order. */
    public static final List<JsonObject> ISSUE_REPORTS = new ArrayList<JsonObject>();

    static void register(final JsonObject data) {
        StandInServer.route("/app/user_report_book_issue.php", new AppServer.Report(ISSUE_REPORTS));
        StandInServer.route("/app/book_info.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject b = find(data, body(call).get("bid").getAsString());
                if (b == null) {
                    JsonObject answer = code(1);
                    answer.addProperty("msg", "书籍不存在");
                    call.json(answer);
                    return;
                }
                JsonObject book = summary(b);
                JsonArray chapters = b.getAsJsonArray("chapters");
                int words = 0;
                for (JsonElement c : chapters) {
                    words += c.getAsJsonArray().get(1).getAsString().length();
                }
                book.addProperty("words", words);
                book.addProperty("state", b.get("serial").getAsBoolean() ? "连载中" : "已完结");
                book.addProperty("update_time", b.get("updated").getAsString().substring(0, 10));
                book.add("last_chapter", chapters.get(chapters.size() - 1).getAsJsonArray().get(0));
                book.addProperty("cover", AdServer.base(call) + "ad_image/cover_" + b.get("id").getAsString() + ".png");
                JsonObject answer = code(0);
                answer.add("book", book);
                call.json(answer);
            }
        });
        StandInServer.Route comments = new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject request = body(call);
                String bid = request.get("bid").getAsString();
                JsonArray list;
                synchronized (data) {
                    JsonObject all = data.getAsJsonObject("comments");
                    if (!all.has(bid)) {
                        all.add(bid, new JsonArray());
                    }
                    list = all.getAsJsonArray(bid);
                    if (request.has("content")) {
                        post(list, request.get("content").getAsString());
                    }
                    list = list.deepCopy();
                }
                int total = 0;
                for (JsonElement c : list) {
                    total += c.getAsJsonObject().get("count").getAsInt();
                }
                JsonObject answer = code(0);
                answer.addProperty("total", total);
                answer.add("comments", list);
                call.json(answer);
            }
        };
        StandInServer.route("/app/book_comments.php", comments);
        StandInServer.route("/app/publish_book_comment.php", comments);
        StandInServer.route("/app/author_books.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject request = body(call);
                String author = request.get("author").getAsString();
                int page = request.get("page").getAsInt();
                JsonArray all = new JsonArray();
                for (JsonElement b : books(data)) {
                    if (b.getAsJsonObject().get("author").getAsString().equals(author)) {
                        all.add(summary(b.getAsJsonObject()));
                    }
                }
                JsonArray books = new JsonArray();
                for (int i = (page - 1) * PAGE; i >= 0 && i < all.size() && i < page * PAGE; i++) {
                    books.add(all.get(i));
                }
                JsonObject answer = code(0);
                answer.add("books", books);
                answer.addProperty("more", page * PAGE < all.size());
                call.json(answer);
            }
        });
    }

    /** A new text is one reader; a known one gets one more. */
    static void post(JsonArray list, String text) {
        for (JsonElement c : list) {
            if (c.getAsJsonObject().get("name").getAsString().equals(text)) {
                c.getAsJsonObject().addProperty("count", c.getAsJsonObject().get("count").getAsInt() + 1);
                return;
            }
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("name", text);
        comment.addProperty("count", 1);
        list.add(comment);
    }

    static JsonObject body(StandInServer.Call call) {
        return JsonParser.parseString(call.body).getAsJsonObject();
    }

    /** The books of the data file and the author's other books. */
    static JsonArray books(JsonObject data) {
        JsonArray all = data.getAsJsonArray("books").deepCopy();
        all.addAll(data.getAsJsonArray("author_books"));
        return all;
    }

    static JsonObject find(JsonObject data, String id) {
        for (JsonElement b : books(data)) {
            if (b.getAsJsonObject().get("id").getAsString().equals(id)) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** A book as the app's lists give it: {"id", "name", "author", "category", "intro"}. */
    static JsonObject summary(JsonObject b) {
        JsonObject book = new JsonObject();
        book.addProperty("id", b.get("id").getAsInt());
        book.add("name", b.get("title"));
        book.add("author", b.get("author"));
        book.add("category", b.get("category"));
        book.add("intro", b.get("intro"));
        return book;
    }

    static JsonObject code(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }
}
