/*
 * Checked exception that wraps a failure in user-data setup or in writing the config file.
 */
package ru.briretix.androidapp.uamp.service.synonex.user;

public class UserDataServiceException extends Exception {
    public UserDataServiceException(String s, Exception e) {
        super(s, e);
    }
}
