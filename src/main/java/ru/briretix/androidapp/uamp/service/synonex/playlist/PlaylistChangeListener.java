/*
 * Callback that receives the newest played song with its cover after the playlist changes.
 */
package ru.briretix.androidapp.uamp.service.synonex.playlist;

import ru.briretix.androidapp.uamp.domain.PlayedSongAndCover;

public interface PlaylistChangeListener {
    void onChange(PlayedSongAndCover song);
}
