/*
 * Registers routes on StandInServer that answer from the data object given to register, so lists
 * and app details follow that file's contents. The only state kept between calls is REPORTS, which
 * is locked while each posted body is appended. Icon, screenshot and download links are built from
 * the request's Host header, so the client's follow-up requests reach the image and download
 * routes here. An image's colour comes from the hash of its path, so one URL always gives the same
 * square. Recreation items are served ten per page, starting at page 1.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own ad service (not rebuilt): the recommended apps of books.json's
 * "ad_apps" (ad_list.php, ad_app_info.php), their icons and screenshots as plain coloured squares,
 * their download as a small file, the show and click reports kept (ad_report.php), and the joke and
 * news items of "recreation" in pages (recreation_list.php), each news item a small page here.
 */
public final class AdServer {

    /** The bodies of the ad_report.php posts, in order. */
    public static final List<JsonObject> REPORTS = new ArrayList<JsonObject>();

    static final int PAGE = 10;

    static void register(final JsonObject data) {
        StandInServer.route("/app/ad_list.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                int count = JsonParser.parseString(call.body).getAsJsonObject().get("count").getAsInt();
                JsonArray apps = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("ad_apps")) {
                    if (count == 0 || apps.size() < count) {
                        apps.add(app(call, e.getAsJsonObject()));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                answer.add("apps", apps);
                call.json(answer);
            }
        });
        StandInServer.route("/app/ad_app_info.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                long id = JsonParser.parseString(call.body).getAsJsonObject().get("id").getAsLong();
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 1);
                answer.addProperty("msg", "没有这个应用");
                for (JsonElement e : data.getAsJsonArray("ad_apps")) {
                    JsonObject known = e.getAsJsonObject();
                    if (known.get("id").getAsLong() == id) {
                        JsonObject app = app(call, known);
                        JsonArray shots = new JsonArray();
                        for (int i = 0; i < known.get("shots").getAsInt(); i++) {
                            shots.add(base(call) + "ad_image/shot_" + id + "_" + i + ".png");
                        }
                        app.add("shots", shots);
                        answer.addProperty("code", 0);
                        answer.add("app", app);
                    }
                }
                call.json(answer);
            }
        });
        StandInServer.route("/app/ad_report.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                synchronized (REPORTS) {
                    REPORTS.add(JsonParser.parseString(call.body).getAsJsonObject());
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                call.json(answer);
            }
        });
        StandInServer.route("/app/ad_image/", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
                Graphics g = image.getGraphics();
                g.setColor(new Color(call.rawPath.hashCode() & 0xffffff));
                g.fillRect(0, 0, 32, 32);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                file(call, "image/png", png.toByteArray());
            }
        });
        StandInServer.Route download = new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                file(call, "application/vnd.android.package-archive",
                        ("stand-in package " + call.key).getBytes(StandardCharsets.UTF_8));
            }
        };
        StandInServer.route("/app/ad_download/", download);
        StandInServer.route("s.toutiao.com/", download);
        StandInServer.route("/app/recreation_list.php", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                JsonObject request = JsonParser.parseString(call.body).getAsJsonObject();
                String category = request.get("category").getAsString();
                int page = request.get("page").getAsInt();
                JsonArray all = data.getAsJsonObject("recreation").getAsJsonArray(category);
                JsonArray items = new JsonArray();
                for (int i = (page - 1) * PAGE; i >= 0 && i < all.size() && i < page * PAGE; i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("text", all.get(i).getAsString());
                    item.addProperty("url", base(call) + "recreation/" + category + "/" + i + ".html");
                    items.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                answer.add("items", items);
                answer.addProperty("has_more", page * PAGE < all.size());
                call.json(answer);
            }
        });
        StandInServer.route("/app/recreation/", new StandInServer.Route() {
            @Override
            public void serve(StandInServer.Call call) throws IOException {
                call.reply(200, "<html><body>" + call.rawPath + "</body></html>");
            }
        });
    }

    /** The base URL the client used, so the links it is given come back here. */
    static String base(StandInServer.Call call) {
        return "http://" + call.header("Host") + "/app/";
    }

    static JsonObject app(StandInServer.Call call, JsonObject known) {
        JsonObject app = known.deepCopy();
        app.remove("shots");
        app.addProperty("icon", base(call) + "ad_image/icon_" + known.get("id").getAsString() + ".png");
        app.addProperty("download", base(call) + "ad_download/" + known.get("id").getAsString() + ".apk");
        return app;
    }

    static void file(StandInServer.Call call, String type, byte[] bytes) throws IOException {
        call.setHeader("Content-Type", type);
        call.exchange.sendResponseHeaders(200, bytes.length);
        call.exchange.getResponseBody().write(bytes);
        call.exchange.getResponseBody().close();
    }
}
