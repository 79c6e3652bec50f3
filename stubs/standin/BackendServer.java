/*
 * Stand-in for the app's backend (device registration, remote config, problem labels, logs): a
 * plain HTTP server on 127.0.0.1 that answers the four routes DeviceApiClient posts to. A run or
 * test starts it and sets DeviceApiClient.baseUrl to url().
 *
 * The client wraps its AES key with a fixed RSA public key whose private key nobody here has, so
 * this server can neither read a request body nor encrypt a reply the client can decrypt. It
 * answers each route with a quoted plain-text body, as the protocol wraps its payload; the client
 * then fails to decrypt it and runs its own failure path (reportInstall still posts
 * ActiveEvent(true, source), the config and label requests give no callback). Each request is
 * recorded in requests() by route.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {
    private static final String[] ROUTES = {
            "/app-api/device/install", "/app-api/device/cfg", "/app-api/base/problemLabel", "/app-api/device/mobile/log"};

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    /** port 0 takes a free port. */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String route : ROUTES) {
            server.createContext(route, exchange -> {
                exchange.getRequestBody().readAllBytes();
                requests.add(route);
                byte[] reply = "\"stand-in backend: no key to encrypt a reply\"".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            });
        }
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs it on its own: java standin.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }
}
