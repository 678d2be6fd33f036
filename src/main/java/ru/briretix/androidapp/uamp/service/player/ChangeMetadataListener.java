/*
 * Callback that hands a listener the newly played song with its cover.
 */
package ru.briretix.androidapp.uamp.service.player;

import ru.briretix.androidapp.uamp.domain.PlayedSongAndCover;

public interface ChangeMetadataListener {
  void metadataChanged(PlayedSongAndCover playedSongAndCover);
}
