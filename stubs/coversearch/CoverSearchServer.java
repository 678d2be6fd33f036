/*
 * Stand-in for the cover search that SpotifySongCoversServiceImpl asks (Spotify's track search),
 * which can't be reached here. Own code written from that service's request and the pattern it
 * reads: GET <base>search?q=artist:A track:B &offset=0&limit=1&type=track answers one track whose
 * album image is a cover that this server serves itself (images/) for a song that covers.json
 * lists, and no track for any other song.
 * Start: see README. Settings (system properties): covers.port (8090), covers.data (stubs/coversearch).
 */
package coversearch;

import com.google.gson.JsonElement;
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.briretix.androidapp.uamp.domain.Song;

public class CoverSearchServer {
    public static final int DEFAULT_PORT = 8090;

    private static final Pattern SONG_QUERY = Pattern.compile("q=artist:(.*) track:(.*?)\\s*");
    private static final Pattern IMAGE_PATH = Pattern.compile("/images/([\\w-]+\\.png)");

    private final File dataDir;
    private final Map<String, String> covers = new HashMap<>();

    public CoverSearchServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        String listed = new String(Files.readAllBytes(new File(dataDir, "covers.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement element : JsonParser.parseString(listed).getAsJsonArray()) {
            JsonObject cover = element.getAsJsonObject();
            covers.put(Song.generateSongId(cover.get("artist").getAsString(), cover.get("title").getAsString()),
                    cover.get("image").getAsString());
        }
    }

    /** Starts the server with the settings that the system properties give. */
    public static CoverSearchServer start() throws IOException {
        CoverSearchServer coverSearchServer = new CoverSearchServer(new File(System.getProperty("covers.data", "stubs/coversearch")));
        coverSearchServer.listen(Integer.getInteger("covers.port", DEFAULT_PORT));
        return coverSearchServer;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Cover search replacement at http://localhost:" + Integer.getInteger("covers.port", DEFAULT_PORT) + "/v1/");
    }

    public void listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "cover-search");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher matcher = IMAGE_PATH.matcher(path);
            if (path.equals("/v1/search")) {
                send(exchange, "application/json; charset=utf-8", search(exchange).getBytes(StandardCharsets.UTF_8));
            } else if (matcher.matches() && new File(dataDir, "images/" + matcher.group(1)).isFile()) {
                send(exchange, "image/png", Files.readAllBytes(new File(dataDir, "images/" + matcher.group(1)).toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    /** The found tracks, written with a space on each side of the colons as the service reads them. */
    private String search(HttpExchange exchange) {
        String image = null;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            Matcher matcher = SONG_QUERY.matcher(URLDecoder.decode(pair, StandardCharsets.UTF_8));
            if (matcher.matches()) {
                image = covers.get(Song.generateSongId(matcher.group(1), matcher.group(2)));
            }
        }
        String items = image == null ? "" : "{\"album\" : {\"images\" : [ {\"height\" : 64, \"url\" : \"http://"
                + exchange.getRequestHeaders().getFirst("Host") + "/images/" + image + "\", \"width\" : 64} ]}}";
        return "{\"tracks\" : {\"items\" : [ " + items + " ]}}";
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
