package ru.briretix.androidapp.uamp.service.covers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.briretix.androidapp.uamp.domain.PlayedSong;

@RunWith(RobolectricTestRunner.class)
public class SpotifySongCoversServiceImplTest {
    private final AtomicInteger searches = new AtomicInteger();
    private HttpServer server;
    private SpotifySongCoversServiceImpl coversService;

    /** A search service on this machine: a cover for "Known" artists, no track for others. */
    @Before
    public void startSearchService() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/v1/search", exchange -> {
            searches.incrementAndGet();
            String body = exchange.getRequestURI().getQuery().contains("artist:Known")
                    ? "{\"tracks\" : {\"items\" : [ {\"album\" : {\"images\" : [ {\"height\" : 640, \"url\" : \"https://i.example/cover.jpg\"} ]}} ]}}"
                    : "{\"tracks\" : {\"items\" : [ ]}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        HttpUrl local = HttpUrl.get("http://localhost:" + server.getAddress().getPort());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build())
                .build())).build();
        coversService = new SpotifySongCoversServiceImpl(client);
    }

    @After
    public void stopSearchService() {
        server.stop(0);
    }

    private static PlayedSong song(String artist) {
        return new Gson().fromJson("{\"song\":{\"artist\":\"" + artist + "\",\"title\":\"Song\"}}", PlayedSong.class);
    }

    @Test
    public void theCoverFoundIsTakenFromTheCacheTheSecondTime() {
        assertEquals("https://i.example/cover.jpg", coversService.getCoverUrl(song("Known")));
        assertEquals("https://i.example/cover.jpg", coversService.getCoverUrl(song("Known")));
        assertEquals(1, searches.get());
    }

    @Test
    public void noCoverFoundIsNullAndSearchedAgain() {
        assertNull(coversService.getCoverUrl(song("Unknown")));
        assertNull(coversService.getCoverUrl(song("Unknown")));
        assertEquals(2, searches.get());
    }
}
