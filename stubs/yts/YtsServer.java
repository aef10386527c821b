/*
 * Stand-in for the YTS API server, which can't be reached here. Serves GET
 * /api/v2/list_movies.json from the invented catalogue movies.tsv beside this file (sort_by year,
 * rating or like_count, highest first; limit, default 20, at most 50; page; query_term, a
 * case-insensitive part of the title; genre, case-insensitive), in YTS's shape with the fields the
 * app reads, and answers every cover path with the plain placeholder cover.png.
 * Run from the project's root: java stubs/yts/YtsServer.java PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YtsServer {
    private static final Path DIR = Path.of("stubs", "yts");

    public static HttpServer start(int port) throws IOException {
        List<String[]> movies = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("movies.tsv"))) {
            if (!line.startsWith("#")) {
                movies.add(line.split("\t"));
            }
        }
        byte[] cover = Files.readAllBytes(DIR.resolve("cover.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api/v2/list_movies.json")) {
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                reply(exchange, "application/json", list(movies, query(exchange), host).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/covers/")) {
                reply(exchange, "image/png", cover);
            } else {
                // Every other path, including the torrent download links that list builds, gets
                // 404 with no body here, whereas YTS serves the torrent file at such a link.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String list(List<String[]> movies, Map<String, String> query, String host) {
        String term = query.getOrDefault("query_term", "").toLowerCase(Locale.ROOT);
        String genre = query.getOrDefault("genre", "").toLowerCase(Locale.ROOT);
        List<String[]> found = new ArrayList<>();
        for (String[] m : movies) {
            boolean inGenre = genre.isEmpty() || List.of(m[6].toLowerCase(Locale.ROOT).split(",")).contains(genre);
            if (m[1].toLowerCase(Locale.ROOT).contains(term) && inGenre) {
                found.add(m);
            }
        }
        int key = Map.of("year", 2, "rating", 3, "like_count", 5).getOrDefault(query.getOrDefault("sort_by", ""), 0);
        found.sort(Comparator.comparingDouble((String[] m) -> Double.parseDouble(m[key])).reversed());
        int limit = number(query.get("limit"), 20);
        limit = limit < 1 || limit > 50 ? 20 : limit;
        int page = Math.max(1, number(query.get("page"), 1));
        StringBuilder json = new StringBuilder("{\"status\":\"ok\",\"data\":{");
        json.append("\"movie_count\":").append(found.size()).append(",\"limit\":").append(limit)
                .append(",\"page_number\":").append(page);
        List<String[]> shown = found.subList(Math.min(found.size(), (page - 1) * limit), Math.min(found.size(), page * limit));
        if (!shown.isEmpty()) {
            json.append(",\"movies\":[");
            for (String[] m : shown) {
                json.append(m == shown.get(0) ? "{" : ",{")
                        .append("\"id\":").append(m[0]).append(",\"title\":").append(text(m[1]))
                        .append(",\"year\":").append(m[2]).append(",\"rating\":").append(m[3])
                        .append(",\"runtime\":").append(m[4]).append(",\"synopsis\":").append(text(m[7]))
                        .append(",\"medium_cover_image\":").append(text(host + "/covers/" + m[0] + "/medium-cover.png"))
                        .append(",\"large_cover_image\":").append(text(host + "/covers/" + m[0] + "/large-cover.png"))
                        .append(",\"genres\":[");
                String[] genres = m[6].split(",");
                for (int i = 0; i < genres.length; i++) {
                    json.append(i > 0 ? "," : "").append(text(genres[i]));
                }
                json.append("],\"torrents\":[");
                String[] torrents = m[8].split("\\|");
                for (int i = 0; i < torrents.length; i++) {
                    String[] t = torrents[i].split(",");
                    json.append(i > 0 ? ",{" : "{")
                            .append("\"url\":").append(text(host + "/torrent/download/" + t[1]))
                            .append(",\"hash\":").append(text(t[1])).append(",\"quality\":").append(text(t[0]))
                            .append(",\"seeds\":").append(t[2]).append(",\"peers\":").append(t[3])
                            .append(",\"size\":").append(text(t[4])).append("}");
                }
                json.append("]}");
            }
            json.append("]");
        }
        return json.append("}}").toString();
    }

    private static String text(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
