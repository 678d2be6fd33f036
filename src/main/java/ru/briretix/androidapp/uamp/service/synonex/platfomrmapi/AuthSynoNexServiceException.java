package ru.briretix.androidapp.uamp.service.synonex.platfomrmapi;

/**
 * Thrown by the API layer when the server answers HTTP 401, so callers can tell an auth failure
 * apart from other errors.
 */
public class AuthSynoNexServiceException extends SynoNexServiceException {
    /**
     * Constructs a new {@code Exception} that includes the current stack
     * trace, the specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public AuthSynoNexServiceException(String detailMessage, Exception throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code Exception} that includes the current stack
     * trace and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public AuthSynoNexServiceException(String detailMessage) {
        super(detailMessage);
    }
}
