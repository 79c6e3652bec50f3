/*
 * Stand-in for NetEase Cloud Music's web API, which can't be had here. A plain HTTP server on
 * 127.0.0.1 answering, as JSON, the calls NeteaseApi makes: the account (api/nuser/account/get),
 * the user's playlists (api/user/playlist, for its account's uid; none for another), a playlist's tracks (api/v6/playlist/detail) and a
 * song's stream URL (api/song/enhance/player/url/v1), which points at its own /audio/{id} (a short
 * silent WAV, with Range; a null URL for a song it does not hold), under streamBase when a test sets it (say a NetEase audio host that the
 * test's HTTP client sends on to url()). Every API call needs the MUSIC_U cookie that standin.WebSignIn hands
 * out for its one account; without it the account call answers code 301 and the others 301 too.
 * It holds one playlist of two songs; a test may add songs (addSong). A run or test starts it (new
 * NeteaseServer(0, account, password), or java standin.NeteaseServer [port] [account] [password])
 * and sets the app's NetEase address setting (AppComponent.neteaseBaseUrl) to its url() + "/".
 */
package standin;

import static standin.NavidromeServer.json;
import static standin.NavidromeServer.query;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class NeteaseServer implements AutoCloseable {
    public static final long USER_ID = 7001;
    public static final long PLAYLIST_ID = 9001;
    private final HttpServer server;
    private final String cookie;
    private final Map<Long, String> tracks = new LinkedHashMap<>();
    /** The address stream URLs start with; url() when null. */
    public volatile String streamBase;

    public NeteaseServer(int port, String account, String password) throws IOException {
        cookie = WebSignIn.signIn("NETEASE", account, password);
        addSong(501, "Cloud Song", "Stand-in Singer");
        addSong(502, "Rain Song", "Stand-in Singer");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a song to the playlist. */
    public synchronized void addSong(long id, String name, String artist) {
        tracks.put(id, "{\"id\":" + id + ",\"name\":\"" + name + "\",\"ar\":[{\"id\":1,\"name\":\"" + artist
                + "\"}],\"al\":{\"id\":77,\"name\":\"Stand-in Album\",\"picUrl\":\"\"},\"dt\":1000}");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/audio/")) {
            audio(ex);
            return;
        }
        if (!cookie.equals(ex.getRequestHeaders().getFirst("Cookie"))) {
            json(ex, "{\"code\":301,\"msg\":\"need login\"}");
            return;
        }
        String list;
        synchronized (this) {
            list = String.join(",", tracks.values());
        }
        switch (path) {
            case "/api/nuser/account/get":
                json(ex, "{\"code\":200,\"account\":{\"id\":" + USER_ID + "},\"profile\":{\"userId\":" + USER_ID + ",\"nickname\":\"Stand-in\"}}");
                break;
            case "/api/user/playlist":
                json(ex, "{\"code\":200,\"more\":false,\"playlist\":[" + (!String.valueOf(USER_ID).equals(q.get("uid")) ? "" : "{\"id\":" + PLAYLIST_ID
                        + ",\"name\":\"Stand-in favourites\",\"coverImgUrl\":\"\",\"trackCount\":" + tracks.size() + ",\"creator\":{\"userId\":" + USER_ID + "}}") + "]}");
                break;
            case "/api/v6/playlist/detail":
                if (!String.valueOf(PLAYLIST_ID).equals(q.get("id"))) {
                    json(ex, "{\"code\":404,\"msg\":\"no playlist\"}");
                } else {
                    json(ex, "{\"code\":200,\"playlist\":{\"id\":" + PLAYLIST_ID + ",\"name\":\"Stand-in favourites\",\"tracks\":[" + list + "]}}");
                }
                break;
            case "/api/song/enhance/player/url/v1":
                String id = q.getOrDefault("ids", "[]").replaceAll("[\\[\\]]", "");
                boolean held = id.matches("\\d+") && tracks.containsKey(Long.parseLong(id));
                json(ex, "{\"code\":200,\"data\":[{\"id\":" + id + ",\"url\":" + (held ? "\"" + (streamBase != null ? streamBase : url()) + "/audio/" + id + ".wav\"" : "null") + ",\"br\":128000,\"level\":\""
                        + q.get("level") + "\",\"freeTrialInfo\":null}]}");
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
        }
    }

    /** The one short silent WAV every song streams. */
    static void audio(HttpExchange ex) throws IOException {
        NavidromeServer.stream(ex, NavidromeServer.silentWav(10));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        NeteaseServer s = new NeteaseServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "demo", args.length > 2 ? args[2] : "demo");
        System.out.println(s.url());
    }
}
