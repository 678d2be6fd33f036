package ru.briretix.androidapp.uamp.domain;

/**
 * Экземпляр приложения, зарегистрированный на платформе, и его владелец
 */
public class ApplicationInstance {
    /**
     * Without setters these stay null unless set by reflection.
     */
    private String applicationInstanceId;
    private User owner;

    public String getApplicationInstanceId() {
        return applicationInstanceId;
    }

    public User getOwner() {
        return owner;
    }
}
