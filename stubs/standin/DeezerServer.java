/*
 * Stand-in for Deezer's public API (api.deezer.com) and its picture host, which can't be reached
 * here. A plain HTTP server on 127.0.0.1 answering, as JSON, the track search the app makes,
 * GET /search?q=artist:"NAME" (or free text), from the artists a run or test adds to it (add, with
 * the picture's bytes): one track per held artist whose name matches case-insensitively, its artist
 * carrying picture_medium, the address at which this server serves that picture (image/png). It
 * holds nothing else. A run or test starts it (new DeezerServer(0), or java standin.DeezerServer
 * [port]) and sets the app's metadata address setting (AppComponent.metadataBaseUrl) to its url().
 */
package standin;

import static standin.NavidromeServer.json;
import static standin.NavidromeServer.query;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeezerServer implements AutoCloseable {
    private final HttpServer server;
    private final List<String> names = new ArrayList<>();
    private final List<byte[]> pictures = new ArrayList<>();

    public DeezerServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/search", this::search);
        server.createContext("/images/artist/", this::picture);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Holds an artist and its picture (PNG bytes); returns the picture's address. */
    public synchronized String add(String name, byte[] png) {
        names.add(name);
        pictures.add(png);
        return pictureUrl(names.size());
    }

    private String pictureUrl(int id) {
        return url() + "images/artist/" + id + "/250x250.png";
    }

    private synchronized void search(HttpExchange ex) throws IOException {
        String q = query(ex.getRequestURI().getRawQuery()).getOrDefault("q", "");
        String name = q.startsWith("artist:\"") && q.endsWith("\"") ? q.substring(8, q.length() - 1) : q;
        List<Map<String, Object>> tracks = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (!names.get(i).equalsIgnoreCase(name.trim())) continue;
            Map<String, Object> artist = new LinkedHashMap<>();
            artist.put("id", i + 1);
            artist.put("name", names.get(i));
            artist.put("picture_medium", pictureUrl(i + 1));
            artist.put("type", "artist");
            Map<String, Object> track = new LinkedHashMap<>();
            track.put("id", i + 1);
            track.put("artist", artist);
            track.put("type", "track");
            tracks.add(track);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", tracks);
        answer.put("total", tracks.size());
        json(ex, new Gson().toJson(answer));
    }

    private synchronized void picture(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        int id = parts.length > 3 && parts[3].matches("\\d+") ? Integer.parseInt(parts[3]) : 0;
        if (id < 1 || id > pictures.size()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] png = pictures.get(id - 1);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DeezerServer s = new DeezerServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }
}
