/*
 * Holds the three string values of a payment-send reply, and Gson's SerializedName binds each one
 * to a JSON key of the same name. Values arrive through Gson, the plain setters or the chaining
 * methods, which set one field and return the same instance so calls can be strung together. Every
 * field starts as null. equals, hashCode and toString all read the same three fields, so two
 * instances with matching values compare equal and hash alike.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SendPaymentResponse {
  @SerializedName("status")
  private String status = null;

  @SerializedName("tollFreeNumber")
  private String tollFreeNumber = null;

  @SerializedName("uuid")
  private String uuid = null;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SendPaymentResponse sendPaymentResponse = (SendPaymentResponse) o;
    // Objects.equals treats two nulls as equal, so two fresh instances with no fields set are
    // equal.
    return Objects.equals(this.status, sendPaymentResponse.status) &&
        Objects.equals(this.tollFreeNumber, sendPaymentResponse.tollFreeNumber) &&
        Objects.equals(this.uuid, sendPaymentResponse.uuid);
  }

  public String getStatus() {
    return status;
  }

  public String getTollFreeNumber() {
    return tollFreeNumber;
  }

  /**
   * A unique identifier for the new payment.
   * @return uuid
  **/
  public String getUuid() {
    return uuid;
  }


  @Override
  public int hashCode() {
    return Objects.hash(status, tollFreeNumber, uuid);
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setTollFreeNumber(String tollFreeNumber) {
    this.tollFreeNumber = tollFreeNumber;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  /**
   * Chaining form of setStatus: for example, new SendPaymentResponse().status(s).uuid(u) fills two
   * fields in one expression.
   */
  public SendPaymentResponse status(String status) {
    this.status = status;
    return this;
  }

  @Override
  public String toString() {
    
    return "class SendPaymentResponse {\n" +
        "    status: " + toIndentedString(status) + "\n" +
        "    tollFreeNumber: " + toIndentedString(tollFreeNumber) + "\n" +
        "    uuid: " + toIndentedString(uuid) + "\n" +
        "}";
  }

  public SendPaymentResponse tollFreeNumber(String tollFreeNumber) {
    this.tollFreeNumber = tollFreeNumber;
    return this;
  }

  /**
   * A unique identifier for the new payment.
   * @return sendPaymentResponse
  **/
  public SendPaymentResponse uuid(String uuid) {
    this.uuid = uuid;
    return this;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
