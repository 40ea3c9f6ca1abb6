/*
 * Gson reads this as one element of the paymentRequests list in ApiBankPaymentRequestsSent, and it
 * is exposed through getters only. It carries the amount as Money, the bank and directory ids, the
 * deactivation memo and reason, the responder's name and Token, and a status string. equals and
 * hashCode cover all eight fields and delegate to Money and Token for the nested values, so those
 * classes' own equals and hashCode decide whether two requests match.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One payment request the customer sent, as part of ApiBankPaymentRequestsSent.
 */
public class ApiBankPaymentRequestSent {
  @SerializedName("amount")
  private Money amount = null;

  @SerializedName("bankPaymentRequestId")
  private String bankPaymentRequestId = null;

  @SerializedName("deactivationMemo")
  private String deactivationMemo = null;

  @SerializedName("deactivationReason")
  private String deactivationReason = null;

  @SerializedName("directoryPaymentRequestId")
  private String directoryPaymentRequestId = null;

  @SerializedName("responderName")
  private String responderName = null;

  @SerializedName("responderToken")
  private Token responderToken = null;

  /**
   * Status is kept as a plain string, so any value the server sends is stored as is rather than
   * mapped to an enum.
   */
  @SerializedName("status")
  private String status = null;

  public Money getAmount() {
    return amount;
  }

  public String getBankPaymentRequestId() {
    return bankPaymentRequestId;
  }

  public String getDeactivationMemo() {
    return deactivationMemo;
  }

  public String getDeactivationReason() {
    return deactivationReason;
  }

  public String getDirectoryPaymentRequestId() {
    return directoryPaymentRequestId;
  }

  public String getResponderName() {
    return responderName;
  }

  public Token getResponderToken() {
    return responderToken;
  }

  public String getStatus() {
    return status;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiBankPaymentRequestSent apiBankPaymentRequestSent = (ApiBankPaymentRequestSent) o;
    // Objects.equals treats two nulls as equal, so two requests missing the same fields still
    // compare equal.
    return Objects.equals(this.amount, apiBankPaymentRequestSent.amount) &&
        Objects.equals(this.bankPaymentRequestId, apiBankPaymentRequestSent.bankPaymentRequestId) &&
        Objects.equals(this.deactivationMemo, apiBankPaymentRequestSent.deactivationMemo) &&
        Objects.equals(this.deactivationReason, apiBankPaymentRequestSent.deactivationReason) &&
        Objects.equals(this.directoryPaymentRequestId, apiBankPaymentRequestSent.directoryPaymentRequestId) &&
        Objects.equals(this.responderName, apiBankPaymentRequestSent.responderName) &&
        Objects.equals(this.responderToken, apiBankPaymentRequestSent.responderToken) &&
        Objects.equals(this.status, apiBankPaymentRequestSent.status);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, so equal objects get equal hash codes,
    // and any new field must be added to both methods.
    return Objects.hash(amount, bankPaymentRequestId, deactivationMemo, deactivationReason, directoryPaymentRequestId, responderName, responderToken, status);
  }

  @Override
  public String toString() {
    // The nested amount and responderToken print through their own toString, re-indented by
    // toIndentedString so their lines sit under this object.
    return "class ApiBankPaymentRequestSent {\n" +
        "    amount: " + toIndentedString(amount) + "\n" +
        "    bankPaymentRequestId: " + toIndentedString(bankPaymentRequestId) + "\n" +
        "    deactivationMemo: " + toIndentedString(deactivationMemo) + "\n" +
        "    deactivationReason: " + toIndentedString(deactivationReason) + "\n" +
        "    directoryPaymentRequestId: " + toIndentedString(directoryPaymentRequestId) + "\n" +
        "    responderName: " + toIndentedString(responderName) + "\n" +
        "    responderToken: " + toIndentedString(responderToken) + "\n" +
        "    status: " + toIndentedString(status) + "\n" +
        "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // A null prints as the text null instead of throwing. Any other value is split only on \n, so
    // a \r\n pair keeps its \r.
    return o.toString().replace("\n", "\n    ");
  }
}
