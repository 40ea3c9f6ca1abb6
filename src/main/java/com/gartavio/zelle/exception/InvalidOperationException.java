package com.gartavio.zelle.exception;

/**
 * Operation not supported for the provided input.
 */
public class InvalidOperationException extends Exception {

  /**
   * The message should say which operation was rejected.
   */
  public InvalidOperationException(String message) {
    super(message);
  }

}
