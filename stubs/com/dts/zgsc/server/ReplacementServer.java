// Replacement server: stands in for the app's news backend, its weather/geocoding/city services and the
// account SDK's sign-in service, on this machine (https 443, http 80, live-chat WebSocket 7081). The
// build's settings (src/build/local-tls.sh) point every host name the code calls here. Data: plain
// files in stubs/server-data; what users post is kept for the run; every answer is computed from the
// request and that data.
package com.dts.zgsc.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ReplacementServer {

    /**
     * One request as the handlers see it: host without port, path without leading slash, query and
     * form fields, header names in lower case, and the file parts of a multipart body.
     */
    public static class Req {
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public Req(String host, String path, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.params = params;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer sent as it is, with its own content type (web pages, images, cipher text). */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public Raw(String type, String body) {
            this(type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    final File dataDir;
    final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
    /** Everything the app sent, newest last: tests and the start command read it. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    final Map<String, List<Map<String, Object>>> posted = new ConcurrentHashMap<>();
    private HttpsServer https;
    private HttpServer http;
    private MockWebServer ws;
    /** The open live-chat sockets with the room (businessid) each joined. */
    private final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();

    public ReplacementServer(File dataDir) {
        this.dataDir = dataDir;
        NewsRoutes.register(this);
        UserRoutes.register(this);
        AuthRoutes.register(this);
        ThirdPartyRoutes.register(this);
        DeptRoutes.register(this);
        EsscRoutes.register(this);
    }

    public void route(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    /** The data file NAME.json of stubs/server-data, as a list of objects. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        try {
            String json = new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()),
                    StandardCharsets.UTF_8);
            List<Map<String, Object>> rows = GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
            return (List<Map<String, Object>>) whole(rows);
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + name, e);
        }
    }

    /** Gson reads every JSON number as a double: whole ones become longs again, so 101 stays 101. */
    @SuppressWarnings("unchecked")
    static Object whole(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return ((Double) o).longValue();
        if (o instanceof Map) ((Map<String, Object>) o).replaceAll((k, v) -> whole(v));
        if (o instanceof List) ((List<Object>) o).replaceAll(ReplacementServer::whole);
        return o;
    }

    /** What users posted under KEY for this run (comments, likes, favourites, history, feedback, ...). */
    public List<Map<String, Object>> posted(String key) {
        return posted.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
    }

    /** The app's usual envelope {breturn, ireturn, errorinfo, object}. */
    public static Map<String, Object> ok(Object object) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("breturn", true);
        m.put("ireturn", 0);
        m.put("errorinfo", "");
        m.put("object", object);
        return m;
    }

    public static Map<String, Object> fail(int code, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("breturn", false);
        m.put("ireturn", code);
        m.put("errorinfo", info);
        m.put("object", null);
        return m;
    }

    /**
     * Answers one request: the route of its path, else the route "PREFIX/*" of its longest prefix,
     * else the web page stubs/server-data/pages/PATH (index.html for the bare host), else null
     * (404). Public so tests can call it directly.
     */
    public Object answer(Req req) {
        Function<Req, Object> h = routes.get(req.path);
        for (String p = req.path; h == null && p.contains("/"); ) {
            p = p.substring(0, p.lastIndexOf('/'));
            h = routes.get(p + "/*");
        }
        if (h != null) return h.apply(req);
        File page = new File(new File(dataDir, "pages"), req.path.isEmpty() ? "index.html" : req.path);
        if (!req.path.contains("..") && page.isFile()) {
            try {
                return new Raw("text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String raw = ex.getRequestURI().getRawPath();
            String path = raw.replaceAll("^/+", "").replaceAll("/+$", "").replace("%20", " ");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Req req = new Req(host == null ? "" : host.replaceAll(":\\d+$", ""), path, params);
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll("^.*boundary=\"?([^\";]+)\"?.*$", "$1"), req);
            }
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                req.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            received.add(ex.getRequestMethod() + " " + host + "/" + path + " " + params
                    + (req.files.isEmpty() ? "" : " files " + req.files.keySet()));
            Object answer = answer(req);
            byte[] out;
            int status = 200;
            String contentType = "application/json; charset=utf-8";
            if (answer == null) {
                status = 404;
                out = GSON.toJson(fail(404, "no such path: " + path)).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof Raw) {
                out = ((Raw) answer).body;
                contentType = ((Raw) answer).type;
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=utf-8";
            } else {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().add("Content-Type", contentType);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** The parts of a multipart body: text parts go to the fields, file parts to req.files. */
    static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delimiter = "--" + boundary;
        for (int at = text.indexOf(delimiter); at >= 0; ) {
            int start = at + delimiter.length();
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0 || text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (headEnd < 0 || headEnd > next) break;
            String head = text.substring(start, headEnd);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            if (head.contains("filename=")) {
                req.files.put(name, value);
            } else {
                req.params.put(name, new String(value, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Sends a live-chat message (the JSON the live screens read) to every open WebSocket. */
    public void broadcast(String json) {
        for (WebSocket s : sockets.keySet()) s.send(json);
    }

    /** Sends a live-chat message to the sockets of one room (the live news id). */
    public void broadcast(String room, String json) {
        sockets.forEach((s, r) -> {
            if (r.equals(room)) s.send(json);
        });
    }

    public ReplacementServer start(String keystore) throws Exception {
        InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ssl.createSSLEngine(); // initialise the JDK's TLS before Robolectric puts Conscrypt first
        https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
        http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
        http.createContext("/", this::handle);
        http.start();
        ws = new MockWebServer();
        ws.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add("WS " + request.getPath());
                String room = request.getRequestUrl() == null ? "" : String.valueOf(request.getRequestUrl().queryParameter("businessid"));
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket s, okhttp3.Response response) {
                        sockets.put(s, room);
                    }

                    @Override
                    public void onMessage(WebSocket s, String text) {
                        broadcast(room, text);
                    }

                    @Override
                    public void onClosing(WebSocket s, int code, String reason) {
                        sockets.remove(s);
                        s.close(1000, null);
                    }

                    @Override
                    public void onFailure(WebSocket s, Throwable t, okhttp3.Response response) {
                        sockets.remove(s);
                    }
                });
            }
        });
        ws.start(lo, 7081);
        return this;
    }

    public void stop() throws IOException {
        https.stop(0);
        http.stop(0);
        ws.shutdown();
    }

    /** Waits until a server (this one or another process) answers on the three ports. */
    public static void awaitPorts(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (int port : new int[] {443, 80, 7081}) {
            while (true) {
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress("127.0.0.1", port), 500);
                    break;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end) throw new IllegalStateException("no server on " + port);
                    Thread.sleep(100);
                }
            }
        }
    }

    /** usage: ReplacementServer [data-dir] [keystore] */
    public static void main(String[] args) throws Exception {
        ReplacementServer s = new ReplacementServer(new File(args.length > 0 ? args[0] : "stubs/server-data"))
                .start(args.length > 1 ? args[1] : "target/local-tls/server.p12");
        System.out.println("replacement server up: https 443, http 80, ws 7081");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                s.stop();
            } catch (IOException e) {
                // exiting anyway
            }
        }));
        Thread.currentThread().join();
    }
}
