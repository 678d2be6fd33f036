/*
 * Finds a cover image URL for a played song by sending an artist-and-title search to a web
 * endpoint. It then pulls the first matching URL out of the raw response text with a regular
 * expression. Results are kept in a size-limited LRU cache keyed by the query string. Every cache
 * read and write locks on the cache object. The network call runs on the calling thread outside
 * that lock, so two callers may fetch the same query at the same time.
 */
package ru.briretix.androidapp.uamp.service.covers;

import android.util.Log;
import android.util.LruCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.briretix.androidapp.uamp.domain.PlayedSong;
import ru.briretix.androidapp.uamp.utils.LogHelper;

public class SpotifySongCoversServiceImpl implements SongCoversService {

  private static final String  TAG        = LogHelper.makeLogTag(SpotifySongCoversServiceImpl.class);
  private static final int     CACHE_SIZE = 200;
  private OkHttpClient         okHttpClient;
  private String               baseUrl;
  /**
   * Holds at most 200 entries. Replacing it through setCoversCache also changes the object that
   * the synchronized blocks lock on.
   */
  private LruCache<String, CacheWrapper<String>> coversCache = new LruCache<>(CACHE_SIZE);
  private Pattern pattern = Pattern.compile("url\".:.\"(http.+?)\"");

  public SpotifySongCoversServiceImpl(OkHttpClient okHttpClient, String baseUrl) {
    this.okHttpClient = okHttpClient;
    this.baseUrl = baseUrl;
  }

  @Override public String getCoverUrl(PlayedSong playedSong) {
    // For artist A and title B this gives "artist:A track:B " with a trailing space. The same
    // string is both the cache key and the q parameter.
    String query = "artist:" + playedSong.getSong().getArtist() + " track:" + playedSong.getSong().getTitle() + " ";

    synchronized (coversCache) {
      CacheWrapper<String> cachedValueWrapper = coversCache.get(query);
      // A wrapper holding null counts as a miss, so a song that found no match is searched again
      // on every call.
      if (cachedValueWrapper != null && cachedValueWrapper.isNotNull()) {
        return cachedValueWrapper.getValue();
      }
    }

    Request request = createRequest(query);
    String       imageUrl;
    try {
      Response     response     = okHttpClient.newCall(request).execute();
      // A failed HTTP status caches nothing, closes the response and falls through to null.
      if (response.isSuccessful()) {
        // Reads the whole body into memory before matching.
        String responseStr = response.body().string();
        Matcher matcher = pattern.matcher(responseStr);
        if (matcher.find()) {
          imageUrl=matcher.group(1);
        } else {
          imageUrl=null;
        }
        // A no-match result is stored as a wrapper around null, which the lookup above never
        // returns.
        synchronized (coversCache) {
          CacheWrapper<String> cacheWrapper = new CacheWrapper<>(imageUrl);
          coversCache.put(query, cacheWrapper);
        }
        return imageUrl;
      }
      response.close();
    } catch (Exception e) {
      Log.e(TAG, "Ошибка при получении ссылки на обложку альбома");
    }
    return null;
  }

  /**
   * Builds a GET to baseUrl plus /search asking for the first single track result. The builder
   * percent-encodes the query, while the fixed parameters are added as already encoded.
   */
  public Request createRequest(String query) {
    HttpUrl httpUrl = HttpUrl.get(baseUrl).newBuilder()
        .addPathSegment("search")
        .addQueryParameter("q", query)
        .addEncodedQueryParameter("offset", "0")
        .addEncodedQueryParameter("limit", "1")
        .addEncodedQueryParameter("type", "track")
        .build();

    return new Request.Builder()
        .url(httpUrl)
        .build();
  }

  public void setCoversCache(LruCache<String, CacheWrapper<String>> coversCache) {
    this.coversCache = coversCache;
  }

  /**
   * Boxes a cached value so that a null result can still be stored, since LruCache rejects null
   * values.
   */
  static class CacheWrapper<T> {

    private T value;

    public CacheWrapper(T value) {
      this.value = value;
    }

    public T getValue() {
      return value;
    }

    public void setValue(T value) {
      this.value = value;
    }

    public boolean isNotNull() {
      return value != null;
    }
  }

}
