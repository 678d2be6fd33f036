package ru.briretix.androidapp.uamp.service.synonex.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.domain.MobileAppConfig;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceException;
import ru.briretix.androidapp.uamp.utils.LogHelper;

/**
 * Класс для управления конфигурацией приложения (станций)
 */
public class ConfigServiceImpl implements ConfigService {

    /**
     * The config is first read from a local file, then from the bundled resource, and refreshed
     * from the server at most once an hour.
     */
    private static final String TAG = LogHelper.makeLogTag(ConfigServiceImpl.class);
    private final String UPDATED_CONFIG_FILENAME = "station-config.json";
    private final int CONFIG_ACTUAL_TIME_HOURS = 1;

    private volatile MobileAppConfig config;
    private final Context context;
    private Gson gson;
    private SynoNexServiceApi synoNexServiceApi;
    /**
     * Zero means the server has never answered, so the first actualizeConfig call always starts a
     * refresh.
     */
    private volatile long lastConfigUpdate = 0;
    private boolean firstUpdateFalterRun = true;

    /**
     * Конструктор
     *
     * @param gson
     * @param context
     */
    public ConfigServiceImpl(Gson gson, Context context, SynoNexServiceApi synoNexServiceApi) {
        this.gson = gson;
        this.context = context;
        this.synoNexServiceApi = synoNexServiceApi;
        //последовательные действия, включающие в себя:
        //1) Попытка чтения локально сохранённой версии конфигурации
        //2) Если не получилось, то чтение вшитой версии конфигурации и сохранение её локально
        //3) Попытка чтения с сервера более свежей конфигурации
        initConfig();
    }

    /**
     * Метод инициализации конфигурационной модели
     */
    private void initConfig() {
        //сначала ищем локально сохранённую версию на диске
        File configFile = getConfigFile();
        // A missing or unparsable file yields null rather than an exception, which sends us to the
        // bundled config.
        MobileAppConfig localConfig = readConfigFile(configFile);
        //если конфигурация не прочиталась,
        //то пробуем прочитать вшитую в apk конфигурацию станций
        if (localConfig == null) {
            // Throws if the bundled resource cannot be read; the constructor then fails, because
            // there is nothing to fall back to.
            localConfig = getDefaultConfig();
            //пытаемся сохранить вшитую конфигурацию
            writeConfigToFile(configFile, localConfig);
        }
        // Set before the refresh starts, so getConfig returns the local config until the server
        // responds.
        this.config = localConfig;
        //обновляем конфигурацию
        actualizeConfig();
    }

    /**
     * Убеждаемся на предмет того,
     * что у нас установлена актуальная конфигурация на сервере
     */
    private void actualizeConfig() {
        // lastConfigUpdate changes only after a successful fetch, so while the server is failing
        // or slow every getConfig call starts another thread.
        if (configExpired(lastConfigUpdate)) {
            //обновляем конфигурацию в отдельном потоке
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        //забираем конфигурацию с сервера
                        MobileAppConfig config = synoNexServiceApi.getApplicationConfig();
                        // Runs on the background thread; the new config replaces the old one in a
                        // volatile field, so readers see it, and is also written to disk.
                        setConfig(config);
                        // Set only on success; after an exception the next getConfig tries again.
                        setLastConfigUpdate(System.currentTimeMillis());
                    } catch (SynoNexServiceException e) {
                        // On failure the current config stays in place.
                        Log.e(TAG, "Ошибка при обновлении конфигурации", e);
                    }
                }
            };
            new Thread(runnable).start();
        }
    }

    /**
     * Возвращает файл конфигурации мобильного приложения (линуксовый путь)
     *
     * @return
     */
    @NonNull
    protected File getConfigFile() {
        File applicationFilesDir = context.getFilesDir();
        return new File(applicationFilesDir, UPDATED_CONFIG_FILENAME);
    }

    /**
     * Признак устарелости конфигурации
     *
     * @return
     */
    private boolean configExpired(long lastConfigUpdate) {
        // Example: an update 30 minutes ago gives an age of 1,800,000 ms, below the 3,600,000 ms
        // limit, so no refresh.
        long configTimeAge = System.currentTimeMillis() - lastConfigUpdate;
        return configTimeAge > TimeUnit.HOURS.toMillis(CONFIG_ACTUAL_TIME_HOURS);
    }

    /**
     * Сохранение конфигурации в файл
     *
     * @param configFile
     * @param station
     */
    private void writeConfigToFile(File configFile, MobileAppConfig station) {
        FileOutputStream os = null;
        try {
            String stationJson = gson.toJson(station);
            try {
                // Writes to getConfigFile(), not the configFile parameter, so both always point to
                // the same file. Any existing file is overwritten.
                os = new FileOutputStream(getConfigFile());
                // The JSON is encoded with the platform default charset.
                os.write(stationJson.getBytes());
            } catch (IOException e) {
                Log.e(TAG, "Ошибка при записи конфигурации", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // A failed write is only logged; the in-memory config is still used.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Чтение конфигурации из файла
     *
     * @param configFile
     * @return
     */
    private MobileAppConfig readConfigFile(File configFile) {
        MobileAppConfig newConfig = null;
        FileReader reader = null;
        try {
            reader = new FileReader(configFile);
            // Gson returns null for an empty file, which gets the same treatment as a missing
            // file.
            newConfig = gson.fromJson(reader, MobileAppConfig.class);
        } catch (Exception e) {
            /* файла нет или он некорректен - возвращаем null */
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    /* игнорируем */ }
            }
        }
        return newConfig;
    }

    /**
     * Вычитывает конфигурационный файл, который зашит в приложение в качестве ресурса
     *
     * @return
     */
    private MobileAppConfig getDefaultConfig() {
        MobileAppConfig defaultConfig;
        InputStream inputStream = null;
        try {
            //идем вычитывать конфигурацию из вшитого ресурса
            inputStream = context.getResources().openRawResource(R.raw.station);
            InputStreamReader isr = new InputStreamReader(inputStream);
            // An empty resource gives null here; that null would become the config and be written
            // to disk.
            defaultConfig = gson.fromJson(isr, MobileAppConfig.class);
        } catch (RuntimeException ex) {
            //если входного файла нет или он в некорректном формате json, то приложение работать не будет
            Log.e(TAG, "Критическая ошибка чтения вшитой конфигурации");
            throw ex;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultConfig;
    }

    @Override
    public MobileAppConfig getConfig() {
        // Each read checks freshness and may start a background refresh; the value returned can
        // still be the old one.
        actualizeConfig();
        return this.config;
    }

    private void setConfig(MobileAppConfig config) {
        this.config = config;
        writeConfigToFile(getConfigFile(), this.config);
    }

    private void setLastConfigUpdate(long lastConfigUpdate) {
        this.lastConfigUpdate = lastConfigUpdate;
    }

}
