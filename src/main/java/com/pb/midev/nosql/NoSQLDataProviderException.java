package com.pb.midev.nosql;

/**
 * Unchecked, so failures while building handlers and tables pass through interface methods that
 * declare no checked exceptions.
 */
public final class NoSQLDataProviderException extends RuntimeException {

    /**
     * Create a new instance with the specified message.
     *
     * @param message the message of the Exception.
     */
    public NoSQLDataProviderException(final String message) {
        super(message);
    }

    /**
     * Create a new instance with the specified message and cause.
     *
     * @param message the message of the Exception.
     * @param exp the cause of the Exception.
     */
    public NoSQLDataProviderException(final String message, final Exception exp) {
        super(message, exp);
    }

}
