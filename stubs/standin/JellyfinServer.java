/*
 * Stand-in for a Jellyfin server, which can't be had here. A plain HTTP server on 127.0.0.1
 * answering, as JSON, the calls the app makes: POST /Users/AuthenticateByName (401 on a wrong
 * password), GET /Users/{userId}/Items?IncludeItemTypes=Playlist, GET /Playlists/{id}/Items,
 * GET /Audio/{id}/stream (with Range) and POST /Sessions/Logout. Every call but the sign-in needs
 * the access token it handed out (X-Emby-Token header or api_key parameter), else 401. It holds one
 * user and one playlist "Stand-in mix" with two short silent WAVs; a test may add songs (addSong).
 * A run or test starts it (new JellyfinServer(0, user, password), or
 * java standin.JellyfinServer [port] [user] [password]) and types its url() as the server address.
 */
package standin;

import static standin.NavidromeServer.json;
import static standin.NavidromeServer.query;
import static standin.NavidromeServer.stream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class JellyfinServer implements AutoCloseable {
    private static final String USER_ID = "u1";
    private final HttpServer server;
    private final String user;
    private final String password;
    private final Map<String, byte[]> audio = new LinkedHashMap<>();
    private final Map<String, String> songJson = new LinkedHashMap<>();
    private volatile String token;

    public JellyfinServer(int port, String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        addSong("j1", "First Light", "Stand-in Band", NavidromeServer.silentWav(1));
        addSong("j2", "Second Wind", "Stand-in Band", NavidromeServer.silentWav(2));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a song of album "al1" (and of the playlist) served from the given bytes (audio/wav). */
    public synchronized void addSong(String id, String title, String artist, byte[] bytes) {
        audio.put(id, bytes);
        songJson.put(id, "{\"Id\":\"" + id + "\",\"Name\":\"" + title + "\",\"Type\":\"Audio\",\"Artists\":[\"" + artist
                + "\"],\"ArtistItems\":[{\"Name\":\"" + artist + "\",\"Id\":\"ar1\"}],\"Album\":\"Stand-in Album\",\"AlbumId\":\"al1\","
                + "\"RunTimeTicks\":10000000,\"IndexNumber\":" + audio.size() + ",\"ParentIndexNumber\":1,\"ProductionYear\":2024,"
                + "\"Genres\":[\"Test\"],\"Container\":\"wav\",\"Path\":\"/music/" + id + ".wav\",\"UserData\":{\"PlayCount\":0},"
                + "\"MediaSources\":[{\"Bitrate\":128000,\"Size\":" + bytes.length + "}]}");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.equals("/Users/AuthenticateByName") && ex.getRequestMethod().equals("POST")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (body.contains("\"Username\":\"" + user + "\"") && body.contains("\"Pw\":\"" + password + "\"")) {
                token = UUID.randomUUID().toString().replace("-", "");
                json(ex, 200, "{\"AccessToken\":\"" + token + "\",\"ServerId\":\"standin\",\"User\":{\"Id\":\"" + USER_ID
                        + "\",\"Name\":\"" + user + "\"}}");
            } else {
                json(ex, 401, "{\"error\":\"Invalid username or password\"}");
            }
            return;
        }
        String given = ex.getRequestHeaders().getFirst("X-Emby-Token");
        if (given == null) given = q.get("api_key");
        if (token == null || !token.equals(given)) {
            json(ex, 401, "{\"error\":\"Unauthorized\"}");
            return;
        }
        String songs;
        int count;
        synchronized (this) {
            songs = String.join(",", songJson.values());
            count = songJson.size();
        }
        if (path.equals("/Users/" + USER_ID + "/Items")) {
            json(ex, 200, "{\"Items\":[{\"Id\":\"jp1\",\"Name\":\"Stand-in mix\",\"Type\":\"Playlist\",\"ChildCount\":" + count
                    + ",\"RunTimeTicks\":" + count * 10000000L + "}],\"TotalRecordCount\":1}");
        } else if (path.equals("/Playlists/jp1/Items")) {
            json(ex, 200, "{\"Items\":[" + songs + "],\"TotalRecordCount\":" + count + "}");
        } else if (path.startsWith("/Audio/") && path.endsWith("/stream")) {
            byte[] data;
            synchronized (this) {
                data = audio.get(path.substring(7, path.length() - 7));
            }
            stream(ex, data);
        } else if (path.equals("/Sessions/Logout")) {
            token = null;
            ex.sendResponseHeaders(204, -1);
            ex.close();
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        JellyfinServer s = new JellyfinServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "demo", args.length > 2 ? args[2] : "demo");
        System.out.println(s.url());
    }
}
