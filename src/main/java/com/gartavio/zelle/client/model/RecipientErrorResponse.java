/*
 * A plain enum with no wire text, so each constant's name() must match the server's code exactly,
 * including case.
 */
package com.gartavio.zelle.client.model;

/**
 * Error codes of a failed recipient lookup. Callers compare ErrorResponse codes with these names.
 */
public class RecipientErrorResponse {
  /**
   * Error code indicating why the recipient cannot be paid.
   */
  public enum ErrorCodeEnum {
    BANK_RESTRICTION,

    RECIPIENT_RESTRICTED
  }
}
