package com.dramerio.mobile.library.exceptions;

/**
 * The preview surface is missing or not ready.
 */
public class InvalidSurfaceException extends RuntimeException {
    public InvalidSurfaceException(String message) {
        super(message);
    }
}
