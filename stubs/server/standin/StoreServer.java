/*
 * Serves store and search requests from the data file's books and its "store" object; each Lister
 * subclass picks its books per request and the shared serve pages them. Hot and recommended lists
 * follow the store's id arrays through byIds. Category lists keep books whose category name
 * appears in the category's "includes", mapping type hot to "chapters" and new to "updated"; rank
 * lists use the rank's own order; search matches title or author and skips an empty keyword. With
 * page_size 10, page 2 gives books 10 to 19, and "more" is true only past 20 books. Need-book
 * posts with a non-blank "book" are kept in memory; others get code 1.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app server's store and search operations (path /app/), answered from the books of
 * the data file and its "store" key: hot and recommended books, categories (each over some of the books'
 * categories, in hot / finished / new order), ranks (by chapters, finished, by update), the search by title
 * or author, its hot keywords; every book list pages by the store's page_size. Requests for a missing book
 * are kept in memory.
 */
public final class StoreServer {

    /** The bodies of the user_report_need_book.php posts, in order. */
    public static final List<JsonObject> NEED_BOOK_REPORTS = new ArrayList<JsonObject>();

    /** Answers the path with code 0 and the store's value under the given name. */
    private static void servesAsIs(String path, final String name, final JsonElement value) {
        StandInServer.route(path, new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject answer = code(0);
                answer.add(name, value);
                call.json(answer);
            }
        });
    }

    static void register(final JsonObject data) {
        final JsonObject store = data.getAsJsonObject("store");
        StandInServer.route("/app/query_hot_books.php", new Lister() {
            List<JsonObject> books(JsonObject req) {
                return byIds(data, store.getAsJsonArray("hot"));
            }
        });
        StandInServer.route("/app/query_recommend_books.php", new Lister() {
            List<JsonObject> books(JsonObject req) {
                return byIds(data, store.getAsJsonArray("recommend"));
            }
        });
        StandInServer.route("/app/query_category_books.php", new Lister() {
            List<JsonObject> books(JsonObject req) {
                JsonObject category = find(store.getAsJsonArray("categories"), req.get("category").getAsInt());
                List<JsonObject> books = new ArrayList<JsonObject>();
                for (JsonElement b : data.getAsJsonArray("books")) {
                    String name = b.getAsJsonObject().get("category").getAsString();
                    if (category != null && category.getAsJsonArray("includes").toString().contains("\"" + name + "\"")) {
                        books.add(b.getAsJsonObject());
                    }
                }
                String type = req.get("type").getAsString();
                return order(books, type.equals("hot") ? "chapters" : type.equals("new") ? "updated" : type);
            }
        });
        StandInServer.route("/app/query_rank_books.php", new Lister() {
            List<JsonObject> books(JsonObject req) {
                JsonObject rank = find(store.getAsJsonArray("ranks"), req.get("rank").getAsInt());
                List<JsonObject> books = new ArrayList<JsonObject>();
                for (JsonElement b : data.getAsJsonArray("books")) {
                    books.add(b.getAsJsonObject());
                }
                return rank == null ? new ArrayList<JsonObject>() : order(books, rank.get("order").getAsString());
            }
        });
        StandInServer.route("/app/search_books.php", new Lister() {
            List<JsonObject> books(JsonObject req) {
                String keyword = req.get("keyword").getAsString();
                List<JsonObject> books = new ArrayList<JsonObject>();
                for (JsonElement b : data.getAsJsonArray("books")) {
                    JsonObject book = b.getAsJsonObject();
                    if (!keyword.isEmpty() && (book.get("title").getAsString().contains(keyword)
                            || book.get("author").getAsString().contains(keyword))) {
                        books.add(book);
                    }
                }
                return books;
            }
        });
        servesAsIs("/app/query_categories.php", "categories", store.get("categories"));
        servesAsIs("/app/query_ranks.php", "ranks", store.get("ranks"));
        servesAsIs("/app/query_hot_keys.php", "keys", store.get("hot_keys"));
        StandInServer.route("/app/user_report_need_book.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject report = JsonParser.parseString(call.body).getAsJsonObject();
                boolean named = report.has("book") && !report.get("book").getAsString().trim().isEmpty();
                if (named) {
                    synchronized (NEED_BOOK_REPORTS) {
                        NEED_BOOK_REPORTS.add(report);
                    }
                }
                JsonObject answer = code(named ? 0 : 1);
                if (!named) {
                    answer.addProperty("msg", "请输入书名");
                }
                call.json(answer);
            }
        });
    }

    /** A paged book list: the request's page (from 1) of the books the subclass picks. */
    private abstract static class Lister implements StandInServer.Route {
        abstract List<JsonObject> books(JsonObject request);

        @Override
        public void serve(StandInServer.Call call) throws IOException {
            JsonObject request = JsonParser.parseString(call.body).getAsJsonObject();
            List<JsonObject> books = books(request);
            int size = StandInServer.data().getAsJsonObject("store").get("page_size").getAsInt();
            int page = request.has("page") ? request.get("page").getAsInt() : 1;
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(books.size(), page * size); i++) {
                JsonObject b = books.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("id", b.get("id").getAsInt());
                row.addProperty("name", b.get("title").getAsString());
                row.addProperty("author", b.get("author").getAsString());
                row.addProperty("category", b.get("category").getAsString());
                row.addProperty("intro", b.get("intro").getAsString());
                rows.add(row);
            }
            JsonObject answer = code(0);
            answer.add("books", rows);
            answer.addProperty("more", page * size < books.size());
            call.json(answer);
        }
    }

    static List<JsonObject> byIds(JsonObject data, JsonArray ids) {
        List<JsonObject> books = new ArrayList<JsonObject>();
        for (JsonElement id : ids) {
            for (JsonElement b : data.getAsJsonArray("books")) {
                if (b.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                    books.add(b.getAsJsonObject());
                }
            }
        }
        return books;
    }

    static JsonObject find(JsonArray items, int id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "chapters": most chapters first; "updated": latest first; "finished": the finished ones only. */
    static List<JsonObject> order(List<JsonObject> books, final String order) {
        if (order.equals("finished")) {
            List<JsonObject> finished = new ArrayList<JsonObject>();
            for (JsonObject b : books) {
                if (!b.get("serial").getAsBoolean()) {
                    finished.add(b);
                }
            }
            return finished;
        }
        Collections.sort(books, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                if (order.equals("updated")) {
                    return y.get("updated").getAsString().compareTo(x.get("updated").getAsString());
                }
                return y.getAsJsonArray("chapters").size() - x.getAsJsonArray("chapters").size();
            }
        });
        return books;
    }

    static JsonObject code(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }
}
