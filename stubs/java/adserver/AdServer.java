/*
 * Runs an HTTPS server on the loopback interface, port 443, that answers ad impression requests
 * from inventory.json, serves the js client as Base64 in JSON and mp4 files from the same folder,
 * and answers any other path with 200 "ok". start loads keystore.p12, binds the port (or leaves an
 * existing listener there in place), and sends every request through handle, which adds a "METHOD
 * path" line to the shared HITS list for every path except the one that reads HITS back. An
 * impression picks the inventory entry by adContainerToken: no entry gives 204, an entry with a
 * status gives that error, and otherwise the entry is filled with ids and event urls built from
 * the token and the current hit count. recorded and hits read that list back over HTTPS, so
 * callers in any class loader see the list of the server that is listening.
 */
package adserver;

// Stand-in for the ad server (adserver.example, sdk.example); an ad service is not rebuilt. It serves
// ads from stubs/inventory.json, the js client, event urls and a placeholder video, and records each hit.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AdServer {
    private static final String BASE = "https://adserver.example";
    private static final String EVENTS = BASE + "/Event/";
    private static final String HITS_PATH = "/stand-in/hits";
    private static final Path DIR = Paths.get(System.getProperty("adserver.dir", "stubs"));
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final List<String> HITS = Collections.synchronizedList(new ArrayList<String>());
    private static boolean started;

    private AdServer() {}

    /** Runs the stand-in alone (for the example) until it is killed. */
    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /**
     * Starts the stand-in on 127.0.0.1:443 once. A later call, or one from another class loader
     * (each Robolectric sandbox loads this class anew) or process, finds the port taken and keeps
     * the stand-in already running there.
     */
    public static synchronized void start() throws Exception {
        if (started) return;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("keystore.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create();
        try {
            server.bind(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            if (!String.valueOf(e.getMessage()).contains("in use")) throw e;
            System.out.println("[adserver] 127.0.0.1:443 in use: keeping the stand-in running there");
            started = true;
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                error(ex, 500, String.valueOf(e));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        started = true;
        System.out.println("[adserver] listening on 127.0.0.1:443 for adserver.example and sdk.example");
    }

    /**
     * Every hit so far, in order: "METHOD path", then the ad container token for an impression or
     * the request body for others. Asked of the running stand-in, whichever loader started it.
     */
    public static List<String> recorded() {
        try (InputStream in = new URL(BASE + HITS_PATH).openStream()) {
            String all = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return all.isEmpty() ? new ArrayList<String>() : Arrays.asList(all.split("\n"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The number of recorded hits that contain pathPart (e.g. "/Event/banner/view/"). */
    public static int hits(String pathPart) {
        int count = 0;
        for (String hit : recorded()) {
            if (hit.contains(pathPart)) count++;
        }
        return count;
    }

    private static void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals(HITS_PATH)) {
            synchronized (HITS) {
                send(ex, 200, "text/plain", String.join("\n", HITS));
            }
        } else if (path.equals("/AdServer/v1.0/Impression/")) {
            impression(ex, body);
        } else if (path.equals("/jsclient.json")) {
            record(ex, "");
            String page = Base64.getEncoder().encodeToString(Files.readAllBytes(DIR.resolve("jsclient.html")));
            send(ex, 200, "application/json",
                    new JSONObject().put("UpdateInterval", 3600000L).put("JsClient", page).toString());
        } else if (path.startsWith("/media/")) {
            record(ex, "");
            String name = path.substring("/media/".length());
            Path file = DIR.resolve(name);
            if (name.matches("[\\w-]+\\.mp4") && Files.isRegularFile(file)) {
                send(ex, 200, "video/mp4", Files.readAllBytes(file));
            } else {
                error(ex, 404, "No such media: " + name);
            }
        } else {
            // Event urls (and any other): 200, recorded with what was posted.
            record(ex, body.isEmpty() ? "" : " " + body.replace('\n', ' '));
            send(ex, 200, "text/plain", "ok");
        }
    }

    // Picks the ad by the request's adContainerToken and fills in its ids and urls.
    private static void impression(HttpExchange ex, String body) throws Exception {
        String token;
        try {
            token = new JSONObject(body).getString("adContainerToken");
        } catch (JSONException e) {
            record(ex, "");
            error(ex, 400, "Cannot read the request: " + e.getMessage());
            return;
        }
        record(ex, " " + token);
        JSONObject data = new JSONObject(new String(
                Files.readAllBytes(DIR.resolve("inventory.json")), StandardCharsets.UTF_8)).optJSONObject(token);
        if (data == null) {
            send(ex, 204, null, "");
            return;
        }
        if (data.has("status")) {
            error(ex, data.getInt("status"), "Stand-in error for ad container " + token);
            return;
        }
        String id = token + "-" + HITS.size();
        data.put("impressionId", id).put("impressionUrl", EVENTS + "impression/" + id);
        data.put("target", new JSONObject()
                .put("app", new JSONObject().put("url", "example-advertiser://ad/" + token)
                        .put("packageName", "example.advertiser"))
                .put("markets", new JSONArray().put(new JSONObject()
                        .put("url", "market://details?id=example.advertiser")
                        .put("packageName", "com.android.vending")))
                .put("fallbackUrl", BASE + "/landing/" + token));
        JSONObject banner = data.getJSONObject("banner");
        for (String event : new String[] {"click", "view", "close"}) {
            banner.put(event + "Url", EVENTS + "banner/" + event + "/" + id);
        }
        JSONObject video = data.optJSONObject("video");
        if (video != null) {
            video.put("videoUrl", BASE + "/media/" + video.remove("file"));
            video.put("thumbnailUrl", BASE + "/media/thumbnail.png");
            for (String event : new String[] {"click", "tracking", "start", "view", "close", "complete"}) {
                video.put(event + "Url", EVENTS + "video/" + event + "/" + id);
            }
        }
        send(ex, 200, "application/json", new JSONObject().put("status", 200).put("data", data).toString());
    }

    private static void record(HttpExchange ex, String extra) {
        String hit = ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + extra;
        HITS.add(hit);
        System.out.println("[adserver] " + hit);
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        send(ex, status, "application/json",
                "{\"status\":" + status + ",\"message\":" + JSONObject.quote(message) + "}");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
