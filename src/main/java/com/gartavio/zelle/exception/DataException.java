/*
 * Unchecked exception whose only constructor is deprecated and takes no arguments, so it carries
 * no message.
 */
package com.gartavio.zelle.exception;

public class DataException extends RuntimeException {

  @Deprecated
  public DataException() {
  }
}
