package ru.briretix.androidapp.uamp.domain;

/**
 * Конфигурация мобильного приложения: станция, которую оно играет
 */
public class MobileAppConfig {
    /**
     * getStation() returns null until this is set by reflection.
     */
    private Station station;

    public Station getStation() {
        return station;
    }
}
