package ru.briretix.androidapp.uamp.service.synonex.platfomrmapi;

/**
 * Base exception for platform service errors; wraps IOException or describes an unsuccessful HTTP
 * status.
 */
public class SynoNexServiceException extends Exception {
    /**
     * Constructs a new {@code Exception} that includes the current stack
     * trace, the specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public SynoNexServiceException(String detailMessage, Exception throwable) {
        // Keeps the cause, e.g. the IOException from the network layer.
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code Exception} that includes the current stack
     * trace and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public SynoNexServiceException(String detailMessage) {
        // Used when the server answered but the status was not successful.
        super(detailMessage);
    }
}
