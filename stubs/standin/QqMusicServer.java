/*
 * Stand-in for QQ Music's web API (c.y.qq.com and u.y.qq.com), which can't be had here. A plain
 * HTTP server on 127.0.0.1 answering, as JSON, the calls QqMusicApi makes: the playlists the user
 * made (rsc/fcgi-bin/fcg_user_created_diss), those they collected
 * (fav/fcgi-bin/fcg_get_profile_order_asset.fcg, names HTML-escaped as QQ Music sends them) and a
 * playlist's songs (qzone/fcg-bin/fcg_ucc_getcdinfo_byids_cp.fcg), and a song's stream address
 * (cgi-bin/musicu.fcg, vkey.GetVkeyServer: its own address as the stream host, the song's file with
 * a key as the path; an empty path for a song it does not hold). Playlists are listed only for its
 * account's uin (hostuin, userid). Every call needs the uin and
 * qqmusic_key cookie of the session standin.WebSignIn hands out for its one account; otherwise it
 * answers code 1000 (not logged in). As a stream host it serves each song as a short silent WAV
 * (with Range) to a request carrying the key, as QQ Music's stream hosts take no cookie. It holds
 * one made playlist of two songs and one collected playlist of one song; a test may add songs to the
 * made one (addSong), drop the collected one (collected = false) and have the made list's call answer
 * an error code (madeFails = true). A run or test
 * starts it (new QqMusicServer(0, account, password), or java standin.QqMusicServer [port]
 * [account] [password]) and sets the app's QQ Music address setting (AppComponent.qqMusicBaseUrl)
 * and its address for songs' stream addresses (AppComponent.qqMusicSongUrlBaseUrl) to its url() + "/".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QqMusicServer implements AutoCloseable {
    private static final String KEY = "standinvkey";
    private final HttpServer server;
    private final String cookie;
    /** Whether the collected playlist is still in the user's collection. */
    public volatile boolean collected = true;
    /** Whether the made list's call answers an error code. */
    public volatile boolean madeFails = false;
    /** Songs a test added to the made playlist (addSong). */
    private volatile String added = "";

    public QqMusicServer(int port, String account, String password) throws IOException {
        String session = WebSignIn.signIn("QQ_MUSIC", account, password);
        cookie = "uin=" + field(session, "uin") + "; qqmusic_key=" + field(session, "qqmusic_key");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a song to the made playlist. */
    public void addSong(String mid, String name) {
        added += "," + song(mid, name, "Stand-in Singer", 120);
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String song(String mid, String name, String singer, int seconds) {
        return "{\"songid\":1,\"songmid\":\"" + mid + "\",\"songname\":\"" + name + "\",\"singer\":[{\"id\":1,\"name\":\"" + singer
                + "\"}],\"albumname\":\"Stand-in Album\",\"albummid\":\"alb001\",\"interval\":" + seconds + "}";
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = NavidromeServer.query(ex.getRequestURI().getRawQuery());
        Matcher file = Pattern.compile("/C400(mid00[123])\\.m4a").matcher(ex.getRequestURI().getPath());
        if (file.matches() && KEY.equals(q.get("vkey"))) {
            NeteaseServer.audio(ex);
            return;
        }
        if (!cookie.equals(ex.getRequestHeaders().getFirst("Cookie"))) {
            NavidromeServer.json(ex, "{\"code\":1000,\"msg\":\"not logged in\"}");
            return;
        }
        String owner = q.getOrDefault("hostuin", q.get("userid"));
        boolean firstPage = "0".equals(q.getOrDefault("sin", "0")) && cookie.startsWith("uin=" + owner + ";");
        switch (ex.getRequestURI().getPath()) {
            case "/rsc/fcgi-bin/fcg_user_created_diss":
                NavidromeServer.json(ex, madeFails ? "{\"code\":500}" : "{\"code\":0,\"data\":{\"total_cnt\":1,\"disslist\":[" + (firstPage
                        ? "{\"tid\":8001,\"diss_name\":\"Made by me\",\"diss_cover\":\"\",\"song_cnt\":2}" : "") + "]}}");
                break;
            case "/fav/fcgi-bin/fcg_get_profile_order_asset.fcg":
                NavidromeServer.json(ex, "{\"code\":0,\"data\":{\"totaldissnum\":" + (collected ? 1 : 0) + ",\"cdlist\":[" + (firstPage && collected
                        ? "{\"dissid\":8002,\"dissname\":\"Rock &amp; Roll\",\"logo\":\"\",\"songnum\":1}" : "") + "]}}");
                break;
            case "/qzone/fcg-bin/fcg_ucc_getcdinfo_byids_cp.fcg":
                String songs = "8001".equals(q.get("disstid")) ? song("mid001", "Morning", "Stand-in Singer", 180) + "," + song("mid002", "Evening", "Stand-in Singer", 200) + added
                        : "8002".equals(q.get("disstid")) ? song("mid003", "Loud", "Stand-in Band", 150) : "";
                NavidromeServer.json(ex, "{\"code\":0,\"cdlist\":[{\"disstid\":\"" + q.get("disstid") + "\",\"songlist\":[" + songs + "]}]}");
                break;
            case "/cgi-bin/musicu.fcg":
                Matcher mid = Pattern.compile("\"songmid\":\\[\"([^\"]*)\"").matcher(q.getOrDefault("data", ""));
                String purl = mid.find() && mid.group(1).matches("mid00[123]") ? "C400" + mid.group(1) + ".m4a?vkey=" + KEY + "&fromtag=66" : "";
                NavidromeServer.json(ex, "{\"code\":0,\"req_0\":{\"code\":0,\"data\":{\"sip\":[\"" + url() + "/\"],\"midurlinfo\":[{\"songmid\":\""
                        + (purl.isEmpty() ? "" : mid.group(1)) + "\",\"purl\":\"" + purl + "\"}]}}}");
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        QqMusicServer s = new QqMusicServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "10001", args.length > 2 ? args[2] : "demo");
        System.out.println(s.url());
    }
}
