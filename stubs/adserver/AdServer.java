/*
 * Stand-in for the ad server, which can't be had here (an ad service is not rebuilt). A small HTTP
 * server on 127.0.0.1, written from what the library sends and reads (url/UrlBuilder,
 * auth/UrlBuilder and the request classes). It serves the videos of a plain data file and computes
 * each answer from that file and the request. Point the library at it with the system property
 * pingcoo.server=http://127.0.0.1:<port>/.
 *
 * Data file: one video a line, "id,name,duration,link download type,day budget,current count"
 * with an optional seventh column "expired" (1 puts the video on wall init's expire list instead
 * of the wall), and settings as "key=value" lines: networks (allowed network types "1" to "4",
 * e.g. 1,1,1,1), sync (the log sync number), close_button (close_button_show) and ttl (token
 * seconds). Lines starting with # are skipped.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {
    /** Bytes of stand-in video per second of duration. */
    static final int BYTES_PER_SECOND = 4096;

    private final HttpServer server;
    private final String key;
    private final String secret;
    private final List<String[]> videos = new ArrayList<>();
    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Every request's method and path, in order, and the posted bodies of the error reports. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> errorReports = new CopyOnWriteArrayList<>();
    public final List<String> countedRecords = new CopyOnWriteArrayList<>();
    public volatile Map<String, String> lastAuth;

    public AdServer(File dataFile, String key, String secret) throws IOException {
        this.key = key;
        this.secret = secret;
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.contains("=")) {
                settings.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
            } else {
                videos.add(line.split("\\s*,\\s*"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in video's bytes: duration * BYTES_PER_SECOND bytes that depend on the id. */
    public static byte[] videoBytes(String[] video) {
        byte[] data = new byte[Integer.parseInt(video[2]) * BYTES_PER_SECOND];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + Integer.parseInt(video[0]));
        }
        return data;
    }

    public List<String[]> videos() {
        return videos;
    }

    private String setting(String name, String fallback) {
        return settings.getOrDefault(name, fallback);
    }

    private boolean expired(String[] video) {
        return video.length > 6 && video[6].equals("1");
    }

    private String[] video(String id) {
        for (String[] video : videos) {
            if (video[0].equals(id)) {
                return video;
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private boolean validToken(String token) {
        Long expiry = tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(1);
        requests.add(exchange.getRequestMethod() + " " + path);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        in.transferTo(body);
        Map<String, String> params = form(body.toString("UTF-8"));
        String[] parts = path.split("/", -1);
        try {
            if (path.startsWith("media/") || path.startsWith("page/")) {
                media(exchange, parts);
            } else if (path.startsWith("auth/2/json/")) {
                json(exchange, auth(parts[3], params));
            } else if (path.startsWith("error/2/json/")) {
                errorReports.add(params);
                System.out.println("[ad server] error report " + params);
                json(exchange, "{\"code\":-1}");
            } else if (path.startsWith("video/") && (parts.length < 5 || !validToken(parts[4]))) {
                json(exchange, "{\"code\":20101002}");
            } else if (path.startsWith("video/init/2/json/")) {
                json(exchange, init());
            } else if (path.startsWith("video/list/2/json/")) {
                json(exchange, list(Integer.parseInt(parts[5]), parts.length > 6 ? parts[6] : ""));
            } else if (path.startsWith("video/pop/2.1/json/")) {
                json(exchange, pop());
            } else if (path.startsWith("video/count/2/json/")) {
                json(exchange, count(params.get("infos")));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            json(exchange, "{\"code\":20100001}");
        } finally {
            exchange.close();
        }
    }

    private static void json(HttpExchange exchange, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, data.length);
        exchange.getResponseBody().write(data);
    }

    private String auth(String signature, Map<String, String> params) {
        lastAuth = params;
        String expected = sha1(secret + params.getOrDefault("uuid", "") + params.get("time"));
        if (!key.equals(params.get("app_key")) || !expected.equals(signature)) {
            return "{\"code\":20101001}";
        }
        int ttl = Integer.parseInt(setting("ttl", "3600"));
        String token = sha1(signature + System.nanoTime()).substring(0, 16);
        tokens.put(token, System.currentTimeMillis() + ttl * 1000L);
        return "{\"code\":-1,\"data\":{\"token\":\"" + token + "\",\"ttl\":" + ttl + "}}";
    }

    private String init() {
        String[] networks = setting("networks", "1,1,1,1").split("\\s*,\\s*");
        StringBuilder expired = new StringBuilder();
        for (String[] video : videos) {
            if (expired(video)) {
                expired.append(expired.length() == 0 ? "" : ",").append('"').append(video[0]).append("\":\"")
                        .append(baseUrl()).append("media/video/").append(video[0]).append(".mp4\"");
            }
        }
        return "{\"code\":-1,\"data\":{\"wall_video_allow_play_network\":{\"1\":" + networks[0] + ",\"2\":" + networks[1]
                + ",\"3\":" + networks[2] + ",\"4\":" + networks[3] + "},\"wall_video_log_syn_num\":" + setting("sync", "5")
                + ",\"time\":" + System.currentTimeMillis() / 1000 + ",\"close_button_show\":" + setting("close_button", "1")
                + ",\"wall_video_expire_list\":{" + expired + "}}}";
    }

    private String entry(String[] video, boolean full) {
        String base = baseUrl();
        StringBuilder json = new StringBuilder("{\"w_video_id\":").append(video[0])
                .append(",\"w_video_url\":\"").append(base).append("media/video/").append(video[0]).append(".mp4\"")
                .append(",\"w_video_duration\":").append(video[2])
                .append(",\"w_video_link\":\"").append(base).append("page/").append(video[0]).append(".html\"")
                .append(",\"w_video_link_download_type\":").append(video[3]);
        if (full) {
            json.append(",\"w_video_name\":\"").append(video[1].replace("\"", "\\\"")).append('"')
                    .append(",\"w_video_screenshot\":\"").append(base).append("media/cover/").append(video[0]).append(".png\"")
                    .append(",\"w_video_day_budget\":").append(video[4])
                    .append(",\"w_video_day_budget_current\":").append(video[5]);
        }
        return json.append('}').toString();
    }

    private String list(int num, String excluded) {
        List<String> skip = List.of(excluded.split("-"));
        StringBuilder list = new StringBuilder();
        int count = 0;
        for (String[] video : videos) {
            if (count < num && !expired(video) && !skip.contains(video[0])) {
                list.append(count++ == 0 ? "" : ",").append(entry(video, true));
            }
        }
        return "{\"code\":-1,\"data\":{\"list\":[" + list + "]}}";
    }

    private String pop() {
        StringBuilder list = new StringBuilder();
        int count = 0;
        for (String[] video : videos) {
            if (count < 2 && !expired(video)) {
                list.append(count++ == 0 ? "" : ",").append(entry(video, false));
            }
        }
        return "{\"code\":-1,\"data\":[" + list + "]}";
    }

    /** The infos map is keyed by each record's timestamp; every record is counted. */
    private String count(String infos) {
        StringBuilder data = new StringBuilder();
        Matcher matcher = Pattern.compile("\"(\\d+)\":\\{").matcher(infos == null ? "" : infos);
        while (matcher.find()) {
            countedRecords.add(matcher.group(1));
            data.append(data.length() == 0 ? "" : ",").append('"').append(matcher.group(1)).append("\":1");
        }
        return "{\"code\":-1,\"data\":{" + data + "}}";
    }

    private void media(HttpExchange exchange, String[] parts) throws IOException {
        String file = parts[parts.length - 1];
        String[] video = video(file.substring(0, file.indexOf('.')));
        byte[] data;
        String type;
        if (video == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        } else if (parts[0].equals("page")) {
            data = ("<html><body><h1>" + video[1] + "</h1><a href=\"/media/app/" + video[0] + ".apk\">Download</a></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html";
        } else if (parts[1].equals("cover")) {
            data = Files.readAllBytes(new File("stubs/adserver/cover.png").toPath());
            type = "image/png";
        } else if (parts[1].equals("app")) {
            data = ("stand-in package of video " + video[0]).getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else {
            data = videoBytes(video);
            type = "video/mp4";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1]));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int length = Math.max(0, to - from + 1);
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, from, length);
            }
        }
    }

    /** Runs the stand-in until the process ends: AdServer <data file> <app key> <app secret>. */
    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(new File(args[0]), args[1], args[2]);
        System.out.println("[ad server] " + server.baseUrl() + " serving " + args[0]);
    }
}
