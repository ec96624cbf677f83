/*
 * Stand-in for every outside server the app talks to: the YouTube Data API v3 (search, videos),
 * the search-suggestion service, the app-config server, the parser (stream) server, the media
 * and thumbnails they point to, and the watch-page data read by the NewPipe and youtubeExtractor
 * stand-ins. Every answer is computed from the request and stubs/standin/catalog.json (in a
 * catalog entry, empty "regions" means popular everywhere; a "playability" status means its watch
 * data lists no streams, so only the parser server serves it). Loopback only.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class StandInServer {

    private static final String DIR = System.getProperty("standin.dir", "stubs/standin");

    /** The streams every catalog video has: itag, media file, NewPipe format, extension, height, audio kbit/s. */
    private static final String[][] VIDEO_STREAMS = {
            {"18", "video-144.mp4", "MPEG_4", "mp4", "144", "24"},
            {"17", "video-72.mp4", "MPEG_4", "mp4", "72", "24"}};
    private static final String[][] AUDIO_STREAMS = {
            {"140", "audio-32.m4a", "M4A", "m4a", "-1", "32"},
            {"139", "audio-16.m4a", "M4A", "m4a", "-1", "16"}};
    private static final String[][] THUMBNAILS = {
            {"default", "default", "120", "90"}, {"medium", "mqdefault", "320", "180"}, {"high", "hqdefault", "480", "360"}};

    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final HttpServer server;

    private StandInServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(new File(DIR, "catalog.json")), StandardCharsets.UTF_8)) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("videos")) {
                videos.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server on the loopback port given (0 picks a free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getRoot() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The app's settings (system properties) that point every outside host at this server. */
    public Map<String, String> settings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("playtube.youtube.root", getRoot());
        settings.put("playtube.suggest.host", "127.0.0.1:" + getPort());
        settings.put("playtube.config.url", getRoot() + "config");
        settings.put("playtube.watch.root", getRoot());
        return settings;
    }

    /** Sets the settings in this JVM, for an app running in-process (the start, the tests). */
    public StandInServer pointApp() {
        for (Map.Entry<String, String> setting : settings().entrySet()) {
            System.setProperty(setting.getKey(), setting.getValue());
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + server.getRoot());
        StringBuilder line = new StringBuilder("Settings:");
        for (Map.Entry<String, String> setting : server.settings().entrySet()) {
            line.append(" -D").append(setting.getKey()).append('=').append(setting.getValue());
        }
        System.out.println(line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String[] parts = path.split("/");
            // No API key is checked on any path, unlike the YouTube Data API, which refuses
            // requests without a valid key.
            if (path.equals("/youtube/v3/search")) {
                search(ex, q, host);
            } else if (path.equals("/youtube/v3/videos")) {
                videos(ex, q, host);
            } else if (path.equals("/complete/search")) {
                suggest(ex, q);
            } else if (path.equals("/config")) {
                json(ex, 200, config(host));
            } else if (path.equals("/parser/video")) {
                parser(ex, q.get("id"), "url", VIDEO_STREAMS[0][1], host);
            } else if (path.equals("/parser/audio")) {
                parser(ex, q.get("id"), "link", AUDIO_STREAMS[0][1], host);
            } else if (path.equals("/watch")) {
                watch(ex, q.get("v"), host);
            } else if (parts.length == 4 && parts[1].equals("media") && videos.containsKey(parts[2])
                    && isStreamFile(parts[3])) {
                file(ex, new File(DIR, "media/" + parts[3]), parts[3].endsWith(".mp4") ? "video/mp4" : "audio/mp4");
            } else if (parts.length == 4 && parts[1].equals("vi") && videos.containsKey(parts[2])
                    && isThumbnail(parts[3])) {
                file(ex, new File(DIR, "media/thumb-" + parts[3]), "image/png");
            } else {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- YouTube Data API v3 ----

    private void search(HttpExchange ex, Map<String, String> q, String host) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        String related = q.get("relatedToVideoId");
        if (related != null) {
            if (!"video".equals(q.get("type"))) {
                apiError(ex, 400, "invalidSearchFilter", "The request specifies an invalid filter parameter.");
                return;
            }
            JsonObject video = videos.get(related);
            if (video != null) {
                for (JsonElement id : video.getAsJsonArray("related")) {
                    if (videos.containsKey(id.getAsString())) found.add(videos.get(id.getAsString()));
                }
            }
        } else if (q.get("type") == null || q.get("type").contains("video")) {
            found = match(q.getOrDefault("q", ""));
        }
        JsonObject response = page(ex, q, found);
        if (response == null) return;
        // A missing part is not an error here and yields items with only kind, etag and id,
        // whereas the real API rejects requests without the required part parameter.
        Set<String> parts = parts(q.get("part"));
        JsonArray items = new JsonArray();
        for (JsonElement e : response.getAsJsonArray("items")) {
            JsonObject video = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.addProperty("etag", etag(video.get("id").getAsString()));
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", video.get("id").getAsString());
            item.add("id", id);
            if (parts.contains("snippet")) item.add("snippet", snippet(video, host));
            items.add(item);
        }
        response.addProperty("kind", "youtube#searchListResponse");
        // The region code is only echoed and filters nothing, unlike the real search, which limits
        // results to videos viewable in that country.
        response.addProperty("regionCode", q.getOrDefault("regionCode", "US"));
        response.add("items", items);
        json(ex, 200, fields(response, q.get("fields")));
    }

    private void videos(HttpExchange ex, Map<String, String> q, String host) throws IOException {
        JsonObject response;
        if (q.containsKey("id")) {
            JsonArray items = new JsonArray();
            for (String id : q.get("id").split(",")) {
                if (videos.containsKey(id.trim())) items.add(videos.get(id.trim()));
            }
            response = new JsonObject();
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("totalResults", items.size());
            pageInfo.addProperty("resultsPerPage", items.size());
            response.add("pageInfo", pageInfo);
            response.add("items", items);
        } else if ("mostPopular".equals(q.get("chart"))) {
            String region = q.get("regionCode");
            if (region != null && !region.matches("[A-Za-z]{2}")) {
                apiError(ex, 400, "invalidRegionCode", "The regionCode parameter specifies an invalid region code.");
                return;
            }
            List<JsonObject> popular = new ArrayList<>();
            for (JsonObject video : videos.values()) {
                JsonArray regions = video.getAsJsonArray("regions");
                if (region == null || regions.size() == 0 || regions.toString().contains("\"" + region.toUpperCase(Locale.ROOT) + "\"")) {
                    popular.add(video);
                }
            }
            popular.sort((a, b) -> Long.compare(b.get("viewCount").getAsLong(), a.get("viewCount").getAsLong()));
            response = page(ex, q, popular);
            if (response == null) return;
        } else {
            apiError(ex, 400, "missingRequiredParameter", "No filter selected. Expected one of: chart, id, myRated.");
            return;
        }
        // A missing part is not an error here and yields only kind, etag and id per video, whereas
        // the real API requires part.
        Set<String> parts = parts(q.get("part"));
        JsonArray items = new JsonArray();
        for (JsonElement e : response.getAsJsonArray("items")) {
            items.add(video(e.getAsJsonObject(), parts, host));
        }
        response.addProperty("kind", "youtube#videoListResponse");
        response.add("items", items);
        json(ex, 200, fields(response, q.get("fields")));
    }

    /** Cuts one page (maxResults, pageToken) out of the list; null after answering an invalid request. */
    private JsonObject page(HttpExchange ex, Map<String, String> q, List<JsonObject> list) throws IOException {
        int max, from = 0;
        try {
            max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
        } catch (NumberFormatException e) {
            max = -1;
        }
        if (max < 0 || max > 50) {
            apiError(ex, 400, "invalidParameter", "Invalid value for maxResults. Values must be within the range: [0, 50]");
            return null;
        }
        String token = q.get("pageToken");
        if (token != null && !token.isEmpty()) {
            if (!token.matches("CA[0-9]+")) {
                apiError(ex, 400, "invalidPageToken", "The request specifies an invalid page token.");
                return null;
            }
            from = Math.min(Integer.parseInt(token.substring(2)), list.size());
        }
        int to = Math.min(from + max, list.size());
        JsonObject response = new JsonObject();
        response.addProperty("etag", etag(q.toString()));
        if (to < list.size()) response.addProperty("nextPageToken", "CA" + to);
        if (from > 0) response.addProperty("prevPageToken", "CA" + Math.max(0, from - max));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", list.size());
        pageInfo.addProperty("resultsPerPage", max);
        response.add("pageInfo", pageInfo);
        JsonArray items = new JsonArray();
        for (JsonObject video : list.subList(from, to)) items.add(video);
        response.add("items", items);
        return response;
    }

    /** Catalog videos sharing a word with the query (title, channel, description), most words first. */
    private List<JsonObject> match(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) words.add(word);
        }
        Map<JsonObject, Integer> scores = new LinkedHashMap<>();
        for (JsonObject video : videos.values()) {
            String haystack = (" " + video.get("title").getAsString() + " " + video.get("channelTitle").getAsString()
                    + " " + video.get("description").getAsString()).toLowerCase(Locale.ROOT);
            int score = 0;
            for (String word : words) {
                if (haystack.matches("(?s).*[^\\p{L}\\p{N}]" + java.util.regex.Pattern.quote(word) + ".*")) score++;
            }
            if (score > 0) scores.put(video, score);
        }
        List<JsonObject> found = new ArrayList<>(scores.keySet());
        found.sort((a, b) -> scores.get(b) - scores.get(a));
        return found;
    }

    private JsonObject video(JsonObject video, Set<String> parts, String host) {
        JsonObject out = new JsonObject();
        out.addProperty("kind", "youtube#video");
        out.addProperty("etag", etag(video.get("id").getAsString()));
        out.addProperty("id", video.get("id").getAsString());
        if (parts.contains("snippet")) out.add("snippet", snippet(video, host));
        if (parts.contains("contentDetails")) {
            // These details are the same for every video, whereas the real API reports each
            // video's own definition, caption and licence.
            JsonObject details = new JsonObject();
            details.addProperty("duration", video.get("duration").getAsString());
            details.addProperty("dimension", "2d");
            details.addProperty("definition", "sd");
            details.addProperty("caption", "false");
            details.addProperty("licensedContent", false);
            details.addProperty("projection", "rectangular");
            out.add("contentDetails", details);
        }
        if (parts.contains("statistics")) {
            JsonObject statistics = new JsonObject();
            for (String count : new String[]{"viewCount", "likeCount", "dislikeCount"}) {
                statistics.addProperty(count, video.get(count).getAsString());
            }
            statistics.addProperty("favoriteCount", "0");
            statistics.addProperty("commentCount", video.get("commentCount").getAsString());
            out.add("statistics", statistics);
        }
        return out;
    }

    private JsonObject snippet(JsonObject video, String host) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", video.get("publishedAt").getAsString());
        snippet.addProperty("channelId", video.get("channelId").getAsString());
        snippet.addProperty("title", video.get("title").getAsString());
        snippet.addProperty("description", video.get("description").getAsString());
        JsonObject thumbnails = new JsonObject();
        for (String[] size : THUMBNAILS) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", host + "vi/" + video.get("id").getAsString() + "/" + size[1] + ".png");
            thumbnail.addProperty("width", Integer.parseInt(size[2]));
            thumbnail.addProperty("height", Integer.parseInt(size[3]));
            thumbnails.add(size[0], thumbnail);
        }
        snippet.add("thumbnails", thumbnails);
        snippet.addProperty("channelTitle", video.get("channelTitle").getAsString());
        // Always "none", whereas the real API reports "live" or "upcoming" for broadcasts.
        snippet.addProperty("liveBroadcastContent", "none");
        return snippet;
    }

    private void apiError(HttpExchange ex, int code, String reason, String message) throws IOException {
        JsonObject error = new JsonObject();
        JsonArray errors = new JsonArray();
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "youtube.parameter");
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        errors.add(detail);
        error.add("errors", errors);
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        json(ex, code, body);
    }

    private static Set<String> parts(String part) {
        Set<String> parts = new HashSet<>();
        for (String p : (part == null ? "" : part).split(",")) parts.add(p.trim());
        return parts;
    }

    /** The API's partial response: keeps only what a fields expression (a,b/c,d(e,f)) names. */
    static JsonElement fields(JsonElement src, String fields) {
        // The "*" wildcard of the real API's fields syntax is not understood here and matches no
        // member.
        if (fields == null || fields.trim().isEmpty() || src.isJsonPrimitive() || src.isJsonNull()) return src;
        if (src.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : src.getAsJsonArray()) out.add(fields(e, fields));
            return out;
        }
        JsonObject out = new JsonObject();
        for (String item : splitTop(fields)) {
            int slash = item.indexOf('/'), paren = item.indexOf('(');
            String name = item, rest = null;
            if (slash >= 0 && (paren < 0 || slash < paren)) {
                name = item.substring(0, slash);
                rest = item.substring(slash + 1);
            } else if (paren >= 0) {
                name = item.substring(0, paren);
                rest = item.substring(paren + 1, item.lastIndexOf(')'));
            }
            JsonElement value = src.getAsJsonObject().get(name.trim());
            if (value != null) out.add(name.trim(), fields(value, rest));
        }
        return out;
    }

    private static List<String> splitTop(String fields) {
        List<String> items = new ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < fields.length(); i++) {
            char c = fields.charAt(i);
            if (c == '(') depth++;
            if (c == ')') depth--;
            if (c == ',' && depth == 0) {
                items.add(fields.substring(start, i));
                start = i + 1;
            }
        }
        items.add(fields.substring(start));
        return items;
    }

    private static String etag(String seed) {
        return "\"" + Integer.toHexString(seed.hashCode()) + "\"";
    }

    // ---- suggestions, config, parser server, watch data, files ----

    private void suggest(HttpExchange ex, Map<String, String> q) throws IOException {
        String text = q.getOrDefault("q", "");
        String prefix = text.toLowerCase(Locale.ROOT).trim();
        Set<String> suggestions = new LinkedHashSet<>();
        for (JsonObject video : videos.values()) {
            for (String name : new String[]{video.get("title").getAsString().split(":")[0], video.get("channelTitle").getAsString()}) {
                String candidate = name.toLowerCase(Locale.ROOT).trim();
                if (!prefix.isEmpty() && suggestions.size() < 10 && (candidate.startsWith(prefix) || candidate.contains(" " + prefix))) {
                    suggestions.add(candidate);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String suggestion : suggestions) {
            JsonArray entry = new JsonArray();
            entry.add(suggestion);
            entry.add(0);
            list.add(entry);
        }
        JsonArray body = new JsonArray();
        body.add(text);
        body.add(list);
        JsonObject extra = new JsonObject();
        extra.addProperty("k", 1);
        body.add(extra);
        send(ex, 200, "text/javascript; charset=utf-8",
                ("window.google.ac.h(" + body + ")").getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject config(String host) {
        JsonObject config = new JsonObject();
        config.addProperty("adsBannerId", "YOUR_BANNER_AD_ID");
        config.addProperty("adsFullScreenId", "YOUR_FULL_SCREEN_AD_ID");
        config.addProperty("showRateDialog", true);
        JsonObject parser = new JsonObject();
        parser.addProperty("videoInfoUrl", host + "parser/video?id=");
        parser.addProperty("audioUrlTemplate", host + "parser/audio?id=YOUTUBE_ID");
        config.add("parserServerConfig", parser);
        return config;
    }

    private void parser(HttpExchange ex, String id, String key, String file, String host) throws IOException {
        JsonObject body = new JsonObject();
        if (id == null || !videos.containsKey(id)) {
            body.addProperty("error", "Video not found");
            json(ex, 404, body);
            return;
        }
        body.addProperty(key, host + "media/" + id + "/" + file);
        json(ex, 200, body);
    }

    /** The watch data the extractor stand-ins read: title, author and the streams (see VIDEO_STREAMS). */
    private void watch(HttpExchange ex, String id, String host) throws IOException {
        JsonObject body = new JsonObject();
        JsonObject video = id == null ? null : videos.get(id);
        if (video == null) {
            body.addProperty("error", "Video unavailable");
            json(ex, 404, body);
            return;
        }
        if (video.has("playability")) {
            body.addProperty("error", video.get("playability").getAsString());
            json(ex, 200, body);
            return;
        }
        body.addProperty("id", id);
        body.addProperty("title", video.get("title").getAsString());
        body.addProperty("author", video.get("channelTitle").getAsString());
        body.add("videoStreams", streams(VIDEO_STREAMS, id, host));
        body.add("audioStreams", streams(AUDIO_STREAMS, id, host));
        json(ex, 200, body);
    }

    private static JsonArray streams(String[][] table, String id, String host) {
        JsonArray streams = new JsonArray();
        for (String[] row : table) {
            JsonObject stream = new JsonObject();
            stream.addProperty("itag", Integer.parseInt(row[0]));
            stream.addProperty("url", host + "media/" + id + "/" + row[1]);
            stream.addProperty("format", row[2]);
            stream.addProperty("ext", row[3]);
            stream.addProperty("height", Integer.parseInt(row[4]));
            if (!row[4].equals("-1")) stream.addProperty("resolution", row[4] + "p");
            stream.addProperty("audioBitrate", Integer.parseInt(row[5]));
            streams.add(stream);
        }
        return streams;
    }

    private static boolean isStreamFile(String name) {
        for (String[] row : VIDEO_STREAMS) if (row[1].equals(name)) return true;
        for (String[] row : AUDIO_STREAMS) if (row[1].equals(name)) return true;
        return false;
    }

    private static boolean isThumbnail(String name) {
        for (String[] size : THUMBNAILS) if ((size[1] + ".png").equals(name)) return true;
        return false;
    }

    /** Sends a file, honouring a single byte Range. */
    private static void file(HttpExchange ex, File file, String type) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        int from = 0, to = data.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] ends = range.substring(6).split("-", -1);
            if (ends[0].isEmpty()) {
                from = Math.max(0, data.length - Integer.parseInt(ends[1]));
            } else {
                from = Integer.parseInt(ends[0]);
                if (!ends[1].isEmpty()) to = Math.min(to, Integer.parseInt(ends[1]));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        send(ex, code, type, Arrays.copyOfRange(data, from, to + 1));
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) ex.getResponseBody().write(body);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }
}
