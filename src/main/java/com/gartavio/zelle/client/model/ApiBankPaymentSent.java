/*
 * Gson reads this as a payment the customer sent, and it is exposed only through getters. It holds
 * the amount as Money, the bank, request and directory ids, the funding account and recipient
 * names, the initiation and last-action dates as text, the memo, a status string and two Boolean
 * flags. equals, hashCode and toString all walk the same twelve fields in the same order, so
 * adding a field means updating all three.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A payment sent by the customer. Dates are kept as the raw strings from the JSON; the flags
 * are boxed and stay null when absent.
 */
public class ApiBankPaymentSent {
  @SerializedName("amount")
  private Money amount = null;

  @SerializedName("bankPaymentId")
  private String bankPaymentId = null;

  @SerializedName("bankPaymentRequestId")
  private String bankPaymentRequestId = null;

  @SerializedName("directoryPaymentId")
  private String directoryPaymentId = null;

  @SerializedName("fundingAccountName")
  private String fundingAccountName = null;

  /**
   * Dates are left as strings, so no parsing happens here, their format is whatever the server
   * sends, and callers must parse them themselves.
   */
  @SerializedName("initiationDate")
  private String initiationDate = null;

  @SerializedName("lastActionDate")
  private String lastActionDate = null;

  @SerializedName("memo")
  private String memo = null;

  @SerializedName("realtime")
  private Boolean realtime = null;

  @SerializedName("recipientName")
  private String recipientName = null;

  @SerializedName("recurring")
  private Boolean recurring = null;

  @SerializedName("status")
  private String status = null;

  public Money getAmount() {
    return amount;
  }

  public String getBankPaymentId() {
    return bankPaymentId;
  }

  public String getBankPaymentRequestId() {
    return bankPaymentRequestId;
  }

  public String getDirectoryPaymentId() {
    return directoryPaymentId;
  }

  public String getFundingAccountName() {
    return fundingAccountName;
  }

  public String getInitiationDate() {
    return initiationDate;
  }

  public String getLastActionDate() {
    return lastActionDate;
  }

  public String getMemo() {
    return memo;
  }

  /**
   * Returns the boxed Boolean, so a caller testing it in a plain if must check for null first, or
   * the unboxing throws a NullPointerException.
   */
  public Boolean isRealtime() {
    return realtime;
  }

  public String getRecipientName() {
    return recipientName;
  }

  /**
   * Has the same null caveat as isRealtime, because a field absent from the JSON reads as null,
   * not false.
   */
  public Boolean isRecurring() {
    return recurring;
  }

  public String getStatus() {
    return status;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means a subclass is never equal to an ApiBankPaymentSent, even when
    // the field values match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiBankPaymentSent apiBankPaymentSent = (ApiBankPaymentSent) o;
    // Compares the nested Money through its own equals, so two payments with separate but
    // equal-looking amounts match only if Money defines value equality.
    return Objects.equals(this.amount, apiBankPaymentSent.amount) &&
        Objects.equals(this.bankPaymentId, apiBankPaymentSent.bankPaymentId) &&
        Objects.equals(this.bankPaymentRequestId, apiBankPaymentSent.bankPaymentRequestId) &&
        Objects.equals(this.directoryPaymentId, apiBankPaymentSent.directoryPaymentId) &&
        Objects.equals(this.fundingAccountName, apiBankPaymentSent.fundingAccountName) &&
        Objects.equals(this.initiationDate, apiBankPaymentSent.initiationDate) &&
        Objects.equals(this.lastActionDate, apiBankPaymentSent.lastActionDate) &&
        Objects.equals(this.memo, apiBankPaymentSent.memo) &&
        Objects.equals(this.realtime, apiBankPaymentSent.realtime) &&
        Objects.equals(this.recipientName, apiBankPaymentSent.recipientName) &&
        Objects.equals(this.recurring, apiBankPaymentSent.recurring) &&
        Objects.equals(this.status, apiBankPaymentSent.status);
  }

  @Override
  public int hashCode() {
    // Objects.hash combines the fields' hash codes, and a null field contributes zero, so missing
    // fields still give a stable hash.
    return Objects.hash(amount, bankPaymentId, bankPaymentRequestId, directoryPaymentId, fundingAccountName, initiationDate, lastActionDate, memo, realtime, recipientName, recurring, status);
  }

  @Override
  public String toString() {
    return "class ApiBankPaymentSent {\n" +
        "    amount: " + toIndentedString(amount) + "\n" +
        "    bankPaymentId: " + toIndentedString(bankPaymentId) + "\n" +
        "    bankPaymentRequestId: " + toIndentedString(bankPaymentRequestId) + "\n" +
        "    directoryPaymentId: " + toIndentedString(directoryPaymentId) + "\n" +
        "    fundingAccountName: " + toIndentedString(fundingAccountName) + "\n" +
        "    initiationDate: " + toIndentedString(initiationDate) + "\n" +
        "    lastActionDate: " + toIndentedString(lastActionDate) + "\n" +
        "    memo: " + toIndentedString(memo) + "\n" +
        "    realtime: " + toIndentedString(realtime) + "\n" +
        "    recipientName: " + toIndentedString(recipientName) + "\n" +
        "    recurring: " + toIndentedString(recurring) + "\n" +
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
    // Strings without line breaks pass through unchanged, and only an embedded \n gains four
    // spaces after it.
    return o.toString().replace("\n", "\n    ");
  }
}
