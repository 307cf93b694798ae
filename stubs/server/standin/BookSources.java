/*
 * register must run before any route is served: it stores the data object and rebuilds BOOKS from
 * its "books" array, and every source handler reads that list through book, match and ranked. Each
 * source class chooses its answer from the raw request path and its query parameters, and replies
 * 404 to paths it does not handle. A trailing "b" on a chapter or source id selects the second
 * source, and text then puts a marker in front of the chapter body. The user server keeps shelves,
 * tokens and ad activation in static maps locked on SHELVES, so they last only while the process
 * runs. Sync stores the books the client sends and returns the shelf books it did not send.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the book sources com.melneza.bookcatch reads (Fennelin, Baidu, Mixed, Sogou), its user
 * server (register, sync, activeAdv), the search-filter config and the network-time URL. Each answer is
 * built from the books of stubs/books.json in the format the library's parsers read; every book is
 * offered by every source under its id, with a second ("b") source for source switching.
 */
final class BookSources {

    static final class Book {
        String id, title, author, category, tag, intro, updated;
        boolean serial;
        List<String[]> chapters = new ArrayList<String[]>();

        String last() {
            return chapters.get(chapters.size() - 1)[0];
        }
    }

    private static final List<Book> BOOKS = new ArrayList<Book>();
    private static JsonObject data;
    /** user server: authChannel:authUId -> shelf (bookId -> book), token -> user, users with ads activated */
    private static final Map<String, Map<String, JsonObject>> SHELVES = new HashMap<String, Map<String, JsonObject>>();
    private static final Map<String, String> TOKENS = new HashMap<String, String>();
    private static final Map<String, Boolean> ACTIVATED = new HashMap<String, Boolean>();

    static void register(JsonObject all) {
        data = all;
        BOOKS.clear();
        for (JsonElement e : all.getAsJsonArray("books")) {
            JsonObject o = e.getAsJsonObject();
            Book b = new Book();
            b.id = o.get("id").getAsString();
            b.title = o.get("title").getAsString();
            b.author = o.get("author").getAsString();
            b.category = o.get("category").getAsString();
            b.tag = o.get("tag").getAsString();
            b.intro = o.get("intro").getAsString();
            b.updated = o.get("updated").getAsString();
            b.serial = o.get("serial").getAsBoolean();
            for (JsonElement c : o.getAsJsonArray("chapters")) {
                b.chapters.add(new String[] { c.getAsJsonArray().get(0).getAsString(), c.getAsJsonArray().get(1).getAsString() });
            }
            BOOKS.add(b);
        }
        StandInServer.route("/fennelin/", new Fennelin());
        StandInServer.route("/baidu/", new Baidu());
        StandInServer.route("/mixed/", new Mixed());
        StandInServer.route("/sogou/", new Sogou());
        StandInServer.route("/user/", new User());
        StandInServer.route("/config/filter", new StandInServer.Route() {
            public void serve(StandInServer.Call call) throws IOException {
                call.tagged(data.getAsJsonArray("filter"));
            }
        });
        StandInServer.route("/time", new StandInServer.Route() {
            public void serve(StandInServer.Call call) throws IOException {
                call.reply(200, "");  // the Date header is the answer
            }
        });
    }

    // ---- helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? null : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static Book book(String id) {
        for (Book b : BOOKS) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** Books whose title, author, category or tag holds the word; none for an empty word. */
    static List<Book> match(String word) {
        List<Book> out = new ArrayList<Book>();
        for (Book b : BOOKS) {
            if (word != null && word.length() > 0 && (b.title.contains(word) || b.author.contains(word)
                    || b.category.equals(word) || b.tag.equals(word))) {
                out.add(b);
            }
        }
        return out;
    }

