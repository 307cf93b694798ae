package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app server's operations of the book detail area (path /app/): chapter error
 * reports are kept in memory.
 */
public final class DetailServer {

    /** The bodies of the user_report_book_issue.php posts, in order. */
    public static final List<JsonObject> ISSUE_REPORTS = new ArrayList<JsonObject>();

    static void register(final JsonObject data) {
        StandInServer.route("/app/user_report_book_issue.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject report = JsonParser.parseString(call.body).getAsJsonObject();
                synchronized (ISSUE_REPORTS) {
                    ISSUE_REPORTS.add(report);
                }
                call.json(code(0));
            }
        });
    }

    static JsonObject code(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }
}
