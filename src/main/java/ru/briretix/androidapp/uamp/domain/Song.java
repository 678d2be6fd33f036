/*
 * A song whose id is built from its trimmed artist and title.
 */
package ru.briretix.androidapp.uamp.domain;

import java.util.Locale;

/**
 * Песня; её идентификатор выводится из исполнителя и названия
 */
public class Song {
    private String artist;
    private String title;

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getSongId() {
        return generateSongId(artist, title);
    }

    public static String generateSongId(String artist, String title) {
        // For " Artist " and "Title" this gives "artist - title"; Locale.ROOT keeps the lowercase
        // the same on every device locale.
        return (artist.trim() + " - " + title.trim()).toLowerCase(Locale.ROOT);
    }
}
