/*
 * Stand-in for the company's server (mobilelistener.aspx), which can't be had here. It answers on every host the
 * app names (stubs/hosts points them at this machine), over http on port 80 and https on port 443 (certificate in
 * stubs/stub-server.p12, trusted through stubs/stub-trust.p12). Each request names a `method` number; the
 * answer is computed from the seed data in stubs/data (see Store) and what the app uploaded before, as JSON
 * {"Data":[{...}]} with Status and Response in each row. The method table is in the *Methods classes.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class StubServer {

    /** One request: the host it was sent to and its parameters (query and form body), names in any case. */
    public static final class Req {
        public final String host;
        public final String path;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Req(String host, String path) {
            this.host = host;
            this.path = path;
        }

        /** The parameter's value, "" when it wasn't sent. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** A server method: the rows of its answer, a whole JSON object (Map), or raw bytes (byte[]). */
    public interface Method {
        Object answer(Req req) throws Exception;
    }

    private static StubServer running;

    private final Map<String, List<Method>> methods = new HashMap<>();
    private final Map<String, Method> paths = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Store store;
    /** The app's requests that came over plain http (port 80), as "host?query". */
    public final List<String> cleartextRequests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(Path base) throws IOException {
        store = new Store(base.resolve("data"));
        AccountMethods.register(this);
        SettingsMethods.register(this);
        ReadingMethods.register(this);
        BillingMethods.register(this);
        DeliveryMethods.register(this);
        ListMethods.register(this);
        AttendanceMethods.register(this);
    }

    /** Starts the stand-in once per JVM on ports 80 and 443; later calls return the running one. */
    public static synchronized StubServer start() throws Exception {
        if (running != null) {
            return running;
        }
        Path base = Path.of(System.getProperty("stubs.dir", "stubs"));
        StubServer server = new StubServer(base);
        InetAddress local = InetAddress.getByName(System.getProperty("stubs.address", "127.0.0.1"));

        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(base.resolve("stub-server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", server::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();

        running = server;
        return server;
    }

    /**
     * Registers a handler of a method number. Where two parts of the server share a number, each handler
     * answers null for the requests (hosts, parameters) that aren't its own, and the next one is asked.
     */
    public void on(String method, Method handler) {
        methods.computeIfAbsent(method, k -> new ArrayList<>()).add(handler);
    }

    /** Registers a handler for every request whose path starts with the prefix (e.g. served photos). */
    public void onPath(String prefix, Method handler) {
        paths.put(prefix, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            Req req = new Req(host, exchange.getRequestURI().getPath());
            parse(exchange.getRequestURI().getRawQuery(), req.params);
            if (!(exchange instanceof HttpsExchange) && req.path.equalsIgnoreCase("/mobilelistener.aspx")) {
                cleartextRequests.add(host + "?" + exchange.getRequestURI().getRawQuery());
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                parse(new String(body, StandardCharsets.UTF_8), req.params);
            }
            Object answer = dispatch(req);
            if (answer instanceof byte[]) {
                send(exchange, 200, "image/jpeg", (byte[]) answer);
            } else if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                Object json = answer instanceof List ? Map.of("Data", answer) : answer;
                send(exchange, 200, "application/json", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object dispatch(Req req) throws Exception {
        for (Map.Entry<String, Method> p : paths.entrySet()) {
            if (req.path.startsWith(p.getKey())) {
                return p.getValue().answer(req);
            }
        }
        if (!req.path.equalsIgnoreCase("/mobilelistener.aspx")) {
            return null;
        }
        synchronized (store) {
            for (Method method : methods.getOrDefault(req.get("method").trim(), List.of())) {
                Object answer = method.answer(req);
                if (answer != null) {
                    return answer;
                }
            }
        }
        return List.of(row("0", "Unknown method " + req.get("method")));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!name.isEmpty()) {
                into.put(name, value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** One answer row: Status and Response, then name/value pairs. */
    public static Map<String, Object> row(String status, String response, Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Status", status);
        row.put("Response", response);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            row.put(String.valueOf(pairs[i]), pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]));
        }
        return row;
    }

    /** Rows of a list answer with Status "1", or one row saying nothing was found. */
    public static List<Map<String, Object>> listOrNone(List<Map<String, Object>> rows, String none) {
        if (rows.isEmpty()) {
            List<Map<String, Object>> empty = new ArrayList<>();
            empty.add(row("0", none));
            return empty;
        }
        for (Map<String, Object> r : rows) {
            r.putIfAbsent("Status", "1");
            r.putIfAbsent("Response", "Success");
        }
        return rows;
    }
}
