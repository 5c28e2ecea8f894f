package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend replacement for the app's hosts: a small HTTP server on 127.0.0.1 that answers the REST
 * API under /api/, the media downloads under /media/, the chat hub under /signalr and the sign-in
 * page under /login/. Its data lives in memory, seeded from the JSON files in backend/ on the class
 * path (stubs/server/data), and every answer is computed from that data and from what clients sent.
 * The app is pointed at it with the system property app7548.server (see ServerHosts).
 */
public final class Backend {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A request as a route sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        final HttpExchange exchange;
        byte[] body;
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] answer = new byte[0];

        Call(HttpExchange exchange, String path) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name) {
            return Integer.parseInt(params.get(name));
        }

        /** A query parameter, or null. */
        public String query(String name) {
            String raw = exchange.getRequestURI().getRawQuery();
            return raw == null ? null : decodeForm(raw).get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public byte[] bytes() {
            return body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonElement json() {
            return new JsonParser().parse(text());
        }

        public Map<String, String> form() {
            return decodeForm(text());
        }

        /** The appId header the app sends with every API call. */
        public int appId() {
            String id = header("appId");
            return id == null ? 0 : Integer.parseInt(id);
        }

        /** The access token of the Authorization header, or of the query (the chat hub's bearer_token), or null. */
        public String token() {
            String auth = header("Authorization");
            return auth != null && auth.toLowerCase().startsWith("bearer ") ? auth.substring(7).trim() : query("bearer_token");
        }

        public void json(Object value) {
            answer = (value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value))
                    .getBytes(StandardCharsets.UTF_8);
        }

        /** An error answer in the form ServerErrorModel reads. */
        public void error(int status, String message) {
            this.status = status;
            JsonObject error = new JsonObject();
            error.addProperty("message", message);
            json(error);
        }

        public void bytes(String contentType, byte[] data) {
            this.contentType = contentType;
            this.answer = data;
        }
    }

    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
        }
    }

    private final List<Route> routes = new ArrayList<>();
    /** The calls answered so far, oldest first, as "POST api/AlbumFiles/Like": tests wait for them. */
    public final List<String> answered = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private final int port;
    /** The areas of the backend; each registers its routes and keeps its own data. */
    public final Apps apps;
    public final Media media;
    public final Accounts accounts;
    public final Shop shop;
    public final Chat chat;
    public final Gallery gallery;
    public final Booking booking;
    public final Events events;
    public final Profiles profiles;
    public final Feed feed;
    public final About about;
    public final Store store;
    public final Push push;

    private Backend(int port) throws IOException {
        server = open(port);
        this.port = server.getAddress().getPort();
        apps = new Apps(this);
        media = new Media(this);
        accounts = new Accounts(this);
        shop = new Shop(this);
        chat = new Chat(this);
        gallery = new Gallery(this);
        booking = new Booking(this);
        events = new Events(this);
        profiles = new Profiles(this);
        feed = new Feed(this);
        about = new About(this);
        store = new Store(this);
        push = new Push(this);
        server.start();
    }

    private HttpServer open(int port) throws IOException {
        HttpServer opened = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        opened.setExecutor(Executors.newCachedThreadPool());
        opened.createContext("/", this::dispatch);
        return opened;
    }

    /** Takes the server off the network (connections are refused) until up(); its data stays. */
    public synchronized void down() {
        server.stop(0);
    }

    /** Brings the server back on its port after down(). */
    public synchronized void up() throws IOException {
        server = open(port);
        server.start();
    }

    /** Starts a backend on the given port (0 picks a free one). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a route; the template is a path such as "api/Feed/{id}/Likes". */
    public void on(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
        Call call = new Call(exchange, URLDecoder.decode(path, "UTF-8"));
        try (InputStream in = exchange.getRequestBody()) {
            call.body = readAll(in);
        }
        Route found = null;
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(call.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (route.method.equalsIgnoreCase(call.method)) {
                for (int i = 0; i < route.names.size(); i++) {
                    call.params.put(route.names.get(i), m.group(i + 1));
                }
                found = route;
                break;
            }
        }
        try {
            String block = call.path.startsWith("api/") ? apps.blockOf(call.appId()) : null;
            if (block != null) {
                call.error(400, block);
            } else if (found == null) {
                call.error(pathKnown ? 405 : 404, "NOT_FOUND");
            } else {
                synchronized (this) {
                    found.handler.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            call.error(500, "ERROR_AN_INTERNAL_SERVER_ERROR");
        }
        exchange.getResponseHeaders().set("Content-Type", call.contentType);
        exchange.sendResponseHeaders(call.status, call.answer.length == 0 ? -1 : call.answer.length);
        if (call.answer.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(call.answer);
            }
        }
        exchange.close();
        answered.add(call.method + " " + call.path);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return out;
    }

    /** Reads a seed file from backend/ on the class path. */
    static JsonElement seed(String name) {
        InputStream in = Backend.class.getResourceAsStream("/backend/" + name);
        if (in == null) {
            throw new IllegalStateException("missing seed file backend/" + name);
        }
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** Runs the backend until the process is stopped: java backend.Backend [port]. */
    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("backend: listening on " + backend.url());
        Thread.currentThread().join();
    }
}
