/*
 * A plain enum with no wire text, so each constant's name() must equal the server's code exactly
 * for a comparison to match.
 */
package com.gartavio.zelle.client.model;

/**
 * Error codes of a payment the bank refused. Callers compare ErrorResponse codes with these names.
 */
public class SendPaymentBankFailureResponse {
  /**
   * Error code indicating why the bank refused the payment.
   */
  public enum ErrorCodeEnum {
    APPEARS_TO_BE_DUPLICATE,

    RECIPIENT_DIFFERENT_FROM_THE_PREVIOUS_PAYMENT_WITH_SAME_TOKEN
  }
}
