package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the bundled ad mediation's servers (reached as a proxy, the hosts the SDK writes out):
 * the banner config adloopconfig, its rations read from the "mads" key of the data file (404 for a
 * publisher it does not know); the own network's ad server, which has no ad; the statistics (/st) and
 * crash report (/bugreport) posts, kept in memory.
 */
public final class MadsServer {

    /** The query of each ad request. */
    public static final List<Map<String, String>> AD_REQUESTS = new ArrayList<Map<String, String>>();
    /** The "data" field of each statistics post. */
    public static final List<JsonObject> STATISTICS = new ArrayList<JsonObject>();
    /** The fields of each crash report. */
    public static final List<Map<String, String>> CRASH_REPORTS = new ArrayList<Map<String, String>>();

    static void register(final JsonObject data) {
        StandInServer.route("adm.sdkvendor.example/adloopconfig", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject configs = data.getAsJsonObject("mads").getAsJsonObject("configs");
                String publisher = call.param("publisher");
                if (publisher == null || !configs.has(publisher)) {
                    call.reply(404, "no config for " + publisher);
                } else {
                    call.json(configs.get(publisher));
                }
            }
        });
        StandInServer.route("adm.adserver.example/ad", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                synchronized (AD_REQUESTS) {
                    AD_REQUESTS.add(new LinkedHashMap<String, String>(call.params));
                }
                call.reply(200, "{\"ctl\": {\"reportbug\": true}, \"ad\": []}");
            }
        });
        StandInServer.route("ads.example/st", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                synchronized (STATISTICS) {
                    STATISTICS.add(JsonParser.parseString(form(call.body).get("data")).getAsJsonObject());
                }
                call.reply(200, "ok");
            }
        });
        StandInServer.route("ads.example/bugreport", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                synchronized (CRASH_REPORTS) {
                    CRASH_REPORTS.add(form(call.body));
                }
                call.reply(200, "ok");
            }
        });
    }

    /** The fields of a url-encoded form body. */
    static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                fields.put(StandInServer.decode(pair.substring(0, i)), StandInServer.decode(pair.substring(i + 1)));
            }
        }
        return fields;
    }
}
