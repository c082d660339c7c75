/*
 * Stand-in for the app's servers, which can't be had here: the settings server, the first-launch
 * check, the catalogue API, the Kinopoisk API, Alloha, the comments and favourites backends, the
 * update file and the privacy page. Each answer is computed from catalog.json and settings.json
 * beside this file and from the request; comments and favourites live in memory while it runs.
 * It listens on 127.0.0.1 ports 80 and 443 (TLS for settings.example and the favourites backends)
 * and tells the hosts apart by the Host header; the hosts file beside it points their names here.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final String DIR = "stubs/server/";
    static final int TOP_PAGE = 4, FAV_PAGE = 20;
    private static StubServer running;
    /** Hosts that a test takes down ("down": the connection drops) or makes fail ("error": HTTP 500). */
    public static final Map<String, String> faults = new java.util.concurrent.ConcurrentHashMap<>();

    private final JsonObject catalog, settings;
    private final List<JsonObject> films = new ArrayList<>(), serials = new ArrayList<>(), all = new ArrayList<>();
    private final Map<String, List<JsonObject>> comments = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> favorites = new LinkedHashMap<>();
    private final AtomicInteger commentIds = new AtomicInteger();
    /** The catalogue's genres and countries, sorted; a name's id is its place here, from 1. */
    private final Map<String, List<String>> names = new LinkedHashMap<>();

    StubServer() throws IOException {
        catalog = read("catalog.json");
        settings = read("settings.json");
        catalog.getAsJsonArray("films").forEach(e -> films.add(e.getAsJsonObject()));
        catalog.getAsJsonArray("serials").forEach(e -> serials.add(e.getAsJsonObject()));
        serials.forEach(s -> s.addProperty("serial", true));
        all.addAll(films);
        all.addAll(serials);
        for (String key : new String[]{"genres", "countries"}) {
            TreeSet<String> set = new TreeSet<>();
            all.forEach(item -> set.addAll(strings(item, key)));
            names.put(key, new ArrayList<>(set));
        }
    }

    private static JsonObject read(String name) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(DIR + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Starts the servers once per JVM; a second call, or ports already served, leaves them be. */
    public static synchronized void start() throws Exception {
        if (running != null || System.getProperty("stubserver.running") != null) return;
        StubServer stub = new StubServer();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", stub::handle);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", stub::handle);
            https.start();
        } catch (BindException e) {
            System.out.println("stand-in servers: ports 80/443 already served, using those");
        }
        System.setProperty("stubserver.running", "true");
        running = stub;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server/keystore.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers listening on 127.0.0.1:80 and :443");
    }

    // ---- request plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String fault = faults.getOrDefault(host, "");
            if (fault.equals("down")) {
                ex.close();
                return;
            }
            if (fault.equals("error")) {
                send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) q.putAll(params(body));
            Object answer = route(host, path, q, body);
            if (answer == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else if (answer instanceof byte[]) send(ex, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", (byte[]) answer);
            else if (answer instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private Object route(String host, String path, Map<String, String> q, String body) {
        switch (host) {
            case "settings.example":
                return path.equals("/admin/api/get_settings_app") ? settingsFor(q.get("pakage")) : null;
            case "check.example":
                return path.equals("/sng") ? firstLaunch(q) : null;
            case "catalog.example":
                return catalogApi(path.replaceFirst("^/api/", ""), q, body);
            case "kinopoisk.example":
                return kinopoisk(path, q);
            case "alloha.example":
                return path.equals("/") ? alloha(q) : null;
            case "comments.example":
                return commentsApi(path.replaceFirst("^/admin/api/", ""), q);
            case "films-backend.example":
            case "videohost.example":
                return favoritesApi(path.replaceFirst("^/admin/api/", ""), q);
            case "update.example":
                return path.endsWith(".apk") ? apk() : null;
            case "policy.example":
            case "market.example":
            case "video.example":
                return page(host, path);
        }
        return null;
    }

    // ---- settings and first launch

    private JsonObject settingsFor(String pkg) {
        JsonElement found = settings.getAsJsonObject("packages").get(pkg);
        if (found == null) return null;
        JsonObject answer = found.getAsJsonObject().deepCopy();
        String url = answer.remove("firstLaunchUrl").getAsString();
        answer.addProperty("link", Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8)));
        return answer;
    }

    private JsonObject firstLaunch(Map<String, String> q) {
        boolean flagged = false;
        for (JsonElement e : settings.getAsJsonArray("flaggedPackages")) flagged |= e.getAsString().equals(q.get("pakage"));
        JsonObject answer = new JsonObject();
        answer.addProperty("sng", flagged ? "yes" : "no");
        answer.addProperty("market", q.get("market"));
        answer.addProperty("version", q.get("version"));
        return answer;
    }

    // ---- catalogue

    private static List<String> strings(JsonObject item, String key) {
        List<String> list = new ArrayList<>();
        item.getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
        return list;
    }

    private static int intParam(Map<String, String> q, String key, int fallback) {
        String value = q.get(key);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private boolean hasSource(JsonObject item, String types) {
        if (types == null || types.isEmpty()) return true;
        for (String type : types.split(",")) if (item.getAsJsonObject("sources").has(type.trim())) return true;
        return false;
    }

    private String nameId(String key, String name) {
        return String.valueOf(names.get(key).indexOf(name) + 1);
    }

    JsonObject video(JsonObject item) {
        JsonObject v = new JsonObject();
        String id = item.get("id").getAsString();
        v.addProperty("id", id);
        for (String key : new String[]{"name", "originalName", "description", "director"}) v.add(key, item.get(key));
        v.addProperty("year", item.get("year").getAsString());
        v.addProperty("coverUrl", "http://catalog.example/covers/" + id + ".png");
        v.addProperty("poster", "http://catalog.example/covers/" + id + ".png");
        v.addProperty("countries", String.join(", ", strings(item, "countries")));
        v.addProperty("genres", String.join(", ", strings(item, "genres")));
        v.addProperty("duration", item.get("duration").getAsInt() + " мин.");
        v.addProperty("ksRating", item.get("ksRating").getAsString());
        v.addProperty("imdbRating", item.get("imdbRating").getAsString());
        v.addProperty("zonaRating", String.valueOf(item.get("critics").getAsInt() / 10.0));
        v.addProperty("serial", item.has("serial"));
        JsonArray types = new JsonArray();
        item.getAsJsonObject("sources").keySet().forEach(types::add);
        v.add("movieSourceTypes", types);
        JsonArray actors = new JsonArray();
        for (String name : strings(item, "actors")) {
            JsonObject actor = new JsonObject();
            actor.addProperty("id", String.valueOf(Math.abs(name.hashCode())));
            actor.addProperty("name", name);
            actor.addProperty("avatarUrl", "http://catalog.example/covers/actor" + Math.abs(name.hashCode()) + ".png");
            actors.add(actor);
        }
        v.add("actors", actors);
        JsonArray rels = new JsonArray();
        for (String rel : strings(item, "rels")) {
            JsonObject r = new JsonObject();
            r.addProperty("r", "1");
            r.addProperty("p", "1");
            r.addProperty("mi", id);
            r.addProperty("rmi", rel);
            rels.add(r);
        }
        v.add("rels", rels);
        return v;
    }

    private JsonObject page(List<JsonObject> items, int offset, int limit) {
        JsonObject answer = new JsonObject();
        answer.addProperty("total", items.size());
        JsonArray data = new JsonArray();
        items.stream().skip(offset).limit(limit).forEach(item -> data.add(video(item)));
        answer.add("data", data);
        return answer;
    }

    private JsonObject find(String id) {
        for (JsonObject item : all) if (item.get("id").getAsString().equals(id)) return item;
        return null;
    }

    private Object catalogApi(String call, Map<String, String> q, String body) {
        String types = q.get("movie_source_types");
        int offset = intParam(q, "offset", 0), limit = intParam(q, "limit", 30);
        switch (call) {
            case "getMetadata":
                return metadata();
            case "getMovies":
                if (!body.isEmpty()) return filter(JsonParser.parseString(body).getAsJsonObject());
                return page(films.stream().filter(f -> hasSource(f, types)).collect(Collectors.toList()), offset, limit);
            case "getSerials":
                return page(serials.stream().filter(f -> hasSource(f, types)).collect(Collectors.toList()), offset, limit);
            case "search":
                String word = q.getOrDefault("query", "").toLowerCase();
                return page(all.stream().filter(f -> hasSource(f, types) && (f.get("name").getAsString().toLowerCase().contains(word)
                        || f.get("originalName").getAsString().toLowerCase().contains(word))).collect(Collectors.toList()), offset, limit);
            case "getRelations":
                return relations(JsonParser.parseString(body).getAsJsonObject());
            case "getVideoSources":
                return sources(q.get("kinopoisk_id"), types);
        }
        if (call.startsWith("covers/") && call.endsWith(".png")) return cover(call);
        return null;
    }

    private JsonObject metadata() {
        JsonObject filters = new JsonObject();
        for (Map.Entry<String, List<String>> key : names.entrySet()) {
            JsonArray list = new JsonArray();
            for (String name : key.getValue()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", nameId(key.getKey(), name));
                o.addProperty("name", name);
                list.add(o);
            }
            filters.add(key.getKey(), list);
        }
        JsonObject answer = new JsonObject();
        answer.add("filters", filters);
        answer.add("sorting", catalog.get("sorting"));
        return answer;
    }

    private static boolean anyIdMatches(JsonArray wanted, List<String> ids) {
        if (wanted == null || wanted.size() == 0) return true;
        for (JsonElement e : wanted) if (ids.contains(e.getAsString())) return true;
        return false;
    }

    private JsonObject filter(JsonObject request) {
        JsonObject f = request.getAsJsonObject("filter");
        String types = request.has("movie_source_types") ? request.get("movie_source_types").getAsString() : null;
        List<JsonObject> found = films.stream().filter(item -> hasSource(item, types)
                && anyIdMatches(f.getAsJsonArray("genres"), strings(item, "genres").stream().map(n -> nameId("genres", n)).collect(Collectors.toList()))
                && anyIdMatches(f.getAsJsonArray("countries"), strings(item, "countries").stream().map(n -> nameId("countries", n)).collect(Collectors.toList()))
                && item.get("year").getAsInt() >= f.get("yearFrom").getAsInt() && item.get("year").getAsInt() <= f.get("yearTo").getAsInt()
                && item.get("ksRating").getAsDouble() >= f.get("ratingFrom").getAsDouble() && item.get("ksRating").getAsDouble() <= f.get("ratingTo").getAsDouble())
                .collect(Collectors.toList());
        String sortBy = request.has("sortBy") ? request.get("sortBy").getAsString() : "popularity";
        String key = sortBy.equals("rating") ? "ksRating" : sortBy.equals("year") ? "year" : "popularity";
        found.sort(Comparator.comparingDouble((JsonObject item) -> item.get(key).getAsDouble()).reversed());
        return page(found, request.get("offset").getAsInt(), request.get("limit").getAsInt());
    }

    private JsonObject relations(JsonObject request) {
        JsonArray rels = JsonParser.parseString(request.get("rels").getAsString()).getAsJsonArray();
        JsonArray related = new JsonArray();
        for (JsonElement rel : rels) {
            JsonObject item = find(rel.getAsJsonObject().get("rmi").getAsString());
            if (item != null) related.add(video(item));
        }
        JsonObject answer = new JsonObject();
        answer.add("relations", related);
        answer.add("recommendations", related);
        return answer;
    }

    private JsonObject sources(String id, String types) {
        JsonObject item = find(id);
        if (item == null) return null;
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> source : item.getAsJsonObject("sources").entrySet()) {
            if (types != null && !("," + types + ",").contains("," + source.getKey() + ",")) continue;
            JsonObject s = new JsonObject();
            s.addProperty("id", id + "-" + source.getKey());
            s.addProperty("kinopoisk_id", Integer.parseInt(id));
            s.addProperty("video_source_type_id", Integer.parseInt(source.getKey()));
            s.addProperty("video_content_type_id", item.has("serial") ? 2 : 1);
            s.addProperty("download_link_key", source.getValue().getAsString());
            data.add(s);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", data.size());
        answer.add("data", data);
        return answer;
    }

    /** A one-colour PNG, its colour taken from the name. */
    private static byte[] cover(String name) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0x7f7f7f;
        for (int x = 0; x < 60; x++) for (int y = 0; y < 90; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- Kinopoisk and Alloha

    private Object kinopoisk(String path, Map<String, String> q) {
        // No X-API-KEY header is read here, so every request is answered, whereas the public
        // Kinopoisk unofficial API refuses requests that lack a valid key.
        if (path.equals("/api/v1/staff")) return staff(find(q.get("filmId")));
        if (path.equals("/api/v2.2/films/top")) return top(intParam(q, "page", 1));
        if (path.startsWith("/api/v2.2/films/")) return details(find(path.substring("/api/v2.2/films/".length())));
        return null;
    }

    private static JsonArray named(List<String> names, String key) {
        JsonArray array = new JsonArray();
        for (String name : names) {
            JsonObject o = new JsonObject();
            o.addProperty(key, name);
            array.add(o);
        }
        return array;
    }

    private JsonObject details(JsonObject item) {
        if (item == null) return null;
        JsonObject d = new JsonObject();
        d.addProperty("kinopoiskId", item.get("id").getAsInt());
        d.add("nameRu", item.get("name"));
        d.add("nameOriginal", item.get("originalName"));
        d.addProperty("posterUrl", "http://catalog.example/covers/" + item.get("id").getAsString() + ".png");
        d.add("year", item.get("year"));
        d.add("filmLength", item.get("duration"));
        d.add("description", item.get("description"));
        d.add("countries", named(strings(item, "countries"), "country"));
        d.add("genres", named(strings(item, "genres"), "genre"));
        d.add("ratingKinopoisk", item.get("ksRating"));
        d.add("ratingImdb", item.get("imdbRating"));
        d.add("ratingFilmCritics", item.get("critics"));
        return d;
    }

    private JsonArray staff(JsonObject item) {
        if (item == null) return null;
        JsonArray list = new JsonArray();
        List<String[]> people = new ArrayList<>();
        people.add(new String[]{item.get("director").getAsString(), "DIRECTOR"});
        strings(item, "actors").forEach(a -> people.add(new String[]{a, "ACTOR"}));
        for (String[] person : people) {
            JsonObject p = new JsonObject();
            p.addProperty("staffId", String.valueOf(Math.abs(person[0].hashCode())));
            p.addProperty("nameRu", person[0]);
            p.addProperty("posterUrl", "http://catalog.example/covers/actor" + Math.abs(person[0].hashCode()) + ".png");
            p.addProperty("professionKey", person[1]);
            list.add(p);
        }
        return list;
    }

    /**
     * The type parameter, which the real top endpoint uses to pick its list, is ignored here.
     * Every page ranks only films, never serials, by ksRating from highest to lowest.
     */
    private JsonObject top(int page) {
        List<JsonObject> sorted = new ArrayList<>(films);
        sorted.sort(Comparator.comparingDouble((JsonObject item) -> item.get("ksRating").getAsDouble()).reversed());
        JsonArray list = new JsonArray();
        sorted.stream().skip((long) (page - 1) * TOP_PAGE).limit(TOP_PAGE).forEach(item -> {
            JsonObject f = new JsonObject();
            f.addProperty("filmId", item.get("id").getAsString());
            f.add("nameRu", item.get("name"));
            f.add("nameEn", item.get("originalName"));
            f.addProperty("year", item.get("year").getAsString());
            f.addProperty("rating", item.get("ksRating").getAsString());
            f.addProperty("filmLength", item.get("duration").getAsInt() + " мин.");
            f.addProperty("posterUrlPreview", "http://catalog.example/covers/" + item.get("id").getAsString() + ".png");
            list.add(f);
        });
        JsonObject answer = new JsonObject();
        answer.addProperty("pagesCount", (sorted.size() + TOP_PAGE - 1) / TOP_PAGE);
        answer.add("films", list);
        return answer;
    }

    private JsonObject alloha(Map<String, String> q) {
        String token = settings.getAsJsonObject("packages").getAsJsonObject("com.bridanex.zonatube").get("allohaApiKey").getAsString();
        JsonObject item = find(q.get("kp"));
        if (!token.equals(q.get("token")) || item == null) return null;
        JsonObject d = new JsonObject();
        d.addProperty("year", item.get("year").getAsString());
        d.addProperty("time", item.get("duration").getAsInt() + " мин.");
        d.addProperty("rating_kp", item.get("ksRating").getAsString());
        d.addProperty("rating_imdb", item.get("imdbRating").getAsString());
        d.addProperty("country", String.join(", ", strings(item, "countries")));
        d.add("description", item.get("description"));
        d.addProperty("actors", String.join(",", strings(item, "actors")));
        d.addProperty("trailer", item.has("trailer") ? item.get("trailer").getAsString() : "");
        JsonObject answer = new JsonObject();
        answer.add("data", d);
        return answer;
    }

    // ---- comments and favourites

    private static JsonObject value(boolean done) {
        JsonObject answer = new JsonObject();
        answer.addProperty("value", done ? "1" : "0");
        return answer;
    }

    private synchronized Object commentsApi(String call, Map<String, String> q) {
        switch (call) {
            case "get_comments": {
                List<JsonObject> list = comments.getOrDefault(q.get("id"), new ArrayList<>());
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "ok");
                answer.addProperty("count", list.size());
                JsonArray array = new JsonArray();
                list.forEach(array::add);
                answer.add("comments", array);
                return answer;
            }
            case "post_comment": {
                if (q.getOrDefault("content", "").isEmpty() || q.get("user_id") == null) return value(false);
                JsonObject c = new JsonObject();
                c.addProperty("comment_id", String.valueOf(commentIds.incrementAndGet()));
                for (String key : new String[]{"nid", "user_id", "content", "date_time", "name_rus"}) c.addProperty(key, q.get(key));
                comments.computeIfAbsent(q.get("nid"), k -> new ArrayList<>()).add(c);
                return value(true);
            }
            case "update_comment":
            case "delete_comment":
                for (List<JsonObject> list : comments.values()) {
                    for (JsonObject c : list) {
                        if (!c.get("comment_id").getAsString().equals(q.get("comment_id"))) continue;
                        if (call.equals("delete_comment")) list.remove(c);
                        else {
                            c.addProperty("content", q.get("content"));
                            c.addProperty("date_time", q.get("date_time"));
                        }
                        return value(true);
                    }
                }
                return value(false);
        }
        return null;
    }

    private synchronized Object favoritesApi(String call, Map<String, String> q) {
        Map<String, JsonObject> mine = favorites.computeIfAbsent(q.getOrDefault("user_id", ""), k -> new LinkedHashMap<>());
        switch (call) {
            case "check_favorite":
                return value(mine.containsKey(q.get("id")));
            case "add_favorite": {
                JsonObject fav = new JsonObject();
                for (Map.Entry<String, String> e : q.entrySet()) fav.addProperty(e.getKey(), e.getValue());
                mine.put(q.get("id"), fav);
                return value(true);
            }
            case "del_favorite":
                return value(mine.remove(q.get("id")) != null);
            case "get_favorites_films_by_user":
            case "get_favorites_serials_by_user": {
                boolean serial = call.contains("serials");
                List<JsonObject> list = mine.values().stream().filter(f -> Boolean.parseBoolean(f.get("serial").getAsString()) == serial).collect(Collectors.toList());
                int page = intParam(q, "page", 1);
                JsonArray array = new JsonArray();
                list.stream().skip((long) (page - 1) * FAV_PAGE).limit(FAV_PAGE).forEach(array::add);
                JsonObject answer = new JsonObject();
                answer.add("films", array);
                answer.addProperty("count", list.size());
                answer.addProperty("count_pages", (list.size() + FAV_PAGE - 1) / FAV_PAGE);
                return answer;
            }
        }
        return null;
    }

    // ---- files and pages

    /** The update: a zip (an APK's container) that names the version the settings offer. */
    private byte[] apk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            String version = settings.getAsJsonObject("packages").getAsJsonObject("com.bridanex.zonatube").get("versionCode").getAsString();
            for (int i = 0; i < 4096; i++) zip.write(("versionCode=" + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private String page(String host, String path) {
        return "<html><body><h1>" + host + "</h1><p>" + path + "</p></body></html>";
    }
}
