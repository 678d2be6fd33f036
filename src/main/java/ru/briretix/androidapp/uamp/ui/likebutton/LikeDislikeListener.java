/*
 * Callback contract for reporting a like or a dislike of a played song.
 */
package ru.briretix.androidapp.uamp.ui.likebutton;

import ru.briretix.androidapp.uamp.domain.PlayedSongAndCover;

public interface LikeDislikeListener {

    void like(PlayedSongAndCover playedSongAndCover);
    void disLike(PlayedSongAndCover playedSongAndCover);

}
