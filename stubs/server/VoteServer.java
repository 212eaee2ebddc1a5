package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's server, on loopback: GET /videos serves the video list from a JSON file,
 * GET /vote records and prints each vote (video id, device id, name:server).
 */
public class VoteServer {

    public final List<String[]> votes = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    public VoteServer(int port, Path videos) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/videos", exchange -> reply(exchange, Files.readAllBytes(videos)));
        http.createContext("/vote", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            String[] vote = {form.get("video"), form.get("device"), form.get("vote")};
            votes.add(vote);
            System.out.println("Vote recorded: " + String.join(", ", vote));
            reply(exchange, "ok".getBytes(StandardCharsets.UTF_8));
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