    static <T> List<T> page(List<T> list, int from, int size) {
        return from < 0 || from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    /**
     * The books of a rank (a Fennelin rt, Baidu's rank or recommend, a Mixed ranking id) by the rule the data
     * file's "source_ranks" gives it: "finished" or "serial" books only, "updated" the latest first; else, and
     * within those, the longest first.
     */
    static List<Book> ranked(String rank) {
        JsonElement given = data.getAsJsonObject("source_ranks").get(rank);
        final String rule = given == null ? "" : given.getAsString();
        List<Book> out = new ArrayList<Book>();
        for (Book b : BOOKS) {
            if (!rule.equals(b.serial ? "finished" : "serial")) {
                out.add(b);
            }
        }
        Collections.sort(out, new Comparator<Book>() {
            public int compare(Book x, Book y) {
                return rule.equals("updated") ? y.updated.compareTo(x.updated) : y.chapters.size() - x.chapters.size();
            }
        });
        return out;
    }

    static long millis(String iso) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(iso).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A chapter's text from the main source, or from the second source ("b"), which marks itself. */
    static String text(Book b, int index, boolean second) {
        return (second ? "（备用源）" : "") + b.chapters.get(index)[1];
    }

    static String tail(String rawPath, String prefix) {
        return StandInServer.decode(rawPath.substring(rawPath.indexOf(prefix) + prefix.length()));
    }

    // ---- Fennelin (易搜): JSON plus two HTML pages ----

    static final class Fennelin implements StandInServer.Route {
        public void serve(StandInServer.Call c) throws IOException {
            String p = c.rawPath;
            Book b = book(c.param("gid"));
            if (p.endsWith("/ta/search")) {
                JsonArray list = new JsonArray();
                for (Book x : page(match(c.param("q")), (c.intParam("tp", 1) - 1) * 10, 10)) {
                    list.add(o("classes", x.category, "attribute", x.serial ? "连载" : "完结", "description", x.intro,
                            "gid", x.id, "intime", millis(x.updated), "nid", "n" + x.id, "novelName", x.title,
                            "author", x.author, "imgUrl", "/cover/" + x.id + ".jpg", "fromWeb", "fennelin.example",
                            "webfromCount", 2, "lastChapterName", x.last()));
                }
                c.json(o("esid", "es-standin", "searchResultBos", list));
            } else if (p.endsWith("/ta/desc")) {
                c.reply(200, b == null ? "<html>没有这本书</html>" : "<div class=\"content\"><div class=\"info\"><div class=\"contri\">"
                        + "<div class=\"imgWrapper\"><img src=\"/cover/" + b.id + ".jpg\"/></div><div class=\"txt\"><p class=\"name\">"
                        + b.title + "</p><p class=\"attr\">" + b.category + "</p><p class=\"author\">" + b.author
                        + "</p><div class=\"source\"><span class=\"web\">fennelin.example</span></div></div></div>"
                        + "<a onclick=\"jumpPage('/fennelin/read?gid=" + b.id + "&nid=n" + b.id + "&isHot=0&esid=es-standin')\">"
                        + "<span class=\"lastChapter\">" + b.last() + "</span></a></div><div class=\"desc\"><p class=\"t\">"
                        + b.intro + "</p></div></div>");
            } else if (p.endsWith("/ta/catalog")) {
                JsonArray list = new JsonArray();
                int size = c.intParam("size", 50);
                for (int i = (c.intParam("page", 1) - 1) * size; b != null && i < Math.min(b.chapters.size(), c.intParam("page", 1) * size); i++) {
                    list.add(o("sort", i + 1, "nid", "n" + b.id, "chapterName", b.chapters.get(i)[0],
                            "chapterUrl", "http://fennelin.example/read/" + b.id + "/" + (i + 1), "gsort", i + 1));
                }
                c.json(o("chapters", list));
            } else if (p.endsWith("/ta/chapter")) {
                JsonArray list = new JsonArray();
                boolean second = c.param("nid").endsWith("b");
                for (int i = c.intParam("st", 1) - 1, k = 0; b != null && k < c.intParam("ap", 1) && i < b.chapters.size(); i++, k++) {
                    list.add(o("content", text(b, i, second), "gid", b.id, "sort", i + 1, "nid", c.param("nid"),
                            "cu", "http://fennelin.example/read/" + b.id + "/" + (i + 1), "gSort", i + 1,
                            "chapterName", (second ? "【备用源】" : "") + b.chapters.get(i)[0]));
                }
                c.json(o("esid", "es-standin", "readings", list));
            } else if (p.endsWith("/ta/multisource")) {
                JsonArray list = new JsonArray();
                if (b != null && c.intParam("p", 1) == 1) {
                    int st = c.intParam("st", 1);
                    list.add(o("gid", b.id, "nid", "n" + b.id + "b", "sort", st, "chapterName", c.param("t"),
                            "fromWeb", "alt.example", "cu", "http://alt.example/read/" + b.id + "/" + st,
                            "remainChapterCount", b.chapters.size() - st));
                }
                c.json(list);
            } else if (p.endsWith("/ta/subject")) {
                JsonArray list = new JsonArray();
                for (JsonElement s : c.intParam("p", 1) == 1 ? data.getAsJsonArray("subjects") : new JsonArray()) {
                    JsonObject so = s.getAsJsonObject();
                    list.add(o("id", so.get("id"), "date", so.get("date"), "fullName", so.get("name"), "sum", so.get("sum"),
                            "subjectImage", "/subject/" + so.get("id").getAsString() + ".jpg"));
                }
                c.json(o("subjects", list));
            } else if (p.endsWith("/ta/subjectBook")) {
                StringBuilder html = new StringBuilder("<html><body>");
                for (JsonElement s : data.getAsJsonArray("subjects")) {
                    if (s.getAsJsonObject().get("id").getAsString().equals(c.param("subid"))) {
                        for (JsonElement id : s.getAsJsonObject().getAsJsonArray("books")) {
                            Book x = book(id.getAsString());
                            html.append("<div class=\"bookImgShow\"><a id=\"").append(x.id).append("\"><img src=\"/cover/")
                                    .append(x.id).append(".jpg\"/></a></div><div class=\"bookTextDesc\"><p class=\"tit\">")
                                    .append(x.title).append("</p><p class=\"author\">").append(x.author)
                                    .append("</p><p class=\"bookDesc\">").append(x.intro).append("</p></div>");
                        }
                    }
                }
                c.reply(200, html.append("</body></html>").toString());
            } else if (p.endsWith("/ta/rank") || p.endsWith("/ta/statusRank")) {
                List<Book> all = ranked(c.param(p.endsWith("statusRank") ? "t" : "rt"));
                JsonArray list = new JsonArray();
                // after the first page the client sends p + 1 ("兼容易搜中跳页"): p=3 asks for the second
                for (Book x : page(all, (Math.max(2, c.intParam("p", 1)) - 2) * 5, 5)) {
                    list.add(o("classes", x.category, "desc", x.intro, "gid", x.id, "nid", "n" + x.id, "name", x.title,
                            "author", x.author, "imgUrl", "/cover/" + x.id + ".jpg", "fromWeb", "fennelin.example",
                            "webfromCount", 2, "lastChapterName", x.last()));
                }
                c.json(o("pages", (all.size() + 4) / 5, "rankingItems", list));
            } else {
                c.reply(404, "");
            }
        }
    }

    // ---- Baidu ----

    static final class Baidu implements StandInServer.Route {
        static final String BASE = "http://localhost:" + StandInServer.PORT + "/baidu";

        static JsonObject hit(Book x) {
            return o("gid", x.id, "title", x.title, "author", x.author, "summary", "<p>" + x.intro + "</p>",
                    "category", x.category, "coverImage", BASE + "/cover/" + x.id + ".jpg&amp;w=120", "curtitle", x.last(),
                    "cursrc", "baidu.example", "status", x.serial ? "连载" : "完结", "listurl", "http://baidu.example/" + x.id + "/",
                    "lastChapter", o("text", x.last()), "rec_con", x.chapters.size());
        }

        static JsonObject result(String key, List<Book> books) {
            JsonArray list = new JsonArray();
            for (Book x : books) {
                list.add(hit(x));
            }
            return o("result", o(key, list));
        }

        static JsonObject source(Book b, int i, boolean second) {
            String site = second ? "alt.example" : "baidu.example";
            return o("list_url", "http://" + site + "/" + b.id + "/", "cid", b.id + "-" + i + (second ? "b" : ""),
                    "chapter_title", b.chapters.get(i)[0], "domain", site, "url", "http://" + site + "/" + b.id + "/" + i + ".html");
        }

        public void serve(StandInServer.Call c) throws IOException {
            String p = c.rawPath;
            Book b = book(c.param("gid"));
            if (p.endsWith("/search")) {
                c.json(result("search", page(match(c.param("word")), c.intParam("pn", 0), 20)));
            } else if (p.endsWith("/typesearch")) {
                c.json(result("cate", page(match(c.param("catename")), (c.intParam("pn", 1) - 1) * 20, 20)));
            } else if (p.endsWith("/rank") || p.endsWith("/recommend")) {
                String rank = p.substring(p.lastIndexOf('/') + 1);
                c.json(result(rank, page(ranked(rank), (c.intParam("pn", 1) - 1) * 5, 5)));
            } else if (p.endsWith("/desc") && c.param("cid") != null) {
                String cid = c.param("cid");
                int i = Integer.parseInt(cid.substring(cid.indexOf('-') + 1).replace("b", ""));
                JsonObject s = source(b, i, cid.endsWith("b"));
                c.json(o("data", JsonParser.parseString("[" + o("url", s.get("url"), "listUrl", s.get("list_url"),
                        "content", "<p>" + text(b, i, cid.endsWith("b")) + "</p>") + "]")));
            } else if (p.endsWith("/desc")) {
                if (b == null) {
                    c.json(o("errno", 1));
                    return;
                }
                JsonArray group = new JsonArray();
                for (int i = 0; i < b.chapters.size(); i++) {
                    group.add(o("index", i, "cid", b.id + "-" + i, "text", b.chapters.get(i)[0],
                            "href", "http://baidu.example/" + b.id + "/" + i + ".html", "rank", i));
                }
                int n = b.chapters.size() - 1;
                c.json(o("data", o("title", b.title, "author", b.author, "keyWords", b.category, "summary", b.intro,
                        "category", b.category, "coverImage", BASE + "/cover/" + b.id + ".jpg", "status", b.serial ? "连载" : "完结",
                        "last_chapter_title", b.last(), "last_chapter_url", "http://baidu.example/" + b.id + "/" + n + ".html",
                        "last_chapter_update_time", millis(b.updated) / 1000, "last_chapter_index", n,
                        "last_chapter_cid", b.id + "-" + n, "site", "baidu.example", "group", group)));
            } else if (p.endsWith("/multisource")) {
                int i = c.intParam("chapterIndex", 1) - 1;
                JsonObject s = source(b, i, false);
                s.add("replacements", JsonParser.parseString("[" + source(b, i, true) + "]"));
                c.json(o("data", s));
            } else {
                c.reply(404, "");
            }
        }
    }

    // ---- Mixed ----

    static final class Mixed implements StandInServer.Route {
        static JsonObject hit(Book x) {
            return o("_id", x.id, "title", x.title, "author", x.author, "shortIntro", x.intro,
                    "cover", "/cover/" + x.id + ".jpg", "lastChapter", x.last());
        }

        static JsonArray hits(List<Book> books) {
            JsonArray list = new JsonArray();
            for (Book x : books) {
                list.add(hit(x));
            }
            return list;
        }

        static JsonObject toc(Book b, String host) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < b.chapters.size(); i++) {
                list.add(o("title", b.chapters.get(i)[0], "link", "http://" + host + "/" + b.id + "/" + i + "/" + b.chapters.get(i)[0],
                        "unreadble", false));
            }
            return o("chapters", list);
        }

