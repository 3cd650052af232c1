/*
 * Checked exception with the four standard Exception constructors; unlike ApiException and
 * NetConnectException, it does not extend IOException.
 */
package com.caltaren.smp.data.network.exception;

/**
 * 用户验证无效
 */

public class AuthException extends Exception {

    public AuthException() {
        super();
    }

    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthException(Throwable cause) {
        super(cause);
    }
}
