/*
 * A station's id and the list of its audio streams.
 */
package ru.briretix.androidapp.uamp.domain;

import java.util.List;

/**
 * Радиостанция и её аудиопотоки
 */
public class Station {
    private String stationId;
    private List<AudioStream> audioStreams;

    public String getStationId() {
        return stationId;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }
}
