/*
 * Stand-in for LRCLIB (lrclib.net), which can't be reached here. A plain HTTP server on 127.0.0.1
 * answering the search the app makes, GET /api/search with track_name and artist_name, or q (free
 * text), from the songs' lyrics it holds: a run or test adds them (add), starts it
 * (new LyricsServer(0)) and sets the app's lyrics base URL setting (AppComponent.lyricsBaseUrl)
 * to its url(). Names match case-insensitively: a track or artist name matches a held one that
 * contains it; every word of q must appear in the held track and artist names.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LyricsServer implements AutoCloseable {
    private final HttpServer server;
    private final List<Map<String, Object>> records = new ArrayList<>();

    public LyricsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/search", this::search);
        server.start();
    }

    /** Holds one song's lyrics; plain or synced may be null. Duration in seconds. */
    public synchronized void add(String trackName, String artistName, double duration, String plainLyrics, String syncedLyrics) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", records.size() + 1);
        r.put("trackName", trackName);
        r.put("artistName", artistName);
        r.put("duration", duration);
        r.put("plainLyrics", plainLyrics);
        r.put("syncedLyrics", syncedLyrics);
        records.add(r);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private synchronized void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT));
                }
            }
        }
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> r : records) {
            String track = ((String) r.get("trackName")).toLowerCase(Locale.ROOT);
            String artist = ((String) r.get("artistName")).toLowerCase(Locale.ROOT);
            boolean match = params.containsKey("q") || params.containsKey("track_name");
            if (params.containsKey("track_name") && !track.contains(params.get("track_name"))) match = false;
            if (params.containsKey("artist_name") && !artist.contains(params.get("artist_name"))) match = false;
            if (params.containsKey("q")) {
                for (String word : params.get("q").split("\\s+")) {
                    if (!(track + " " + artist).contains(word)) match = false;
                }
            }
            if (match) hits.add(r);
        }
        byte[] bytes = new Gson().toJson(hits).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LyricsServer s = new LyricsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }
}
