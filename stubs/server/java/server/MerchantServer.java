// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The platform's server, standing in on 127.0.0.1 for the app's tests and runs. The app's
 * ApiClient sends it every request for one of ApiEndpoints' hosts, keeping the path, so each
 * endpoint is found by the path the app builds (release hosts: "/auth/…", "/nws_cms/…",
 * "/nws_user/…", or the plain path of the API host). Every answer is the app's JSON envelope.
 * <p>
 * The state starts from seed.json: the file named by the system property
 * {@value #SEED_PROPERTY}, else stubs/server/seed.json under the working directory or under a
 * parent of the folder this class was loaded from.
 */
public final class MerchantServer {

    static final String SEED_PROPERTY = "merchant.server.seed";

    /** One endpoint: the answer to a call, or null for an HTTP 404. */
    interface Endpoint {
        Map<String, Object> answer(Call call);
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private MerchantServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        StartApi.addTo(endpoints, store);
        AccountApi.addTo(endpoints, store);
        SellerOrderApi.addTo(endpoints, store);
        OrderApi.addTo(endpoints, store);
        AccountMoneyApi.addTo(endpoints, store);
        CouponApi.addTo(endpoints, store);
        GoodsManageApi.addTo(endpoints, store);
        ShopApi.addTo(endpoints, store);
        SettingApi.addTo(endpoints, store);
        MicroApi.addTo(endpoints, store);
        LiveApi.addTo(endpoints, store);
        GoodsApi.addTo(endpoints, store);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "merchant-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 with a fresh state from the seed; port 0 takes a free port. */
    public static MerchantServer start(int port) {
        try {
            Store store = new Store(new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            MerchantServer server = new MerchantServer(http, store);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in failed to start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The SMS code the server last made for the mobile and that is not used yet, or null (a test
     * reads what the user would read on the phone).
     */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.codeOf(mobile);
        }
    }

    /**
     * Issues a token pair for the user, as a log-in does (a test that is not about log-in starts
     * from a signed-in session): access_token, refresh_token, expires_in.
     */
    public Map<String, Object> signIn(String userId) {
        synchronized (store) {
            return store.logIn(store.find("users", "user_id", userId));
        }
    }

    /**
     * A viewer enters the anchor's live room, as the viewer's own app does (a test stands for
     * it): the viewer is then one of the room's viewers.
     */
    public void enterLive(String anchorId, String uid) {
        synchronized (store) {
            LiveApi.enter(store, anchorId, uid);
        }
    }

    /** Starts on the port given (default 0), prints the address, then serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        MerchantServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                byte[] image;
                synchronized (store) {
                    String lower = path.toLowerCase();
                    if (!store.images.containsKey(path) && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
                        // The seed's and the uploads' pictures: plain placeholders, one colour each.
                        store.makeImage(path, 200, 200, 0x406080 + (path.hashCode() & 0x3F3F3F));
                    }
                    image = store.images.get(path);
                }
                if (image != null) {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, image.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(image);
                    }
                } else {
                    send(exchange, 404, "text/plain", "no endpoint " + path);
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            Map<String, String> files = new LinkedHashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            } else if (type != null && type.startsWith("application/json") && !body.trim().isEmpty()) {
                Object json = Json.parse(body);
                if (json instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                        params.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
                    }
                }
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            Map<String, Object> answer;
            synchronized (store) {
                try {
                    answer = endpoint.answer(new Call(path, params, bearer, files));
                } catch (Call.Refused refused) {
                    answer = refused.answer;
                }
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found");
            } else {
                send(exchange, 200, "application/json; charset=utf-8", Json.write(answer));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * Reads a multipart body: text parts go to params, file parts to files (part name -> the
     * file's name, as the app sends it).
     */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> params, Map<String, String> files) {
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                files.put(name, fileName);
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Path seedFile() {
        String named = System.getProperty(SEED_PROPERTY);
        if (named != null && !named.isEmpty()) {
            return Paths.get(named);
        }
        Path relative = Paths.get("stubs", "server", "seed.json");
        if (Files.isRegularFile(relative)) {
            return relative;
        }
        try {
            Path dir = Paths.get(MerchantServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParent()) {
                if (Files.isRegularFile(dir.resolve(relative))) {
                    return dir.resolve(relative);
                }
            }
        } catch (Exception ignored) {
            // no code source to start from
        }
        throw new IllegalStateException("seed.json not found; set -D" + SEED_PROPERTY);
    }
}
