/*
 * Holds one received payment as nine Gson-mapped fields: a Money amount, several identifier
 * strings, memo, notification date, a realtime flag, sender name and status. All values are kept
 * as Gson delivers them, dates and status as plain strings, with no parsing or checking. Each
 * field can be set by a chainable method or a setter, and equals, hashCode and toString cover all
 * nine fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ApiBankPaymentReceived  {
  /**
   * Nested object mapped by its own type, so Money's field names set the shape of this JSON
   * sub-object.
   */
  @SerializedName("amount")
  private Money amount = null;

  @SerializedName("bankPaymentId")
  private String bankPaymentId = null;

  /**
   * Stays null when the JSON carries no bankPaymentRequestId key.
   */
  @SerializedName("bankPaymentRequestId")
  private String bankPaymentRequestId = null;

  @SerializedName("directoryPaymentId")
  private String directoryPaymentId = null;

  @SerializedName("memo")
  private String memo = null;

  /**
   * Kept as the raw JSON string; no date format is parsed or enforced here.
   */
  @SerializedName("notificationDate")
  private String notificationDate = null;

  /**
   * Boxed Boolean so an absent key stays null, distinct from false.
   */
  @SerializedName("realtime")
  private Boolean realtime = null;

  @SerializedName("senderName")
  private String senderName = null;

  /**
   * Free-form string, not an enum, so any status value from the JSON is accepted unchanged.
   */
  @SerializedName("status")
  private String status = null;

  /**
   * Chainable alternative to setAmount; both assign the same field.
   */
  public ApiBankPaymentReceived amount(Money amount) {
    this.amount = amount;
    return this;
  }

  public ApiBankPaymentReceived bankPaymentId(String bankPaymentId) {
    this.bankPaymentId = bankPaymentId;
    return this;
  }

  public ApiBankPaymentReceived bankPaymentRequestId(String bankPaymentRequestId) {
    this.bankPaymentRequestId = bankPaymentRequestId;
    return this;
  }

  public ApiBankPaymentReceived directoryPaymentId(String directoryPaymentId) {
    this.directoryPaymentId = directoryPaymentId;
    return this;
  }

   /**
   * Get amount
   * @return amount
  **/
  public Money getAmount() {
    return amount;
  }

   /**
   * Get bankPaymentId
   * @return bankPaymentId
  **/
  public String getBankPaymentId() {
    return bankPaymentId;
  }

   /**
   * Get bankPaymentRequestId
   * @return bankPaymentRequestId
  **/
  public String getBankPaymentRequestId() {
    return bankPaymentRequestId;
  }

   /**
   * Get directoryPaymentId
   * @return directoryPaymentId
  **/
  public String getDirectoryPaymentId() {
    return directoryPaymentId;
  }

   /**
   * Get memo
   * @return memo
  **/
  public String getMemo() {
    return memo;
  }

   /**
   * Get notificationDate
   * @return notificationDate
  **/
  public String getNotificationDate() {
    return notificationDate;
  }

   /**
   * Get senderName
   * @return senderName
  **/
  public String getSenderName() {
    return senderName;
  }

   /**
   * Get status
   * @return status
  **/
  public String getStatus() {
    return status;
  }

  public ApiBankPaymentReceived memo(String memo) {
    this.memo = memo;
    return this;
  }

  public ApiBankPaymentReceived notificationDate(String notificationDate) {
    this.notificationDate = notificationDate;
    return this;
  }

  public ApiBankPaymentReceived realtime(Boolean realtime) {
    this.realtime = realtime;
    return this;
  }

   /**
   * Get realtime
   * @return realtime
  **/
  public Boolean isRealtime() {
    // Returns the boxed value, so unboxing the result into a boolean throws NullPointerException
    // when the key was absent.
    return realtime;
  }

  public ApiBankPaymentReceived senderName(String senderName) {
    this.senderName = senderName;
    return this;
  }

  public void setAmount(Money amount) {
    this.amount = amount;
  }

  public void setBankPaymentId(String bankPaymentId) {
    this.bankPaymentId = bankPaymentId;
  }

  public void setBankPaymentRequestId(String bankPaymentRequestId) {
    this.bankPaymentRequestId = bankPaymentRequestId;
  }

  public void setDirectoryPaymentId(String directoryPaymentId) {
    this.directoryPaymentId = directoryPaymentId;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }

  public void setNotificationDate(String notificationDate) {
    this.notificationDate = notificationDate;
  }

  public void setRealtime(Boolean realtime) {
    this.realtime = realtime;
  }

  public void setSenderName(String senderName) {
    this.senderName = senderName;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public ApiBankPaymentReceived status(String status) {
    this.status = status;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass() comparison means subclasses are never equal to this type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiBankPaymentReceived apiBankPaymentReceived = (ApiBankPaymentReceived) o;
    // Objects.equals makes two null fields compare equal; amount is compared through Money's own
    // equals.
    return Objects.equals(this.amount, apiBankPaymentReceived.amount) &&
        Objects.equals(this.bankPaymentId, apiBankPaymentReceived.bankPaymentId) &&
        Objects.equals(this.bankPaymentRequestId, apiBankPaymentReceived.bankPaymentRequestId) &&
        Objects.equals(this.directoryPaymentId, apiBankPaymentReceived.directoryPaymentId) &&
        Objects.equals(this.memo, apiBankPaymentReceived.memo) &&
        Objects.equals(this.notificationDate, apiBankPaymentReceived.notificationDate) &&
        Objects.equals(this.realtime, apiBankPaymentReceived.realtime) &&
        Objects.equals(this.senderName, apiBankPaymentReceived.senderName) &&
        Objects.equals(this.status, apiBankPaymentReceived.status);
  }

  @Override
  public int hashCode() {
    // Uses the same nine fields as equals, so equal objects share a hash code.
    return Objects.hash(amount, bankPaymentId, bankPaymentRequestId, directoryPaymentId, memo, notificationDate, realtime, senderName, status);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiBankPaymentReceived {\n");
    
    // The amount line is printed via Money's toString and re-indented to fit inside this block.
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    bankPaymentId: ").append(toIndentedString(bankPaymentId)).append("\n");
    sb.append("    bankPaymentRequestId: ").append(toIndentedString(bankPaymentRequestId)).append("\n");
    sb.append("    directoryPaymentId: ").append(toIndentedString(directoryPaymentId)).append("\n");
    sb.append("    memo: ").append(toIndentedString(memo)).append("\n");
    sb.append("    notificationDate: ").append(toIndentedString(notificationDate)).append("\n");
    sb.append("    realtime: ").append(toIndentedString(realtime)).append("\n");
    sb.append("    senderName: ").append(toIndentedString(senderName)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null.
    if (o == null) {
      return "null";
    }
    // Indents each continuation line by four spaces, e.g. "m\nn" becomes "m\n    n".
    return o.toString().replace("\n", "\n    ");
  }

}
