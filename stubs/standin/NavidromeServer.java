/*
 * Stand-in for a Navidrome server (the Subsonic API), which can't be had here. A plain HTTP server
 * on 127.0.0.1 answering, as JSON (f=json), the calls the app makes: ping, getPlaylists,
 * getPlaylist, getAlbumList2, getAlbum, stream (with Range), scrobble, star and unstar. Every call checks the
 * token auth (t = md5(password + s)) and answers error 40 on a wrong one. reportPlayback is not
 * served (404), as on a plain Subsonic server. It holds one user, one playlist "Stand-in mix" with
 * two songs of one album; a test may add songs (addSong) with audio bytes it hands over, else each
 * song is a short silent WAV. A run or test starts it (new NavidromeServer(0, user, password), or
 * java standin.NavidromeServer [port] [user] [password]) and types its url() as the server address.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NavidromeServer implements AutoCloseable {
    private final HttpServer server;
    private final String user;
    private final String password;
    private final Map<String, byte[]> audio = new LinkedHashMap<>();
    private final Map<String, String> songJson = new LinkedHashMap<>();
    /** The ids scrobbled, in order, with ":true" for a submission and ":false" for now playing. */
    public final List<String> scrobbles = Collections.synchronizedList(new ArrayList<>());
    /** The ids starred (star, unstar). */
    public final java.util.Set<String> starred = Collections.synchronizedSet(new java.util.LinkedHashSet<>());

    public NavidromeServer(int port, String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        addSong("s1", "First Light", "Stand-in Band", silentWav(1));
        addSong("s2", "Second Wind", "Stand-in Band feat. Guest", silentWav(2));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rest/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a song of album "a1" (and of the playlist) served from the given bytes (audio/wav). */
    public synchronized void addSong(String id, String title, String artist, byte[] bytes) {
        audio.put(id, bytes);
        songJson.put(id, "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"artist\":\"" + artist
                + "\",\"album\":\"Stand-in Album\",\"albumId\":\"a1\",\"coverArt\":\"a1\",\"duration\":1,\"track\":"
                + audio.size() + ",\"year\":2024,\"genre\":\"Test\",\"suffix\":\"wav\",\"contentType\":\"audio/wav\",\"bitRate\":705,\"size\":"
                + bytes.length + ",\"path\":\"Stand-in Band/" + id + ".wav\"}");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestURI().getPath().replaceFirst("^/rest/", "").replaceFirst("\\.view$", "");
        if (!authorised(q)) {
            json(ex, "{\"subsonic-response\":{\"status\":\"failed\",\"version\":\"1.16.1\",\"error\":{\"code\":40,\"message\":\"Wrong username or password\"}}}");
            return;
        }
        String songs;
        synchronized (this) {
            songs = String.join(",", songJson.values());
        }
        switch (method) {
            case "ping":
                ok(ex, "");
                break;
            case "getPlaylists":
                ok(ex, ",\"playlists\":{\"playlist\":[{\"id\":\"p1\",\"name\":\"Stand-in mix\",\"owner\":\"" + user
                        + "\",\"public\":true,\"songCount\":" + audio.size() + ",\"duration\":" + audio.size() + ",\"coverArt\":\"pl-p1\"}]}");
                break;
            case "getPlaylist":
                if (!"p1".equals(q.get("id"))) {
                    json(ex, "{\"subsonic-response\":{\"status\":\"failed\",\"error\":{\"code\":70,\"message\":\"Playlist not found\"}}}");
                } else {
                    ok(ex, ",\"playlist\":{\"id\":\"p1\",\"name\":\"Stand-in mix\",\"songCount\":" + audio.size() + ",\"entry\":[" + songs + "]}");
                }
                break;
            case "getAlbumList2":
                ok(ex, ",\"albumList2\":{\"album\":" + ("0".equals(q.getOrDefault("offset", "0"))
                        ? "[{\"id\":\"a1\",\"name\":\"Stand-in Album\",\"artist\":\"Stand-in Band\"}]" : "[]") + "}");
                break;
            case "getAlbum":
                if (!"a1".equals(q.get("id"))) {
                    json(ex, "{\"subsonic-response\":{\"status\":\"failed\",\"error\":{\"code\":70,\"message\":\"Album not found\"}}}");
                    break;
                }
                ok(ex, ",\"album\":{\"id\":\"a1\",\"name\":\"Stand-in Album\",\"song\":[" + songs + "]}");
                break;
            case "scrobble":
                scrobbles.add(q.get("id") + ":" + q.getOrDefault("submission", "true"));
                ok(ex, "");
                break;
            case "star":
            case "unstar":
                if ("star".equals(method)) starred.add(q.get("id")); else starred.remove(q.get("id"));
                ok(ex, "");
                break;
            case "stream":
                stream(ex, audio.get(q.get("id")));
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
        }
    }

    private boolean authorised(Map<String, String> q) {
        String t = q.get("t"), s = q.get("s");
        if (!user.equals(q.get("u")) || t == null || s == null) return false;
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((password + s).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString().equals(t);
        } catch (Exception e) {
            return false;
        }
    }

    /** Serves data as an audio/wav body, honouring a Range request (206 with Content-Range); 404 when null. */
    static void stream(HttpExchange ex, byte[] data) throws IOException {
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int start = 0, end = data.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", -1);
            if (!p[0].isEmpty()) start = Integer.parseInt(p[0]);
            if (p.length > 1 && !p[1].isEmpty()) end = Math.min(end, Integer.parseInt(p[1]));
            if (p[0].isEmpty() && p.length > 1) start = Math.max(0, data.length - Integer.parseInt(p[1]));
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(status, end - start + 1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data, start, end - start + 1);
        }
    }

    private static void ok(HttpExchange ex, String rest) throws IOException {
        json(ex, "{\"subsonic-response\":{\"status\":\"ok\",\"version\":\"1.16.1\"" + rest + "}}");
    }

    static void json(HttpExchange ex, String body) throws IOException {
        json(ex, 200, body);
    }

    static void json(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A mono 8 kHz 16-bit WAV of the given tenths of a second of silence. */
    public static byte[] silentWav(int tenths) {
        int dataLen = 800 * 2 * tenths;
        ByteBuffer b = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        return b.array();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        NavidromeServer s = new NavidromeServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "demo", args.length > 2 ? args[2] : "demo");
        System.out.println(s.url());
    }
}
