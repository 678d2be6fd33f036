package ru.briretix.androidapp.uamp.service.synonex.platfomrmapi;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.briretix.androidapp.uamp.domain.ApplicationInstance;
import ru.briretix.androidapp.uamp.domain.MobileAppConfig;
import ru.briretix.androidapp.uamp.domain.PlayedSong;

public interface SynonexApiClient {
    /**
     * Identifies the application to the server; sent in place of basic auth by the config and
     * registration requests.
     */
    String HEADER_MOBILE_APP_ID = "X-Mobile-App-Id";

    /**
     * Возвращает сущность содержащую настройки доступных станций
     *
     * @return конфигурация всех радиостанций для данного приложения
     */
    @GET("/application/")
    Call<MobileAppConfig> getApplicationConfig(@Header(HEADER_MOBILE_APP_ID) String mobileAppId);

    /**
     * Возвращает экземпляр приложения по его идентификатору
     *
     * @return настройки приложения
     */
    @GET("/application/instance/{applicationInstanceId}/")
    Call<ApplicationInstance> getApplicationInstance(@Header("Authorization") String basic,
                                                     @Path("applicationInstanceId") String applicationInstanceId);

    /**
     * Ставит лайк указанной песне
     *
     * @return
     */
    @POST("/songs/like/")
    Call<Void> setLike(@Header("Authorization") String basic,
                       @Query("artist") String artist,
                       @Query("title") String title,
                       @Query("stationId") String stationId);

    /**
     * Удаляет лайк с указанной песни
     *
     * @param basic
     * @param artist
     * @param title
     * @return
     */
    @DELETE("/songs/like/")
    Call<Void> deleteLike(@Header("Authorization") String basic,
                          @Query("artist") String artist,
                          @Query("title") String title);

    /**
     * Возвращает экземпляр приложения с присвоенными идентификаторами
     *
     * @return
     */
    @POST("/registration/user")
    Call<ApplicationInstance> registrationUser(@Header(HEADER_MOBILE_APP_ID) String mobileAppId,
                                               @Query("password") String password);

    /**
     * Возвращает список проигранных треков для указанной станции
     *
     * @return
     */
    @GET("/station/{stationId}/playlist/")
    Call<List<PlayedSong>> getPlaylist(@Path("stationId") String stationId,
                                       @Query("count") int countSongs);

}
