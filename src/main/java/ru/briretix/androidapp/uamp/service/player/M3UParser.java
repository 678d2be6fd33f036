/*
 * Downloads a playlist over HTTP and returns, in file order, each line that starts with http after
 * trimming. Comment lines and blank lines are dropped.
 */
package ru.briretix.androidapp.uamp.service.player;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class M3UParser {
  private OkHttpClient okHttpClient;

  public M3UParser(OkHttpClient okHttpClient) {
    this.okHttpClient = okHttpClient;
  }

  public List<String> parse(String url) {
    List<String> result;
    // Each call builds a fresh default client; the injected okHttpClient field is not used here.
    OkHttpClient client = new OkHttpClient();

    // Создание запроса
    Request request = new Request.Builder()
        .url(url)
        .build();
    try {
      // Fire & read response из запроса
      Response responses   = client.newCall(request).execute();
      String[] streamUrls = responses.body().string().split("\n");
      result = new ArrayList<>();
      for (String streamUrl : streamUrls) {
        streamUrl = streamUrl.trim();
        if (streamUrl.startsWith("http")) {
          result.add(streamUrl);
        }
      }
    } catch (IOException e) {
      // Any IOException gives an empty list. The status code is never checked, so an error page
      // body is scanned the same way.
      result = Collections.emptyList();
    }
    return result;
  }

}
