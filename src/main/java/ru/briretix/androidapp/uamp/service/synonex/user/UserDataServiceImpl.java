/*
 * Registers this app install with the platform API and persists the returned instance and a
 * generated password as JSON in the app's files directory, reusing the saved copy on later starts.
 * init loads or creates that record, refreshes it from the server and sets the API credentials. An
 * auth failure deletes the file, so the next init registers afresh. Like and unlike requests run
 * one at a time on a single background thread; each calls init first, updates the cached liked set
 * and rewrites the file, and on any failure the caller's roolback runs on that thread.
 */
package ru.briretix.androidapp.uamp.service.synonex.user;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.briretix.androidapp.uamp.domain.ApplicationInstance;
import ru.briretix.androidapp.uamp.domain.ApplicationInstanceAndPassword;
import ru.briretix.androidapp.uamp.domain.PlayedSong;
import ru.briretix.androidapp.uamp.domain.Song;
import ru.briretix.androidapp.uamp.domain.Station;
import ru.briretix.androidapp.uamp.domain.User;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.AuthSynoNexServiceException;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceException;
import ru.briretix.androidapp.uamp.utils.LogHelper;

public class UserDataServiceImpl implements UserDataService {
    private static final String TAG = LogHelper.makeLogTag(UserDataServiceImpl.class);

    /**
     * Stored under context.getFilesDir(), as getConfigApplicationInstanceFile builds it.
     */
    private static final String APPLICATION_INSTANCE_CONFIG_FILE = "application-instance.json";

    private Gson gson;
    private Context context;

    private SynoNexServiceApi synoNexServiceApi;
    /**
     * Null until init succeeds and again after resetAuth; read by isLiked and changed by tasks on
     * the executor.
     */
    private ApplicationInstanceAndPassword applicationInstanceAndPassword;

    /**
     * A single thread, so like and unlike tasks run in submission order and never overlap.
     */
    private ExecutorService executorService;

