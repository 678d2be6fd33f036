/*
 * A song with the time it started; equality and hashing use the song's id and that start time.
 */
package ru.briretix.androidapp.uamp.domain;

import java.util.Objects;

/**
 * Песня, сыгранная станцией, и время начала её проигрывания (мс с 1970 года)
 */
public class PlayedSong {
    private Song song;
    private long startTime;

    public Song getSong() {
        return song;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayedSong that = (PlayedSong) o;

        // The same song replayed at another time is a different entry; a null song on either side
        // throws NullPointerException.
        return startTime == that.startTime && song.getSongId().equals(that.song.getSongId());
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so equal entries hash alike.
        return Objects.hash(song.getSongId(), startTime);
    }
}
