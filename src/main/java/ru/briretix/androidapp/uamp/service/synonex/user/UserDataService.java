/*
 * Contract for per-install user data: setup, checking whether a played song is liked, and liking
 * or unliking a song, with a callback that runs on failure.
 */
package ru.briretix.androidapp.uamp.service.synonex.user;

import ru.briretix.androidapp.uamp.domain.PlayedSong;
import ru.briretix.androidapp.uamp.domain.Station;

public interface UserDataService {
    void init() throws UserDataServiceException;
    boolean isLiked(PlayedSong playedSong);
    void like(String artist, String title, Station station, Runnable roolback);
    void removeLike(String artist, String title, Runnable roolback);
}