        public void serve(StandInServer.Call c) throws IOException {
            String p = c.rawPath;
            if (p.equals("/mixed/book") && "updated".equals(c.param("view"))) {
                JsonArray list = new JsonArray();
                for (String id : c.param("id").split(",")) {
                    Book x = book(id);
                    if (x != null) {
                        list.add(o("_id", x.id, "lastChapter", x.last(), "updated", x.updated,
                                "chaptersCount", x.chapters.size(), "referenceSource", "default"));
                    }
                }
                c.json(list);
            } else if (p.equals("/mixed/book")) {
                c.json(hits(match(c.param("query"))));
            } else if (p.equals("/mixed/book/by-tag")) {
                c.json(o("books", hits(page(match(c.param("tag")), c.intParam("start", 0), c.intParam("limit", 50)))));
            } else if (p.startsWith("/mixed/book/")) {
                Book x = book(tail(p, "/mixed/book/"));
                if (x == null) {
                    c.reply(404, "");
                    return;
                }
                JsonArray tags = new JsonArray();
                tags.add(x.category);
                c.json(o("_id", x.id, "author", x.author, "cover", "/cover/" + x.id + ".jpg", "longIntro", x.intro,
                        "title", x.title, "site", "mixed.example", "isSerial", x.serial, "chaptersCount", x.chapters.size(),
                        "lastChapter", x.last(), "tags", tags, "referenceSource", "default", "updated", x.updated));
            } else if (p.equals("/mixed/search")) {
                c.json(o("books", hits(match(c.param("query")))));
            } else if (p.startsWith("/mixed/ranking/")) {
                String rank = tail(p, "/mixed/ranking/");
                c.json(o("ranking", o("_id", rank, "books", hits(ranked(rank)))));
            } else if (p.startsWith("/mixed/mix-toc/")) {
                Book x = book(tail(p, "/mixed/mix-toc/"));
                c.tagged(o("mixToc", toc(x, "mixed.example")));
            } else if (p.equals("/mixed/toc")) {
                Book x = book(c.param("book"));
                c.json(JsonParser.parseString("[" + o("_id", "src-" + x.id + "-b", "chaptersCount", x.chapters.size(),
                        "sourceName", "备用源", "isCharge", false, "updated", x.updated, "starting", false,
                        "lastChapter", x.last(), "host", "alt.example", "link", "http://alt.example/" + x.id) + "]"));
            } else if (p.startsWith("/mixed/toc/")) {
                String src = tail(p, "/mixed/toc/");
                c.tagged(toc(book(src.substring(4, src.length() - 2)), "alt.example"));
            } else if (p.startsWith("/mixed/chapter/")) {
                String[] link = tail(p, "/mixed/chapter/").split("/");
                Book x = book(link[3]);
                c.json(o("ok", true, "chapter", o("title", link[5], "body", text(x, Integer.parseInt(link[4]), link[2].startsWith("alt")))));
            } else {
                c.reply(404, "");
            }
        }
    }

    // ---- Sogou ----

    static final class Sogou implements StandInServer.Route {
        public void serve(StandInServer.Call c) throws IOException {
            String p = c.rawPath;
            if (p.endsWith("/search")) {
                JsonArray list = new JsonArray();
                for (Book x : page(match(c.param("keyword")), (c.intParam("page", 1) - 1) * 10, 10)) {
                    list.add(o("bookid", x.id, "bookname", x.title, "author", x.author, "desc", x.intro,
                            "picurl", "/cover/" + x.id + ".jpg", "type", x.category, "status", x.serial ? 0 : 1,
                            "bkey", "k" + x.id, "md", "md" + x.id, "site", "sogou.example"));
                }
                c.json(o("list", list));
            } else if (p.endsWith("/desc")) {
                Book b = book(c.param("id"));
                if (b == null) {
                    List<Book> named = match(c.param("bookname"));
                    b = named.isEmpty() ? null : named.get(0);
                }
                if (b == null) {
                    c.json(o("chapter", new JsonArray()));
                    return;
                }
                JsonArray list = new JsonArray();
                for (int i = 0; i < b.chapters.size(); i++) {
                    list.add(o("name", b.chapters.get(i)[0], "url", "http://sogou.example/" + b.id + "/" + i, "cmd", "c" + i));
                }
                c.json(o("chapter", list, "book", o("id", b.id, "md", "md" + b.id, "bkey", "k" + b.id, "book", b.title,
                        "author", b.author, "type", b.category, "picurl", "/cover/" + b.id + ".jpg", "status", b.serial ? 0 : 1,
                        "chapter", b.last(), "chapterurl", "http://sogou.example/" + b.id + "/" + (b.chapters.size() - 1),
                        "chapterNum", b.chapters.size(), "date", b.updated)));
            } else if (p.endsWith("/chapter")) {
                Book b = book(c.param("md").substring(2));
                int i = c.intParam("index", 1) - 1;
                c.json(o("content", JsonParser.parseString("[" + o("url", c.param("url"), "block", text(b, i, false)) + "]")));
            } else {
                c.reply(404, "");
            }
        }
    }

    // ---- user server: accounts and cloud shelves, kept in memory ----

    static final class User implements StandInServer.Route {
        public void serve(StandInServer.Call c) throws IOException {
            String p = c.rawPath;
            synchronized (SHELVES) {
                if (p.endsWith("/register")) {
                    JsonObject req = JsonParser.parseString(c.body).getAsJsonObject();
                    String user = req.get("authChannel").getAsString() + ":" + req.get("authUId").getAsString();
                    if (!SHELVES.containsKey(user)) {
                        SHELVES.put(user, new HashMap<String, JsonObject>());
                    }
                    String token = UUID.randomUUID().toString();
                    TOKENS.put(token, user);
                    c.json(o("code", "00000", "token", token, "bookCount", SHELVES.get(user).size(),
                            "activedAdv", ACTIVATED.containsKey(user)));
                    return;
                }
                String user = TOKENS.get(c.header("token"));
                if (user == null) {
                    c.json(o("code", "10001", "message", "not signed in"));
                } else if (p.endsWith("/sync")) {
                    Map<String, JsonObject> shelf = SHELVES.get(user);
                    Map<String, JsonObject> sent = new HashMap<String, JsonObject>();
                    for (JsonElement e : JsonParser.parseString(c.body).getAsJsonObject().getAsJsonArray("storeBooks")) {
                        sent.put(e.getAsJsonObject().get("bookId").getAsString(), e.getAsJsonObject());
                    }
                    JsonArray additions = new JsonArray();
                    for (Map.Entry<String, JsonObject> e : shelf.entrySet()) {
                        if (!sent.containsKey(e.getKey())) {
                            additions.add(e.getValue());
                        }
                    }
                    shelf.putAll(sent);
                    c.json(o("code", "00000", "response", o("syncTime", System.currentTimeMillis(),
                            "bookCount", shelf.size(), "addtionBooks", additions)));
                } else if (p.endsWith("/activeAdv")) {
                    ACTIVATED.put(user, true);
                    c.json(o("code", "00000"));
                } else {
                    c.reply(404, "");
                }
            }
        }
    }
}
