/*
 * Answers the three reading requests from the data file's books, parsing the JSON body of each
 * request. book finds the book by "bid", else "id", through DetailServer.find. chapter turns the
 * 1-based "cid" into an index into that book's array of [title, text] pairs, so catalog chapter
 * ids are array positions. Each answer carries code 0, or code 1 when the book or chapter is
 * missing.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Stand-in for the app server's reading operations (path /app/), from every book the detail area serves:
 * a book's catalog, a chapter's text, the source page of a chapter (the reader's ad command, at
 * m.app.example, is AppServer's). Books are named by "bid" (or "id"), chapters by "cid",
 * 1 for the first.
 */
public final class ReaderServer {

    static void register(final JsonObject data) {
        StandInServer.route("/app/get_book_catalog.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject book = book(data, call);
                JsonObject answer = new JsonObject();
                if (book == null) {
                    answer.addProperty("code", 1);
                    answer.addProperty("msg", "no such book");
                } else {
                    answer.addProperty("code", 0);
                    answer.add("name", book.get("title"));
                    answer.addProperty("finished", !book.get("serial").getAsBoolean());
                    JsonArray chapters = new JsonArray();
                    JsonArray all = book.getAsJsonArray("chapters");
                    for (int i = 0; i < all.size(); i++) {
                        JsonObject c = new JsonObject();
                        c.addProperty("id", i + 1);
                        c.add("title", all.get(i).getAsJsonArray().get(0));
                        chapters.add(c);
                    }
                    answer.add("chapters", chapters);
                }
                call.json(answer);
            }
        });
        StandInServer.route("/app/get_chapter.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonArray chapter = chapter(data, call);
                JsonObject answer = new JsonObject();
                if (chapter == null) {
                    answer.addProperty("code", 1);
                    answer.addProperty("msg", "no such chapter");
                } else {
                    answer.addProperty("code", 0);
                    answer.add("title", chapter.get(0));
                    answer.add("content", chapter.get(1));
                }
                call.json(answer);
            }
        });
        StandInServer.route("/app/get_detail_url.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
                JsonObject answer = new JsonObject();
                if (chapter(data, call) == null) {
                    answer.addProperty("code", 1);
                } else {
                    answer.addProperty("code", 0);
                    answer.addProperty("url", "http://m.book-source.example/book/" + body.get("id").getAsString() + "/"
                            + body.get("cid").getAsString() + ".html");
                }
                call.json(answer);
            }
        });
    }

    /** The book the request names by "bid" or "id", or null. */
    static JsonObject book(JsonObject data, StandInServer.Call call) {
        JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
        JsonElement id = body.has("bid") ? body.get("bid") : body.get("id");
        if (id == null) {
            return null;
        }
        return DetailServer.find(data, id.getAsString());
    }

    /** The [title, text] of the chapter the request names by "cid", or null. */
    static JsonArray chapter(JsonObject data, StandInServer.Call call) {
        JsonObject book = book(data, call);
        JsonElement cid = JsonParser.parseString(call.body).getAsJsonObject().get("cid");
        if (book == null || cid == null) {
            return null;
        }
        JsonArray chapters = book.getAsJsonArray("chapters");
        int index = cid.getAsInt() - 1;
        return index >= 0 && index < chapters.size() ? chapters.get(index).getAsJsonArray() : null;
    }
}
