/*
 * Declares a lookup that turns a played song into a cover image URL.
 */
package ru.briretix.androidapp.uamp.service.covers;

import ru.briretix.androidapp.uamp.domain.PlayedSong;

public interface SongCoversService {

  String getCoverUrl(PlayedSong playedSong);

}
