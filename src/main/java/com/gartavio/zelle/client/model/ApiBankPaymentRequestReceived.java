/*
 * Holds one incoming payment request as eleven Gson-mapped fields: a Money amount, a payToToken
 * Token, identifier strings, an event description, deactivation memo and reason, due and
 * notification dates, requestor name and status. Gson sets the fields by the keys in
 * @SerializedName and leaves any missing key as null. Every value is kept as received, dates and
 * status as plain strings. Each field can be assigned through a chainable method or a setter;
 * equals and hashCode compare all eleven fields, and toString prints them in declaration order
 * with nested values indented.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Gson creates instances with the implicit no-argument constructor, so the null initialisers below
 * are the defaults for missing keys.
 */
public class ApiBankPaymentRequestReceived  {
  /**
   * Nested object whose JSON shape comes from the Money type.
   */
  @SerializedName("amount")
  private Money amount = null;

  /**
   * Same key name as in ApiBankPaymentReceived, the field that can tie a received payment back to
   * a request.
   */
  @SerializedName("bankPaymentRequestId")
  private String bankPaymentRequestId = null;

  @SerializedName("customerEventDescription")
  private String customerEventDescription = null;

  /**
   * Plain string with no link enforced to deactivationReason; either may be set without the other.
   */
  @SerializedName("deactivationMemo")
  private String deactivationMemo = null;

  @SerializedName("deactivationReason")
  private String deactivationReason = null;

  @SerializedName("directoryPaymentId")
  private String directoryPaymentId = null;

  /**
   * Raw JSON string; no date parsing or comparison with notificationDate happens here.
   */
  @SerializedName("dueDate")
  private String dueDate = null;

  @SerializedName("notificationDate")
  private String notificationDate = null;

  /**
   * Nested Token object, serialized through its own field mappings.
   */
  @SerializedName("payToToken")
  private Token payToToken = null;

  @SerializedName("requestorName")
  private String requestorName = null;

  /**
   * Free-form string, so unexpected status values pass through unchanged.
   */
  @SerializedName("status")
  private String status = null;

  /**
   * Assigns the field and returns this so several fields can be set in one chained expression.
   */
  public ApiBankPaymentRequestReceived amount(Money amount) {
    this.amount = amount;
    return this;
  }

  public ApiBankPaymentRequestReceived bankPaymentRequestId(String bankPaymentRequestId) {
    this.bankPaymentRequestId = bankPaymentRequestId;
    return this;
  }

  public ApiBankPaymentRequestReceived customerEventDescription(String customerEventDescription) {
    this.customerEventDescription = customerEventDescription;
    return this;
  }

  public ApiBankPaymentRequestReceived deactivationMemo(String deactivationMemo) {
    this.deactivationMemo = deactivationMemo;
    return this;
  }

  public ApiBankPaymentRequestReceived deactivationReason(String deactivationReason) {
    this.deactivationReason = deactivationReason;
    return this;
  }

  public ApiBankPaymentRequestReceived directoryPaymentId(String directoryPaymentId) {
    this.directoryPaymentId = directoryPaymentId;
    return this;
  }

