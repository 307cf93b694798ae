package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers this machine cannot reach (PLAN.md decision 5): one JDK HTTP server that
 * answers every request by host and path. Requests to localhost are routed by path; requests that
 * reach it as a proxy (http.proxyHost/http.proxyPort, absolute URIs such as http://m.ads-host.example/...)
 * are routed by host + path. Answers are computed per request from stubs/books.json and an in-memory store.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer
 * (port: the first argument, else the standin.port property, else PORT).
 */
public class StandInServer {

    /** The port config.properties names. */
    public static final int PORT = 17171;

    /** One request: what the handlers read, and the answer they give. */
    public interface Route {
        void serve(Call call) throws IOException;
    }

    private static final Map<String, Route> ROUTES = new LinkedHashMap<String, Route>();
    private static HttpServer server;
    private static JsonObject data;

    /**
     * Adds a handler for a path prefix ("/mixed/") or a host + path prefix ("m.ads-host.example/ad/").
     * The longest matching prefix answers.
     */
    public static synchronized void route(String prefix, Route route) {
        ROUTES.put(prefix, route);
    }

    /** The data file (stubs/books.json, or the file the standin.data property names). */
    public static synchronized JsonObject data() throws IOException {
        if (data == null) {
            String path = System.getProperty("standin.data", "stubs/books.json");
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
        return data;
    }

    /**
     * Starts the server once (per class loader) and gives its port; 0 takes a free port. Tests start it on a
     * free port and reach it as the JVM's proxy (see proxyTo), so runs on one machine never share a server.
     * Each call gives the club stand-in its posts afresh, so test classes sharing the JVM do not share them.
     */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            BookSources.register(data());
            AppServer.register(data());
            MadsServer.register(data());
            ReaderServer.register(data());
            AccountServer.register(data());
            AdServer.register(data());
            ListsServer.register(data());
            DetailServer.register(data());
            StoreServer.register(data());
            ClubServer.register(data());
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new Dispatch());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        ClubServer.seed();
        return server.getAddress().getPort();
    }

    /** Sends this JVM's HTTP through the stand-in on that port, localhost URLs included. */
    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", PORT);
        port = start(port);
        System.out.println("stand-in listening on http://localhost:" + port
                + " (as a proxy too: -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + port + ")");
    }

    private static final class Dispatch implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Call call = new Call(exchange);
            if (call.fault("drop")) {
                // no answer at all: the server closes the connection under the client
                throw new IOException("stand-in drops " + call.key);
            }
            try {
                Route route = null;
                int best = -1;
                for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
                    if (call.key.startsWith(e.getKey()) && e.getKey().length() > best) {
                        route = e.getValue();
                        best = e.getKey().length();
                    }
                }
                if (call.fault("malformed")) {
                    call.reply(200, "{\"broken\": [");
                } else if (route == null) {
                    call.reply(404, "no route for " + call.key);
                } else {
                    route.serve(call);
                }
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        }
    }

    /** A request as the handlers see it, and its answer. */
    public static final class Call {
        public final HttpExchange exchange;
        public final String method;
        /** host + path for proxied requests, the path for local ones */
        public final String key;
        /** the path (raw, still percent-encoded) after the route's prefix is up to the handler */
        public final String rawPath;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final String body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String host = exchange.getRequestURI().getHost();
            rawPath = exchange.getRequestURI().getRawPath();
            key = host == null || host.equals("localhost") || host.equals("127.0.0.1") ? rawPath : host + rawPath;
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int i = pair.indexOf('=');
                    params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
                }
            }
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            body = out.toString("UTF-8");
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return def;
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** True when the request names one of the data file's fault words of this kind. */
        boolean fault(String kind) throws IOException {
            JsonObject faults = data().getAsJsonObject("faults");
            if (faults == null || !faults.has(kind)) {
                return false;
            }
            String text = decode(exchange.getRequestURI().toString()) + body;
            for (JsonElement word : faults.getAsJsonArray(kind)) {
                if (text.contains(word.getAsString())) {
                    return true;
                }
            }
            return false;
        }

        public void setHeader(String name, String value) {
            exchange.getResponseHeaders().set(name, value);
        }

        public void reply(int status, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
                setHeader("Content-Type", text.startsWith("<") ? "text/html; charset=utf-8"
                        : "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        }

        public void json(JsonElement json) throws IOException {
            reply(200, json.toString());
        }

        /** 304 when the client's If-None-Match is the current ETag, else the body with that ETag. */
        public void tagged(JsonElement json) throws IOException {
            String text = json.toString();
            String eTag = "\"" + Integer.toHexString(text.hashCode()) + "\"";
            setHeader("ETag", eTag);
            if (eTag.equals(header("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
                return;
            }
            reply(200, text);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
