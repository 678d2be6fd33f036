/*
 * Contract for a service that tracks recently played songs with cover URLs for the configured
 * station, exposes the newest one, and notifies a single change listener.
 */
package ru.briretix.androidapp.uamp.service.synonex.playlist;

import java.util.List;

import ru.briretix.androidapp.uamp.domain.PlayedSongAndCover;
import ru.briretix.androidapp.uamp.domain.Station;

public interface PlaylistService {
    void init();

    PlayedSongAndCover getLastPlayedSong();

    void setPlaylistChangeListener(PlaylistChangeListener playlistChangeListener);

    void cleanPlaylistChangeListener();

    List<PlayedSongAndCover> getPlayedSongs();

    Station getStation();
}
