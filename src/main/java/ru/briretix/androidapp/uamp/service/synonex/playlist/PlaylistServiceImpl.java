/*
 * Polls the platform API on a background thread for the station's recently played tracks, pairs
 * each with a cover URL, and keeps up to 20 of them newest-first in a shared CircleArrayList. The
 * first poll asks for a full list; later polls ask for one track and add it only if it is not
 * already held. When something new arrives, the newest entry goes to the registered listener.
 * Setting a listener wakes the poller at once and shortens the wait between polls from 30 to 10
 * seconds.
 */
package ru.briretix.androidapp.uamp.service.synonex.playlist;

import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import ru.briretix.androidapp.uamp.domain.PlayedSong;
import ru.briretix.androidapp.uamp.domain.PlayedSongAndCover;
import ru.briretix.androidapp.uamp.domain.Station;
import ru.briretix.androidapp.uamp.service.covers.SongCoversService;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceException;
import ru.briretix.androidapp.uamp.utils.LogHelper;

public class PlaylistServiceImpl implements PlaylistService, Runnable {
    private static final String TAG = LogHelper.makeLogTag(PlaylistServiceImpl.class);

    /**
     * Seconds between polls while no listener is set; the 10-second value below applies while one
     * is.
     */
    private static final int PLAYLIST_POOL_DELAY = 30;
    private static final int PLAYLIST_POOL_DELAY_LISTEN_CHANGED = 10;
    private static final int PLAYLIST_SIZE = 20;

    private SongCoversService songCoversService;
    private ConfigService configService;
    private SynoNexServiceApi synoNexServiceApi;

    private Thread playlistPoolThread;
    /**
     * Written only by the poller thread and read by callers on other threads; copy-on-write gives
     * readers a stable snapshot while they iterate.
     */
    private CircleArrayList<PlayedSongAndCover> playedSongAndCovers = new CircleArrayList<>(PLAYLIST_SIZE);

    private PlaylistChangeListener playlistChangeListener;

    public PlaylistServiceImpl(ConfigService configService, SongCoversService songCoversService, SynoNexServiceApi synoNexServiceApi) {
        this.songCoversService = songCoversService;
        this.configService = configService;
        this.synoNexServiceApi = synoNexServiceApi;
        // Polling starts as soon as the object is built; later init calls do nothing while the
        // thread field is set.
        init();
    }

    @Override
    public synchronized void init() {
        // The thread field is never reset, so this runs at most once per instance, even if the
        // thread has ended.
        if (playlistPoolThread == null) {
            playlistPoolThread = new Thread(this);
            playlistPoolThread.start();
        }
    }

    @Override
    public void run() {
        try {
            while(true) {
                boolean changed;
                // The station is read from config on every cycle, so a station change takes effect
                // at the next poll.
                Station station = configService.getConfig().getStation();
                // Once entries exist, one track per poll is enough to catch a new one; an empty
                // list, including after a failed first fetch, requests maxSize, which is 20.
                if (!playedSongAndCovers.isEmpty()) {
                    List<PlayedSong> playedSongs = pullPlayedTracks(station, 1);
                    changed = addPlaydSongsIfNotExist(playedSongs);
                } else {
                    List<PlayedSong> playedSongs = pullPlayedTracks(station, playedSongAndCovers.getMaxSize());
                    changed = addPlaydSongsIfNotExist(playedSongs);
                }
                if (changed && playlistChangeListener != null && !playedSongAndCovers.isEmpty()) {
                    sendFirstElementToChangeListener();
                }
                // wait needs this monitor; notifyAll in setPlaylistChangeListener ends it early,
                // and an interrupt ends the whole loop.
                synchronized (this) {
                    if (playlistChangeListener != null) {
                        wait(TimeUnit.SECONDS.toMillis(PLAYLIST_POOL_DELAY_LISTEN_CHANGED));
                    } else {
                        wait(TimeUnit.SECONDS.toMillis(PLAYLIST_POOL_DELAY));
                    }
                }
            }
        } catch (InterruptedException e) {
            //finish current thread
        }
    }

    /**
     * Walks the fetched list from its end to its start and pushes each new entry to the head, so
     * the fetched order is kept: [A, B, C] into an empty list adds C, then B, then A, giving [A,
     * B, C]. Matching uses PlayedSongAndCover equality, and a cover URL is looked up for every
     * fetched song, including ones already held.
     */
    private boolean addPlaydSongsIfNotExist(List<PlayedSong> playedSongs) {
        boolean changed = false;
        if (playedSongs.isEmpty()) {
            return changed;
        }
        ListIterator<PlayedSong> playedSongsAsc = playedSongs.listIterator(playedSongs.size());
        while (playedSongsAsc.hasPrevious()) {
            PlayedSong playedSong= playedSongsAsc.previous();
            String url = songCoversService.getCoverUrl(playedSong);
            PlayedSongAndCover playedSongAndCover = new PlayedSongAndCover(playedSong, url);
            if (!playedSongAndCovers.contains(playedSongAndCover)) {
                playedSongAndCovers.addFirst(playedSongAndCover);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * An API error is logged and turned into an empty list, which adds nothing and reports no
     * change; the loop retries on the next cycle.
     */
    private List<PlayedSong> pullPlayedTracks(Station station, int size) {
        try {
            return synoNexServiceApi.getPlaylist(station, size);
        } catch (SynoNexServiceException e) {
            Log.e(TAG, "Ошибка при загрузке плейлиста", e);
        }
        return Collections.emptyList();
    }

    @Override
    public void setPlaylistChangeListener(PlaylistChangeListener playlistChangeListener) {
        // Makes sure the poller exists before waking it.
        init();
        // Cuts short the current long wait, so the next wait uses the 10-second delay.
        synchronized (this){
            this.notifyAll();
        }
        this.playlistChangeListener = playlistChangeListener;
        // The new listener gets the current newest song at once instead of waiting for a poll;
        // nothing is sent while the list is empty.
        sendFirstElementToChangeListener();
    }

    private void sendFirstElementToChangeListener() {
        // Read once: the UI thread may clear the listener while the poller is here.
        PlaylistChangeListener listener = playlistChangeListener;
        if (listener != null) {
            PlayedSongAndCover song = getLastPlayedSong();
            if (song != null) {
                listener.onChange(song);
            }
        }
    }

    @Override
    public PlayedSongAndCover getLastPlayedSong() {
        // Index 0 is the newest because entries are only ever inserted at the head.
        return !playedSongAndCovers.isEmpty() ? playedSongAndCovers.get(0) : null;
    }

    @Override
    public void cleanPlaylistChangeListener() {
        // Only clears the field; the poller keeps running and switches back to the 30-second delay
        // at its next wait.
        playlistChangeListener = null;
    }

    @Override
    public List<PlayedSongAndCover> getPlayedSongs() {
        // A read-only view of the live list, so later polls show through it.
        return Collections.unmodifiableList(playedSongAndCovers);
    }

    @Override
    public Station getStation() {
        // Reads the same config source the poller uses, so both see the same station.
        return configService.getConfig().getStation();
    }
}
