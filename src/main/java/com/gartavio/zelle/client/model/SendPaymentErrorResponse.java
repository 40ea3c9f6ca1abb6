/*
 * A plain enum of twenty-one codes with no wire text. Comparisons use name(), so each constant
 * must spell the server code exactly, including case.
 */
package com.gartavio.zelle.client.model;

/**
 * Error codes of a failed payment. Callers compare ErrorResponse codes with these names.
 */
public class SendPaymentErrorResponse {
  /**
   * Error code indicating why the payment failed.
   */
  public enum ErrorCodeEnum {
    SENDER_INVALID,

    SENDER_TOKEN_KILLED,

    RECIPIENT_DEBIT_NETWORK_INACTIVE,

    SENDER_DEBIT_NETWORK_INACTIVE,

    RECIPIENT_PAN_INACTIVE,

    SENDER_PAN_INACTIVE,

    RECIPIENT_BIN_INACTIVE,

    SENDER_BIN_INACTIVE,

    SENDER_BANK_INACTIVE,

    RECIPIENT_BANK_INACTIVE,

    UNEXPECTED_ERROR,

    /**
     * Each limit window has its own constant, such as 7DAY_STATIC and 30DAY_ROLLING, so a
     * comparison must name the exact one. RECIPIENT_RESTRICTED also appears as a separate type in
     * RecipientErrorResponse.
     */
    EXCEEDS_SEND_LIMIT_7DAY_STATIC,

    EXCEEDS_SEND_LIMIT_1DAY_STATIC,

    EXCEEDS_SEND_LIMIT_30DAY_ROLLING,

    PAYMENT_FAILURE,

    RECIPIENT_NOT_ELIGIBLE,

    RECIPIENT_RESTRICTED,

    SD_COMMUNICATION_ERROR,

    SEND_LIMIT_EXCEEDED,

    EXCEEDS_SEND_LIMIT_PER_TRANSACTION,

    SENDER_CARD_MISSING
  }
}
