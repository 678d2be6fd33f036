/*
 * Pairs a PlayedSong with a cover image URL, and treats two pairs as equal when their songs are
 * equal, whatever their cover URLs.
 */
package ru.briretix.androidapp.uamp.domain;

public class PlayedSongAndCover {
    private PlayedSong playedSong;
    private String coverUrl;

    public PlayedSongAndCover(PlayedSong playedSong, String coverUrl) {
        this.playedSong = playedSong;
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public PlayedSong getPlayedSong() {
        return playedSong;
    }

    public void setPlayedSong(PlayedSong playedSong) {
        this.playedSong = playedSong;
    }

    /**
     * Equality ignores coverUrl: two objects with equal songs but different URLs compare equal, so
     * a set keeps only one of them. Two null songs also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayedSongAndCover that = (PlayedSongAndCover) o;

        return getPlayedSong() != null ? getPlayedSong().equals(that.getPlayedSong()) : that.getPlayedSong() == null;

    }

    /**
     * Hashes only the song, which matches equals; a null song hashes to 0.
     */
    @Override
    public int hashCode() {
        return getPlayedSong() != null ? getPlayedSong().hashCode() : 0;
    }
}
