/*
 * Checked IOException subtype that carries only a caller-supplied message.
 */
package com.caltaren.smp.data.network.exception;

import java.io.IOException;

public class ApiException extends IOException {

  public ApiException(String msg) {
    super(msg);
  }
}
