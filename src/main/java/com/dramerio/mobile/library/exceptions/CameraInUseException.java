package com.dramerio.mobile.library.exceptions;

/**
 * The camera could not be opened, usually because another app holds it.
 */
public class CameraInUseException extends RuntimeException {
    public CameraInUseException(String message) {
        super(message);
    }
}
