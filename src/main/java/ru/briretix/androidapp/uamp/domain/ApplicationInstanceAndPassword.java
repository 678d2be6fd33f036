/*
 * Mutable holder pairing an ApplicationInstance with a password. The password is set only through
 * the constructor, while the instance can be swapped later with setApplicationInstance.
 */
package ru.briretix.androidapp.uamp.domain;

public class ApplicationInstanceAndPassword {
    /**
     * Has no setter, so it keeps the constructor's value for the object's lifetime.
     */
    private String password;
    private ApplicationInstance applicationInstance;

    public ApplicationInstanceAndPassword(ApplicationInstance applicationInstance, String password) {
        this.password = password;
        this.applicationInstance = applicationInstance;
    }

    public String getPassword() {
        return password;
    }

    public ApplicationInstance getApplicationInstance() {
        return applicationInstance;
    }

    public void setApplicationInstance(ApplicationInstance applicationInstance) {
        this.applicationInstance = applicationInstance;
    }
}
