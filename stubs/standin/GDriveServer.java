/*
 * Stand-in for Google Drive's API (www.googleapis.com, Drive v3), which can't be had here. A plain
 * HTTP server on 127.0.0.1 answering, as JSON, the calls DriveClient makes: the files in a folder
 * that the query picks (GET drive/v3/files, q "'id' in parents and mimeType = '<folder type>'" or
 * "mimeType contains 'audio/'"), a new folder (POST drive/v3/files with name and parents) and a
 * file's content (GET drive/v3/files/{id}?alt=media, a short silent WAV for every audio file, with
 * Range); a listing ordered by name when asked (orderBy=name). Every call needs the access token standin.WebSignIn hands out for its one account as
 * "Authorization: Bearer ..."; otherwise it answers 401. My Drive ("root") holds the folders Music
 * (two audio files and a text file) and Documents. A run or test starts it (new GDriveServer(0,
 * account, password), or java standin.GDriveServer [port] [account] [password]) and sets the app's
 * Drive address setting (AppComponent.driveBaseUrl) to its url() + "/".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GDriveServer implements AutoCloseable {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private final HttpServer server;
    private final String authorization;
    /** Every file as {id, name, mimeType, parent id}. */
    private final List<String[]> files = new ArrayList<>();

    public GDriveServer(int port, String account, String password) throws IOException {
        authorization = "Bearer " + WebSignIn.signIn("GOOGLE_DRIVE", account, password);
        files.add(new String[] {"fMusic", "Music", FOLDER, "root"});
        files.add(new String[] {"fDocs", "Documents", FOLDER, "root"});
        files.add(new String[] {"a1", "Morning Walk.wav", "audio/wav", "fMusic"});
        files.add(new String[] {"a2", "Night Drive.wav", "audio/wav", "fMusic"});
        files.add(new String[] {"t1", "notes.txt", "text/plain", "fMusic"});
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String find(String pattern, String text) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        if (!authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            NavidromeServer.json(ex, 401, "{\"error\":{\"code\":401,\"message\":\"Invalid Credentials\"}}");
            return;
        }
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : URLDecoder.decode(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        if (path.equals("/drive/v3/files") && ex.getRequestMethod().equals("POST")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] folder = {"f" + files.size(), find("\"name\":\"([^\"]*)\"", body), FOLDER, find("\"parents\":\\[\"([^\"]*)\"", body)};
            files.add(folder);
            NavidromeServer.json(ex, 200, "{\"id\":\"" + folder[0] + "\",\"name\":\"" + folder[1] + "\"}");
        } else if (path.equals("/drive/v3/files")) {
            String parent = find("'([^']*)' in parents", query);
            boolean folders = query.contains("mimeType = '" + FOLDER + "'");
            StringBuilder list = new StringBuilder();
            List<String[]> sorted = new ArrayList<>(files);
            if (query.contains("orderBy=name")) sorted.sort((a, b) -> a[1].compareTo(b[1]));
            for (String[] f : sorted) {
                if (f[3].equals(parent) && (folders ? f[2].equals(FOLDER) : f[2].startsWith("audio/"))) {
                    list.append(list.length() > 0 ? "," : "").append("{\"id\":\"").append(f[0]).append("\",\"name\":\"").append(f[1])
                            .append("\",\"mimeType\":\"").append(f[2]).append("\"}");
                }
            }
            NavidromeServer.json(ex, 200, "{\"files\":[" + list + "]}");
        } else if (path.startsWith("/drive/v3/files/") && query.contains("alt=media")
                && files.stream().anyMatch(f -> f[0].equals(path.substring(16)) && f[2].startsWith("audio/"))) {
            NeteaseServer.audio(ex);
        } else {
            NavidromeServer.json(ex, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}");
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GDriveServer s = new GDriveServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "demo@example.com", args.length > 2 ? args[2] : "demo");
        System.out.println(s.url());
    }
}
