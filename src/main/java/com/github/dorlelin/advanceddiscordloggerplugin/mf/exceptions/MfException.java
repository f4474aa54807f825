/*
 * Unchecked exception that carries only a message string, so callers need not declare it.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.mf.exceptions;

public final class MfException extends RuntimeException {

  public MfException(final String exception) {
    super(exception);
  }
}
