/*
 * Stand-in for the game's global score server, which is not rebuilt here. It listens on this machine
 * only and keeps, in memory, the scores that it is sent: a POST to /scores carries one line, "name
 * TAB score TAB country"; a GET of /scores answers those lines, best score first.
 *
 * Start: java stubs/ScoreServer.java [port]   (port 8765 unless given; game.jad names it)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScoreServer {

    private static final List<String[]> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/scores", ScoreServer::handle);
        server.start();
        System.out.println("score server on 127.0.0.1:" + port);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            String line = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            String[] fields = line.split("\t", 3);
            if (fields.length == 3 && fields[1].matches("\\d+")) {
                scores.add(fields);
            }
        }
        scores.sort(Comparator.comparingInt((String[] s) -> Integer.parseInt(s[1])).reversed());
        StringBuilder list = new StringBuilder();
        for (String[] s : scores) {
            list.append(String.join("\t", s)).append('\n');
        }
        byte[] body = list.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