    public UserDataServiceImpl(SynoNexServiceApi synoNexServiceApi, Gson gson, Context context) {
        this.synoNexServiceApi = synoNexServiceApi;
        this.gson = gson;
        this.context = context;
        this.executorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public synchronized void init() throws UserDataServiceException {
        // Once a record is held, init returns at once; each executor task relies on this to keep
        // its init call cheap.
        if (applicationInstanceAndPassword == null) {
            // readObjFromFile gives null for a missing or unparsable file, which leads to a new
            // registration.
            applicationInstanceAndPassword = readObjFromFile(getConfigApplicationInstanceFile(), ApplicationInstanceAndPassword.class);
            if (applicationInstanceAndPassword == null) {
                newApplicationInstance();
            } else {
                updateApplicationInstance();
            }
        }
    }

    private void newApplicationInstance() throws UserDataServiceException {
        // The password is generated locally and kept in the saved record, because it is passed
        // with the username to setAuthorizationCredentials on every later start.
        String password = randomString();
        ApplicationInstance applicationInstance;
        try {
            applicationInstance = synoNexServiceApi.registration(password);
        } catch (SynoNexServiceException e) {
            throw new UserDataServiceException("Не удалось зарегистрировать аккаунт", e);
        }
        ApplicationInstanceAndPassword newApplicationInstanceAndPassword = new ApplicationInstanceAndPassword(applicationInstance, password);
        // The field is assigned only after registration succeeds; if registration throws, it stays
        // null and the next init tries again.
        applicationInstanceAndPassword = newApplicationInstanceAndPassword;
        saveAplicationInstacneAndPassword(applicationInstanceAndPassword);
        setAuthorizationCredentials(newApplicationInstanceAndPassword);
    }

    private void updateApplicationInstance() throws UserDataServiceException {
        // Credentials are set before the refresh, so the request goes out with them. After a
        // non-auth failure the field stays set, so later init calls skip the refresh and keep
        // using the cached record.
        setAuthorizationCredentials(applicationInstanceAndPassword);
        try {
            String currentApplicationInstanceId = applicationInstanceAndPassword.getApplicationInstance().getApplicationInstanceId();
            ApplicationInstance applicationInstance = synoNexServiceApi.getApplicationInstance(currentApplicationInstanceId);
            // Only the instance is replaced; the locally generated password is kept.
            applicationInstanceAndPassword.setApplicationInstance(applicationInstance);
            saveAplicationInstacneAndPassword(applicationInstanceAndPassword);
        } catch (AuthSynoNexServiceException e) {
            // Clears the record and deletes the file, so the next init registers a new account.
            resetAuth();
            throw new UserDataServiceException("Ошибка авторизации", e);
        } catch (SynoNexServiceException e) {
            throw new UserDataServiceException("Ошибка при обновлении конфигурации", e);
        }
    }

    private void setAuthorizationCredentials(ApplicationInstanceAndPassword applicationInstanceAndPassword) {
        // The username comes from the instance owner and the password from the local record.
        User owner = applicationInstanceAndPassword.getApplicationInstance().getOwner();
        String username = owner.getUsername();
        String password = applicationInstanceAndPassword.getPassword();
        synoNexServiceApi.setAuthorizationCredentials(username, password);
    }

    /**
     * Shares the monitor with init, so a reset cannot interleave with a load or a registration.
     */
    private synchronized void resetAuth() {
        applicationInstanceAndPassword = null;
        getConfigApplicationInstanceFile().delete();
    }

    @Override
    public boolean isLiked(PlayedSong playedSong) {
        boolean contains = false;
        // Before init succeeds nothing counts as liked. Read once, as a reset may clear the field
        // meanwhile.
        ApplicationInstanceAndPassword current = applicationInstanceAndPassword;
        if (current != null) {
            ApplicationInstance applicationInstance = current.getApplicationInstance();
            Set<String> likedSongs = applicationInstance.getOwner().getLikedSongs();
            // Checks only the locally cached liked set, which init and the like tasks keep up to
            // date.
            contains = likedSongs.contains(playedSong.getSong().getSongId());
        }
        return contains;
    }

    @Override
    public void like(String artist, String title, Station station, Runnable roolback) {
        // Returns immediately; a failure is visible only through the roolback.
        executorService.execute(likeTask(artist, title, station, roolback));
    }

    @Override
    public void removeLike(String artist, String title, Runnable roolback) {
        executorService.execute(removeLikeTask(artist, title, roolback));
    }

    protected Runnable removeLikeTask(final String artist, final String title, Runnable roolback) {
        ApiRequest apiRequest = new ApiRequest() {
            @Override
            public void execute() throws SynoNexServiceException {
                synoNexServiceApi.removeLike(artist, title);
                // The cache and the file change only after the API call returns without throwing;
                // the key is the id that Song.generateSongId builds from artist and title.
                String songId = Song.generateSongId(artist, title);
                applicationInstanceAndPassword.getApplicationInstance().getOwner().removeLikedSong(songId);
                saveAplicationInstacneAndPassword(applicationInstanceAndPassword);
            }
        };
        return invokeApiRequest(apiRequest, roolback);
    }

    protected Runnable likeTask(final String artist, final String title, final Station station, Runnable roolback) {
        ApiRequest apiRequest = new ApiRequest() {
            @Override
            public void execute() throws SynoNexServiceException {
                // A null station throws inside the task, where the generic catch in
                // invokeApiRequest runs the roolback.
                synoNexServiceApi.setLike(artist, title, station.getStationId());
                String songId = Song.generateSongId(artist, title);
                applicationInstanceAndPassword.getApplicationInstance().getOwner().addLikedSong(songId);
                saveAplicationInstacneAndPassword(applicationInstanceAndPassword);
            }
        };
        return invokeApiRequest(apiRequest, roolback);
    }

    /**
     * Write failures are logged and swallowed, so the in-memory record can be ahead of the file.
     */
    private void saveAplicationInstacneAndPassword(ApplicationInstanceAndPassword applicationInstanceAndPassword) {
        try {
            writeObjToFile(applicationInstanceAndPassword, getConfigApplicationInstanceFile());
        } catch (UserDataServiceException e) {
            Log.e(TAG, "Не удалось записать конфигурацию в файл");
        }
    }

    private Runnable invokeApiRequest(final ApiRequest apiRequest, final Runnable roolback) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // If init throws, the request is skipped and the generic catch runs the
                    // roolback.
                    init();
                    apiRequest.execute();
                } catch (AuthSynoNexServiceException e) {
                    // An auth error clears the saved record before rolling back, so the next
                    // task's init registers again.
                    resetAuth();
                    doRoolback(roolback);
                } catch (Exception e) {
                    doRoolback(roolback);
                }
            }
        };
    }

    private void doRoolback(Runnable roolback) {
        // A null roolback is allowed and means nothing runs on failure.
        if (roolback != null) {
            roolback.run();
        }
    }

    protected File getConfigApplicationInstanceFile() {
        File appData = context.getFilesDir();
        return new File(appData, APPLICATION_INSTANCE_CONFIG_FILE);
    }

    /**
     * Any failure while opening or parsing yields null instead of an exception; the reader is
     * closed either way.
     */
    private <T> T readObjFromFile(File file, Class<T> clazz) {
        T obj = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            obj = gson.fromJson(fileReader, clazz);
        } catch (Exception e) {
            // missing or unreadable file: return null
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return obj;
    }

    /**
     * The JSON is built before the file is opened, and opening the stream truncates any existing
     * file.
     */
    private void writeObjToFile(Object object, File file) throws UserDataServiceException {
        String jsonConfig = gson.toJson(object);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(jsonConfig.getBytes());
        } catch (IOException e) {
            Log.e(TAG, "Ошибка при записи конфигурации", e);
            throw new UserDataServiceException("Ошибка при записи конфигурации", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Lets likeTask and removeLikeTask share the init, auth-reset and roolback handling in
     * invokeApiRequest.
     */
    private interface ApiRequest {
        void execute() throws SynoNexServiceException;
    }

    protected String randomString() {
        // A UUID string is 36 characters with hyphens; the first 30 are kept.
        return UUID.randomUUID().toString().substring(0, 30);
    }
}
