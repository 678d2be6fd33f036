package ru.briretix.androidapp.uamp.domain;

/**
 * Аудиопоток станции: ссылка (обычно на M3U плейлист) и битрейт в кбит/с
 */
public class AudioStream {
    private String url;
    /**
     * A missing bitrate reads as 0, the int default.
     */
    private int bitrate;

    public String getUrl() {
        return url;
    }

    public int getBitrate() {
        return bitrate;
    }
}
