/*
 * Stand-in for the station platform server that SynonexApiClient talks to, which can't be had here.
 * Own code written from SynonexApiClient's calls: each app's config (apps/<app id>.json) and the M3U
 * playlists (m3u/) come from the data files beside this file, "{base}" in them standing for this
 * server's address; registered accounts and their likes are kept in memory; every station plays
 * through songs.json, one more song every synonex.songSeconds.
 * Start: see README. Settings (system properties): synonex.port (8089), synonex.songSeconds (15),
 * synonex.data (stubs/synonexserver).
 */
package synonexserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.briretix.androidapp.uamp.domain.Song;

public class PlatformServer {
    public static final int DEFAULT_PORT = 8089;

    private static final Pattern INSTANCE_PATH = Pattern.compile("/application/instance/([^/]+)/");
    private static final Pattern PLAYLIST_PATH = Pattern.compile("/station/([^/]+)/playlist/");
    private static final Pattern M3U_PATH = Pattern.compile("/m3u/([\\w-]+\\.m3u)");

    private final Gson gson = new Gson();
    private final File dataDir;
    private final long songMillis;
    private final long startedAt = System.currentTimeMillis();
    private final JsonArray songs;
    private final Set<String> stationIds = new HashSet<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    private static class Account {
        final String instanceId = UUID.randomUUID().toString();
        final String username = "user-" + UUID.randomUUID().toString().substring(0, 8);
        final Set<String> likedSongs = ConcurrentHashMap.newKeySet();
        final String password;

        Account(String password) {
            this.password = password;
        }
    }

    public PlatformServer(File dataDir, long songMillis) throws IOException {
        this.dataDir = dataDir;
        this.songMillis = songMillis;
        this.songs = JsonParser.parseString(read("songs.json")).getAsJsonArray();
        for (File app : new File(dataDir, "apps").listFiles()) {
            JsonObject config = JsonParser.parseString(read("apps/" + app.getName())).getAsJsonObject();
            stationIds.add(config.getAsJsonObject("station").get("stationId").getAsString());
        }
    }

    /** Starts the server with the settings that the system properties give. */
    public static PlatformServer start() throws IOException {
        PlatformServer platformServer = new PlatformServer(
                new File(System.getProperty("synonex.data", "stubs/synonexserver")),
                Long.getLong("synonex.songSeconds", 15) * 1000);
        platformServer.listen(Integer.getInteger("synonex.port", DEFAULT_PORT));
        return platformServer;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Platform server replacement at http://localhost:" + Integer.getInteger("synonex.port", DEFAULT_PORT) + "/");
    }

    public void listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "platform-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    query(exchange.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            send(exchange, 400, null);
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, String path, Map<String, String> query) throws IOException {
        Matcher matcher;
        if (method.equals("GET") && path.equals("/application/")) {
            String config = appConfig(exchange);
            send(exchange, config == null ? 404 : 200, config);
        } else if (method.equals("POST") && path.equals("/registration/user")) {
            String password = query.get("password");
            if (appConfig(exchange) == null || password == null || password.isEmpty()) {
                send(exchange, password == null || password.isEmpty() ? 400 : 404, null);
                return;
            }
            Account account = new Account(password);
            accounts.put(account.username, account);
            send(exchange, 200, instanceJson(account));
        } else if (method.equals("GET") && (matcher = INSTANCE_PATH.matcher(path)).matches()) {
            Account account = authorized(exchange);
            if (account == null || !account.instanceId.equals(matcher.group(1))) {
                send(exchange, 401, null);
            } else {
                send(exchange, 200, instanceJson(account));
            }
        } else if (path.equals("/songs/like/") && (method.equals("POST") || method.equals("DELETE"))) {
            Account account = authorized(exchange);
            if (account == null) {
                send(exchange, 401, null);
                return;
            }
            String songId = Song.generateSongId(query.get("artist"), query.get("title"));
            if (method.equals("DELETE")) {
                account.likedSongs.remove(songId);
            } else if (stationIds.contains(query.get("stationId"))) {
                account.likedSongs.add(songId);
            } else {
                send(exchange, 404, null);
                return;
            }
            send(exchange, 200, null);
        } else if (method.equals("GET") && (matcher = PLAYLIST_PATH.matcher(path)).matches()) {
            if (!stationIds.contains(matcher.group(1))) {
                send(exchange, 404, null);
                return;
            }
            send(exchange, 200, playlist(Integer.parseInt(query.getOrDefault("count", "1"))));
        } else if (method.equals("GET") && (matcher = M3U_PATH.matcher(path)).matches()
                && new File(dataDir, "m3u/" + matcher.group(1)).isFile()) {
            send(exchange, 200, withBase(exchange, read("m3u/" + matcher.group(1))));
        } else {
            send(exchange, 404, null);
        }
    }

    /** The config of the app that X-Mobile-App-Id names, or null for an unknown app. */
    private String appConfig(HttpExchange exchange) throws IOException {
        String appId = exchange.getRequestHeaders().getFirst("X-Mobile-App-Id");
        if (appId == null || !appId.matches("\\w+") || !new File(dataDir, "apps/" + appId + ".json").isFile()) {
            return null;
        }
        return withBase(exchange, read("apps/" + appId + ".json"));
    }

    /** The account whose Basic credentials the request carries, or null. */
    private Account authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String[] credentials = new String(Base64.getMimeDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        Account account = accounts.get(credentials[0]);
        return account != null && credentials.length == 2 && account.password.equals(credentials[1]) ? account : null;
    }

    private String instanceJson(Account account) {
        Map<String, Object> owner = new HashMap<>();
        owner.put("username", account.username);
        owner.put("likedSongs", new HashSet<>(account.likedSongs));
        Map<String, Object> instance = new HashMap<>();
        instance.put("applicationInstanceId", account.instanceId);
        instance.put("owner", owner);
        return gson.toJson(instance);
    }

    /** The songs played since the start, newest first, at most count of them. */
    private String playlist(int count) {
        long current = (System.currentTimeMillis() - startedAt) / songMillis;
        JsonArray played = new JsonArray();
        for (long i = current; i >= 0 && i > current - count; i--) {
            JsonObject playedSong = new JsonObject();
            playedSong.add("song", songs.get((int) (i % songs.size())));
            playedSong.addProperty("startTime", startedAt + i * songMillis);
            played.add(playedSong);
        }
        return played.toString();
    }

    private String withBase(HttpExchange exchange, String text) {
        return text.replace("{base}", "http://" + exchange.getRequestHeaders().getFirst("Host"));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                result.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return result;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("#EXTM3U") ? "audio/x-mpegurl" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
