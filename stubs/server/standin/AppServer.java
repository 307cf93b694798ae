package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's own server (model.ApiHelper's base URL, path /app/) as far as model.Reader and
 * its models call it, and for the ad-command server BookApplication asks (reached as a proxy). Reports
 * are kept in memory; the shelf's update check compares chapter counts with the books of the data file.
 */
public final class AppServer {

    /** The bodies of the report_active.php and report_click.php posts, in order. */
    public static final List<JsonObject> ACTIVE_REPORTS = new ArrayList<JsonObject>();
    public static final List<JsonObject> CLICK_REPORTS = new ArrayList<JsonObject>();

    static void register(final JsonObject data) {
        StandInServer.route("/app/report_active.php", new Report(ACTIVE_REPORTS));
        StandInServer.route("/app/report_click.php", new Report(CLICK_REPORTS));
        StandInServer.route("/app/check_update.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonArray updates = new JsonArray();
                for (JsonElement e : JsonParser.parseString(call.body).getAsJsonObject().getAsJsonArray("books")) {
                    JsonObject known = e.getAsJsonObject();
                    for (JsonElement b : data.getAsJsonArray("books")) {
                        int count = b.getAsJsonObject().getAsJsonArray("chapters").size();
                        if (b.getAsJsonObject().get("id").getAsString().equals(known.get("id").getAsString())
                                && count > known.get("chapter_count").getAsInt()) {
                            JsonObject update = new JsonObject();
                            update.add("id", known.get("id"));
                            update.addProperty("chapter_count", count);
                            updates.add(update);
                        }
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                answer.add("updates", updates);
                call.json(answer);
            }
        });
        StandInServer.Route adCommand = new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject answer = data.getAsJsonObject("ad_command").deepCopy();
                answer.addProperty("Result", 0);
                call.json(answer);
            }
        };
        StandInServer.route("m.ads-host.example/ad/get_scxs_ad_command.php", adCommand);
        // the reader asks the same command at another host
        StandInServer.route("m.app.example/ad/get_scxs_ad_command.php", adCommand);
        // and the shelf at a third
        StandInServer.route("m.shelfapp.example/ad/get_scxs_ad_command.php", adCommand);
    }

    /** Keeps the posted JSON body and answers success. */
    static final class Report implements StandInServer.Route {
        private final List<JsonObject> store;

        Report(List<JsonObject> store) {
            this.store = store;
        }

        @Override
        public void serve(StandInServer.Call call) throws IOException {
            synchronized (store) {
                store.add(JsonParser.parseString(call.body).getAsJsonObject());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            call.json(answer);
        }
    }
}
