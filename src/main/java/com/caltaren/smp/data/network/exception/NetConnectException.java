/*
 * IOException subtype with the four standard constructors, so it can wrap a lower-level cause and
 * still be caught as an IOException.
 */
package com.caltaren.smp.data.network.exception;

import java.io.IOException;

/**
 * 网络异常
 */
public class NetConnectException extends IOException {

  public NetConnectException() {
    super();
  }

  public NetConnectException(String message) {
    super(message);
  }

  public NetConnectException(String message, Throwable cause) {
    super(message, cause);
  }

  public NetConnectException(Throwable cause) {
    super(cause);
  }
}
