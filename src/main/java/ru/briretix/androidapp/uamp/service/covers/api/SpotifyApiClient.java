/*
 * Declares a Retrofit track search for one result, passing the query into q without further
 * encoding.
 */
package ru.briretix.androidapp.uamp.service.covers.api;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SpotifyApiClient {
  String BASE_URL="https://api.spotify.com/v1/";

  @GET("search?limit=1&type=track")
  Call<JsonElement> albumSearch(@Query(value = "q", encoded = true) String query);
}
