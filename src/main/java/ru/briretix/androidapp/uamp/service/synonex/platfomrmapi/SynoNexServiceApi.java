/*
 * Defines the platform calls the app makes: fetching the config, reading and registering an app
 * instance, liking and unliking songs, and reading a station's recent playlist, plus a setter for
 * the credentials that later authorized calls rely on.
 */
package ru.briretix.androidapp.uamp.service.synonex.platfomrmapi;

import java.util.List;

import ru.briretix.androidapp.uamp.domain.ApplicationInstance;
import ru.briretix.androidapp.uamp.domain.MobileAppConfig;
import ru.briretix.androidapp.uamp.domain.PlayedSong;
import ru.briretix.androidapp.uamp.domain.Station;

/**
 * Client for the platform service; every network method blocks the calling thread and signals
 * errors with SynoNexServiceException.
 */
public interface SynoNexServiceApi {

    public MobileAppConfig getApplicationConfig() throws SynoNexServiceException;

    public ApplicationInstance getApplicationInstance(String applicationInstanceId) throws SynoNexServiceException;

    public void setLike(String artist, String title, String stationId) throws SynoNexServiceException;

    public void removeLike(String artist, String title) throws SynoNexServiceException;

    public ApplicationInstance registration(String applicationId) throws SynoNexServiceException;

    public List<PlayedSong> getPlaylist(Station station, int countSong) throws SynoNexServiceException;

    /**
     * Call this before the instance and like methods, which send these credentials; the config,
     * registration and playlist calls do not use them.
     */
    public void setAuthorizationCredentials(String applicationInstanceId, String secretKey);
}
