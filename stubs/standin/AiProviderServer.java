/*
 * Stand-in for the AI providers' servers (Gemini, OpenAI, DeepSeek... through their OpenAI-style
 * API), which can't be reached here. A plain HTTP server on 127.0.0.1 answering the two calls the
 * app makes: GET /models (the model list) and POST /chat/completions (one reply with its token
 * counts). A run or test starts it (new AiProviderServer(0)) and sets the provider's base URL
 * setting to its url(). A request without a bearer key gets 401; a chat for a model it does not
 * list gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AiProviderServer implements AutoCloseable {
    private final HttpServer server;

    public AiProviderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/models", exchange -> reply(exchange,
                "{\"object\":\"list\",\"data\":[{\"id\":\"stand-in-small\",\"name\":\"Stand-in small\"},{\"id\":\"stand-in-large\",\"name\":\"Stand-in large\"}]}"));
        server.createContext("/chat/completions", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int promptTokens = Math.max(1, body.length() / 4);
            if (!body.matches("(?s).*\"model\"\\s*:\\s*\"stand-in-(small|large)\".*")) { reply(exchange, 404, "{\"error\":{\"code\":\"model_not_found\"}}"); return; }
            reply(exchange, "{\"choices\":[{\"message\":{\"role\":\"assistant\",\"content\":\"pong\"}}],"
                    + "\"usage\":{\"prompt_tokens\":" + promptTokens + ",\"completion_tokens\":1,\"total_tokens\":" + (promptTokens + 1) + "}}");
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        reply(exchange, 200, json);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        boolean keyed = auth != null && auth.startsWith("Bearer ") && auth.length() > 7;
        byte[] bytes = (keyed ? json : "{\"error\":\"missing key\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(keyed ? status : 401, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AiProviderServer s = new AiProviderServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }
}
