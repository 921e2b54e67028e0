// Stand-in for the news/TV site's API, which can't be had here; serves answers computed from a data file.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves api.news.example, api.newsportal.example and api.newsapp.example alike.
 * Clients reach it as an HTTP proxy, so the host of a request is ignored.
 */
public class ApiServer {
    static final String API = "http://api.news.example";
    static final String SITE = "http://news.example";
    static final int PAGE_SIZE = 4;

    private final JSONObject data;
    private final List<JSONObject> posts = new ArrayList<>(); // newest (highest id) first
    private final Random random = new Random();
    private HttpServer server;

    public ApiServer(Path dataFile) throws IOException {
        try {
            data = new JSONObject(Files.readString(dataFile, StandardCharsets.UTF_8));
            JSONArray all = data.getJSONArray("posts");
            for (int i = 0; i < all.length(); i++) {
                posts.add(all.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        posts.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("id")).reversed());
    }

    /** Starts on 127.0.0.1 at an ephemeral port. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            if (query == null) {
                query = "";
            }
            try {
                route(ex, path, query);
            } catch (JSONException | RuntimeException e) {
                send(ex, 500, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void route(HttpExchange ex, String path, String query) throws IOException, JSONException {
        String[] args = query.split("&", -1);
        switch (path) {
            case "/android-v70.php": json(ex, tiles()); return;
            case "/recorded.php": json(ex, shows()); return;
            case "/recordings.php": json(ex, recordings(args[0])); return;
            case "/live.php": json(ex, media(data.getJSONArray("live"))); return;
            case "/lajme/categories.php": json(ex, categories()); return;
            case "/lajme/all_posts.php": json(ex, postList(page(posts, arg(args, 0)))); return;
            case "/lajme/category.php": json(ex, postList(page(inCategory(args[0]), arg(args, 1)))); return;
            case "/lajme/post.php": json(ex, postDetail(findPost(args[0]))); return;
            case "/lajme/random.php":
                json(ex, postDetail(posts.isEmpty() ? null : posts.get(random.nextInt(posts.size()))));
                return;
            case "/lajme/search.php": json(ex, search(query)); return;
            default: break;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
            send(ex, 200, "image/png", png(path.hashCode()));
        } else if (lower.endsWith(".m3u8")) {
            send(ex, 200, "application/vnd.apple.mpegurl", playlist().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- answers ----

    private JSONArray tiles() throws JSONException {
        JSONArray in = data.getJSONArray("tiles");
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject t = in.getJSONObject(i);
            out.put(new JSONObject()
                    .put("header", orNull(t, "header"))
                    .put("title", t.getString("title"))
                    .put("type", t.getString("type"))
                    .put("icon", t.getString("icon"))
                    .put("link", orNull(t, "link")));
        }
        return out;
    }

    private JSONArray shows() throws JSONException {
        JSONArray in = data.getJSONArray("shows");
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject s = in.getJSONObject(i);
            out.put(new JSONObject()
                    .put("title", s.getString("title"))
                    .put("info", s.getString("info"))
                    .put("img", s.getString("img"))
                    .put("reclink", API + "/recordings.php?" + (i + 1)));
        }
        return out;
    }

    // Show numbers start at 1; an unknown one gives [].
    private JSONArray recordings(String show) throws JSONException {
        JSONArray shows = data.getJSONArray("shows");
        int n = number(show);
        if (n < 1 || n > shows.length()) {
            return new JSONArray();
        }
        return media(shows.getJSONObject(n - 1).getJSONArray("recordings"));
    }

    private JSONArray media(JSONArray in) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject m = in.getJSONObject(i);
            out.put(new JSONObject()
                    .put("title", m.getString("title"))
                    .put("img", m.getString("img"))
                    .put("info", m.getString("info"))
                    .put("link", m.getString("link")));
        }
        return out;
    }

    private JSONArray categories() throws JSONException {
        JSONArray in = data.getJSONArray("categories");
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject c = in.getJSONObject(i);
            int id = c.getInt("id");
            out.put(new JSONObject()
                    .put("id", String.valueOf(id))
                    .put("name", c.getString("name"))
                    .put("featured_image_src", orNull(c, "picture"))
                    .put("link", SITE + "/lajme/kategoria/" + id)
                    .put("count", inCategory(String.valueOf(id)).size()));
        }
        return out;
    }

    private JSONArray postList(List<JSONObject> page) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : page) {
            out.put(new JSONObject()
                    .put("id", String.valueOf(p.getInt("id")))
                    .put("link", link(p))
                    .put("featured_image_src", orNull(p, "picture"))
                    .put("title", rendered(p.getString("title"))));
        }
        return out;
    }

    // One post in a list, or [] when there is none.
    private JSONArray postDetail(JSONObject p) throws JSONException {
        JSONArray out = new JSONArray();
        if (p == null) {
            return out;
        }
        out.put(new JSONObject()
                .put("id", String.valueOf(p.getInt("id")))
                .put("link", link(p))
                .put("title", rendered(p.getString("title")))
                .put("content", rendered(p.getString("content")))
                .put("featured_image_src", orNull(p, "picture"))
                .put("videoplayer", p.isNull("video") ? "" : p.getString("video")));
        return out;
    }

    // Query is "Q&P"; Q is percent-encoded, so the last '&' splits it.
    private JSONArray search(String query) throws JSONException {
        int amp = query.lastIndexOf('&');
        String q = decode(amp < 0 ? query : query.substring(0, amp)).toLowerCase(Locale.ROOT);
        String pageArg = amp < 0 ? "1" : query.substring(amp + 1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : posts) {
            if (p.getString("title").toLowerCase(Locale.ROOT).contains(q)) {
                found.add(p);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : page(found, pageArg)) {
            out.put(new JSONObject()
                    .put("id", String.valueOf(p.getInt("id")))
                    .put("title", rendered(p.getString("title")))
                    .put("link", link(p)));
        }
        return out;
    }

    // ---- helpers ----

    private List<JSONObject> inCategory(String category) {
        int c = number(category);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : posts) {
            if (p.optInt("category", -1) == c) {
                out.add(p);
            }
        }
        return out;
    }

    private JSONObject findPost(String id) {
        int n = number(id);
        for (JSONObject p : posts) {
            if (p.optInt("id", -1) == n) {
                return p;
            }
        }
        return null;
    }

    // Page p (from 1) of a list; a bad or past-the-end page is empty.
    private static List<JSONObject> page(List<JSONObject> all, String p) {
        long n = number(p);
        long from = (n - 1) * PAGE_SIZE;
        if (n < 1 || from >= all.size()) {
            return List.of();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + PAGE_SIZE));
    }

    // A missing argument counts as page 1.
    private static String arg(String[] args, int i) {
        return i < args.length && !args[i].isEmpty() ? args[i] : "1";
    }

    // The number in s, or -1 when s is not a number.
    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String link(JSONObject p) throws JSONException {
        return SITE + "/lajme/" + p.getInt("id");
    }

    private static JSONObject rendered(String s) throws JSONException {
        return new JSONObject().put("rendered", s);
    }

    // org.json drops keys put with Java null, so use JSONObject.NULL.
    private static Object orNull(JSONObject o, String key) throws JSONException {
        return o.isNull(key) ? JSONObject.NULL : o.getString(key);
    }

    // Decodes %XX as UTF-8 bytes; '+' stays '+'.
    static String decode(String s) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                bytes.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else {
                bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    // A 16x16 PNG of one colour, picked from the seed.
    private static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = (seed & 0xffffff) | 0x404040;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String playlist() {
        return "#EXTM3U\n"
                + "#EXT-X-VERSION:3\n"
                + "#EXT-X-TARGETDURATION:10\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXTINF:10.0,\n"
                + "segment0.ts\n"
                + "#EXTINF:10.0,\n"
                + "segment1.ts\n"
                + "#EXT-X-ENDLIST\n";
    }

    private static void json(HttpExchange ex, JSONArray body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
