/* Stand-in for the app's web API (its maker's server, not reachable here), on this machine with the
   JDK's HTTP server. GET serves the files beside it: promote.json, the promote list, and its thumbnails.
   POST /feedback checks the Basic auth (login:login) and the API key, keeps each feedback and answers
   {"message": ...}, a refusal for an empty email. Run from the project's root:
   java stubs/api/ApiStub.java PORT LOGIN API_KEY */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiStub {

    private static final Path FILES = Paths.get("stubs", "api");

    /** Each feedback taken, as its form fields. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final String auth;
    private final String apiKey;

    public ApiStub(int port, String login, String apiKey) throws IOException {
        this.auth = "Basic " + Base64.getEncoder().encodeToString((login + ":" + login).getBytes(StandardCharsets.UTF_8));
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serveFile);
        server.createContext("/feedback", this::takeFeedback);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        Path file = FILES.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (file.startsWith(FILES) && Files.isRegularFile(file)) {
            exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".json") ? "application/json" : "image/png");
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private void takeFeedback(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            message(exchange, 401, "Unauthorized");
        } else if (!apiKey.equals(form.get("KCD-API-KEY"))) {
            message(exchange, 403, "Invalid API key");
        } else if (form.getOrDefault("email", "").trim().isEmpty()) {
            message(exchange, 200, "Please fill in your email");
        } else {
            feedback.add(form);
            System.out.println("feedback: " + form);
            message(exchange, 200, "Thank you, your message has been sent");
        }
    }

    private static void message(HttpExchange exchange, int status, String message) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, status, ("{\"message\": \"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        new ApiStub(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("API stand-in on http://127.0.0.1:" + args[0] + "/");
    }
}