  public ApiBankPaymentRequestReceived dueDate(String dueDate) {
    this.dueDate = dueDate;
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
   * Get bankPaymentRequestId
   * @return bankPaymentRequestId
  **/
  public String getBankPaymentRequestId() {
    return bankPaymentRequestId;
  }

   /**
   * Get customerEventDescription
   * @return customerEventDescription
  **/
  public String getCustomerEventDescription() {
    return customerEventDescription;
  }

   /**
   * Get deactivationMemo
   * @return deactivationMemo
  **/
  public String getDeactivationMemo() {
    return deactivationMemo;
  }

   /**
   * Get deactivationReason
   * @return deactivationReason
  **/
  public String getDeactivationReason() {
    return deactivationReason;
  }

   /**
   * Get directoryPaymentId
   * @return directoryPaymentId
  **/
  public String getDirectoryPaymentId() {
    return directoryPaymentId;
  }

   /**
   * Get dueDate
   * @return dueDate
  **/
  public String getDueDate() {
    return dueDate;
  }

   /**
   * Get notificationDate
   * @return notificationDate
  **/
  public String getNotificationDate() {
    return notificationDate;
  }

   /**
   * Get payToToken
   * @return payToToken
  **/
  public Token getPayToToken() {
    return payToToken;
  }

   /**
   * Get requestorName
   * @return requestorName
  **/
  public String getRequestorName() {
    return requestorName;
  }

   /**
   * Get status
   * @return status
  **/
  public String getStatus() {
    return status;
  }

  /**
   * Chainable form of setNotificationDate; both write the same field.
   */
  public ApiBankPaymentRequestReceived notificationDate(String notificationDate) {
    this.notificationDate = notificationDate;
    return this;
  }

  public ApiBankPaymentRequestReceived payToToken(Token payToToken) {
    this.payToToken = payToToken;
    return this;
  }

  public ApiBankPaymentRequestReceived requestorName(String requestorName) {
    this.requestorName = requestorName;
    return this;
  }

  public void setAmount(Money amount) {
    this.amount = amount;
  }

  public void setBankPaymentRequestId(String bankPaymentRequestId) {
    this.bankPaymentRequestId = bankPaymentRequestId;
  }

  public void setCustomerEventDescription(String customerEventDescription) {
    this.customerEventDescription = customerEventDescription;
  }

  public void setDeactivationMemo(String deactivationMemo) {
    this.deactivationMemo = deactivationMemo;
  }

  public void setDeactivationReason(String deactivationReason) {
    this.deactivationReason = deactivationReason;
  }

  public void setDirectoryPaymentId(String directoryPaymentId) {
    this.directoryPaymentId = directoryPaymentId;
  }

  public void setDueDate(String dueDate) {
    this.dueDate = dueDate;
  }

  public void setNotificationDate(String notificationDate) {
    this.notificationDate = notificationDate;
  }

  public void setPayToToken(Token payToToken) {
    this.payToToken = payToToken;
  }

  public void setRequestorName(String requestorName) {
    this.requestorName = requestorName;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public ApiBankPaymentRequestReceived status(String status) {
    this.status = status;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so a subclass instance is never equal even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiBankPaymentRequestReceived apiBankPaymentRequestReceived = (ApiBankPaymentRequestReceived) o;
    // Null fields compare equal to null; amount and payToToken are compared through their own
    // equals methods.
    return Objects.equals(this.amount, apiBankPaymentRequestReceived.amount) &&
        Objects.equals(this.bankPaymentRequestId, apiBankPaymentRequestReceived.bankPaymentRequestId) &&
        Objects.equals(this.customerEventDescription, apiBankPaymentRequestReceived.customerEventDescription) &&
        Objects.equals(this.deactivationMemo, apiBankPaymentRequestReceived.deactivationMemo) &&
        Objects.equals(this.deactivationReason, apiBankPaymentRequestReceived.deactivationReason) &&
        Objects.equals(this.directoryPaymentId, apiBankPaymentRequestReceived.directoryPaymentId) &&
        Objects.equals(this.dueDate, apiBankPaymentRequestReceived.dueDate) &&
        Objects.equals(this.notificationDate, apiBankPaymentRequestReceived.notificationDate) &&
        Objects.equals(this.payToToken, apiBankPaymentRequestReceived.payToToken) &&
        Objects.equals(this.requestorName, apiBankPaymentRequestReceived.requestorName) &&
        Objects.equals(this.status, apiBankPaymentRequestReceived.status);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the eleven fields equals compares, so any field added to one must be added to
    // the other.
    return Objects.hash(amount, bankPaymentRequestId, customerEventDescription, deactivationMemo, deactivationReason, directoryPaymentId, dueDate, notificationDate, payToToken, requestorName, status);
  }


  @Override
  public String toString() {
    // Fields are printed one per line in declaration order, each through toIndentedString.
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiBankPaymentRequestReceived {\n");
    
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    bankPaymentRequestId: ").append(toIndentedString(bankPaymentRequestId)).append("\n");
    sb.append("    customerEventDescription: ").append(toIndentedString(customerEventDescription)).append("\n");
    sb.append("    deactivationMemo: ").append(toIndentedString(deactivationMemo)).append("\n");
    sb.append("    deactivationReason: ").append(toIndentedString(deactivationReason)).append("\n");
    sb.append("    directoryPaymentId: ").append(toIndentedString(directoryPaymentId)).append("\n");
    sb.append("    dueDate: ").append(toIndentedString(dueDate)).append("\n");
    sb.append("    notificationDate: ").append(toIndentedString(notificationDate)).append("\n");
    // The token's own toString output is re-indented so its lines nest under this label.
    sb.append("    payToToken: ").append(toIndentedString(payToToken)).append("\n");
    sb.append("    requestorName: ").append(toIndentedString(requestorName)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Avoids calling toString on null and prints the word null.
    if (o == null) {
      return "null";
    }
    // Inserts four spaces after each newline, e.g. "p\nq" becomes "p\n    q", keeping nested
    // output aligned.
    return o.toString().replace("\n", "\n    ");
  }

}
