/*
 * Implements the platform client over a Retrofit interface: each method builds one Call and passes
 * it to a shared generic helper that runs it synchronously, returns the body on success and turns
 * failures into service exceptions. The config and registration calls identify the app by the id
 * given to the constructor, while the instance and like calls send a Basic authorization header
 * kept in a field. That field is only set by setAuthorizationCredentials, so it must run before
 * those three calls.
 */
package ru.briretix.androidapp.uamp.service.synonex.platfomrmapi;

import android.util.Base64;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.briretix.androidapp.uamp.domain.ApplicationInstance;
import ru.briretix.androidapp.uamp.domain.MobileAppConfig;
import ru.briretix.androidapp.uamp.domain.PlayedSong;
import ru.briretix.androidapp.uamp.domain.Station;

public class SynoNexServiceApiImpl implements SynoNexServiceApi {
    /**
     * Only this code is mapped to AuthSynoNexServiceException; all other error codes give the
     * base exception.
     */
    private static final int HTTP_UNAUTHORIZED = 401;

    private SynonexApiClient apiClient;
    private String appId;
    /**
     * Null until setAuthorizationCredentials runs; afterwards it is "Basic " followed by the
     * Base64 of instanceId:secretKey.
     */
    private String authorizationBasic;

    /**
     * Конструктор
     *
     * @param apiClient
     * @param appId
     */
    public SynoNexServiceApiImpl(SynonexApiClient apiClient, String appId) {
        this.apiClient = apiClient;
        this.appId = appId;
    }

    /**
     * Возаращает текущую конфигурацию
     *
     * @return
     */
    @Override
    public MobileAppConfig getApplicationConfig() throws SynoNexServiceException {
        Call<MobileAppConfig> call = apiClient.getApplicationConfig(appId);
        return invokeAndHandleExceptions(call);
    }

    /**
     * Возаращает данные об экземпляре приложении по его идентификатору
     *
     * @return
     */
    @Override
    public ApplicationInstance getApplicationInstance(String applicationInstanceId) throws SynoNexServiceException {
        Call<ApplicationInstance> call = apiClient.getApplicationInstance(authorizationBasic, applicationInstanceId);
        return invokeAndHandleExceptions(call);
    }

    /**
     * Поставить лайк песне
     */
    @Override
    public void setLike(String artist, String title, String stationId) throws SynoNexServiceException {
        Call<Void> call = apiClient.setLike(authorizationBasic, artist, title, stationId);
        invokeAndHandleExceptions(call);
    }

    /**
     * Убрать лайк песни
     *
     * @param artist
     * @param title
     */
    @Override
    public void removeLike(String artist, String title) throws SynoNexServiceException {
        Call<Void> call = apiClient.deleteLike(authorizationBasic, artist, title);
        invokeAndHandleExceptions(call);
    }

    /**
     * Регистрация экземпляра приложения
     *
     * @return
     */
    @Override
    public ApplicationInstance registration(String secretkey) throws SynoNexServiceException {
        // The argument is sent as the password query parameter, next to the app id header.
        Call<ApplicationInstance> call = apiClient.registrationUser(appId, secretkey);
        return invokeAndHandleExceptions(call);
    }

    @Override
    public List<PlayedSong> getPlaylist(Station station, int countSong) throws SynoNexServiceException {
        // Only the station's id is sent, so station must not be null here.
        Call<List<PlayedSong>> call = apiClient.getPlaylist(station.getStationId(), countSong);
        return invokeAndHandleExceptions(call);

    }

    /**
     * Обработчик HTTP кода.
     * Если статус не успешный, то выбрасываем исключение
     *
     * @return
     */
    private <T> T invokeAndHandleExceptions(Call<T> call) throws SynoNexServiceException {
        Response<T> response;
        try {
            // Blocks until the response arrives; transport and body-conversion failures come out
            // as IOException.
            response = call.execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                // The auth exception is not an IOException, so it leaves through the catch below
                // untouched, and callers can catch it to tell credential errors from other
                // failures.
                if (HTTP_UNAUTHORIZED == response.code()) {
                    throw new AuthSynoNexServiceException("Ошибка авторизации при запросе");
                } else {
                    StringBuilder msg = new StringBuilder("Неизвестная ошибка при обращении к сервису");
                    // For a 500 the message ends in " [500]" followed by the error body, which is
                    // appended through its toString.
                    msg.append(" [").append(response.code()).append("]");
                    msg.append(response.errorBody());
                    throw new SynoNexServiceException(msg.toString());
                }
            }
        } catch (IOException e) {
            throw new SynoNexServiceException("Ошибка при обращении к сервису", e);
        }
    }

    /**
     * Установка данных для basic аутентификации
     *
     * @param instanceId
     * @param applicationSecretKey
     */
    @Override
    public void setAuthorizationCredentials(String instanceId, String applicationSecretKey) {
        String userPassBase = instanceId + ":" + applicationSecretKey;
        // Converts the string with the platform's default charset.
        byte[] data = userPassBase.getBytes();
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        // NO_WRAP keeps the header on one line, however long the credentials. Example: "id:key"
        // becomes "Basic aWQ6a2V5".
        authorizationBasic = ("Basic " + base64).trim();
    }
}
