/*
 * Represents a payment status lookup result read by Gson: a payment id, a result enum, a poll flag
 * and a status enum. Both enums carry their own Gson adapters, which write each constant as its
 * string value and read unknown text as null instead of failing. Every field has a void setter and
 * a fluent one that returns this for chaining. equals, hashCode and toString all cover the four
 * fields in the same order.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class GetPaymentResponse20 {
  @SerializedName("paymentId")
  private String paymentId = null;
  @SerializedName("paymentResult")
  private PaymentResultEnum paymentResult = null;
  /**
   * Boxed, so it has three states: true, false, or null when the key is absent.
   */
  @SerializedName("poll")
  private Boolean poll = null;
  @SerializedName("status")
  private StatusEnum status = null;

  /**
   * Indents every line after the first by four spaces; a null value prints as "null".
   */
  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(Object that) {
    if (this == that) {
      return true;
    } else if (that != null && this.getClass() == that.getClass()) {
      GetPaymentResponse20 getPaymentResponse20 = (GetPaymentResponse20)that;
      return Objects.equals(this.paymentId, getPaymentResponse20.paymentId) && Objects.equals(this.paymentResult, getPaymentResponse20.paymentResult) && Objects.equals(this.poll, getPaymentResponse20.poll) && Objects.equals(this.status, getPaymentResponse20.status);
    } else {
      return false;
    }
  }

  /**
   * Gets paymentId
   * @return paymentId
   */
  public String getPaymentId() {
    return this.paymentId;
  }

  /**
   * Gets paymentResult
   * @return paymentResult
   */
  public PaymentResultEnum getPaymentResult() {
    return this.paymentResult;
  }

  /**
   * Gets status
   * @return status
   */
  public StatusEnum getStatus() {
    return this.status;
  }

  @Override
  public int hashCode() {
    return Objects.hash(new Object[]{this.paymentId, this.paymentResult, this.poll, this.status});
  }

  /**
   * Returns the Boolean itself, so a caller that unboxes it into a boolean gets a
   * NullPointerException when the field is null.
   */
  public Boolean isPoll() {
    return this.poll;
  }

  public GetPaymentResponse20 paymentId(String paymentId) {
    this.paymentId = paymentId;
    return this;
  }

  public GetPaymentResponse20 paymentResult(PaymentResultEnum paymentResult) {
    this.paymentResult = paymentResult;
    return this;
  }

  public GetPaymentResponse20 poll(Boolean poll) {
    this.poll = poll;
    return this;
  }

  /**
   * Sets paymentId
   * @param paymentId
   */
  public void setPaymentId(String paymentId) {
    this.paymentId = paymentId;
  }

  /**
   * Sets paymentResult
   * @param paymentResult
   */
  public void setPaymentResult(PaymentResultEnum paymentResult) {
    this.paymentResult = paymentResult;
  }

  public void setPoll(Boolean poll) {
    this.poll = poll;
  }

  /**
   * Sets status
   * @param status
   */
  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  public GetPaymentResponse20 status(StatusEnum status) {
    this.status = status;
    return this;
  }

  @Override
  public String toString() {
    // Each field goes through toIndentedString, so nested newlines stay indented and null fields
    // print as "null".
    return "class GetPaymentResponse20 {\n    paymentId: " + this.toIndentedString(this.paymentId) + "\n" + "    paymentResult: " + this.toIndentedString(this.paymentResult) + "\n" + "    poll: " + this.toIndentedString(this.poll) + "\n" + "    status: " + this.toIndentedString(this.status) + "\n" + "}";
  }

  /**
   * Status values
   */
  @JsonAdapter(StatusEnum.Adapter.class)
  public enum StatusEnum {
    SENT("SENT"),
    UNDER_REVIEW("UNDER_REVIEW"),
    PENDING_ACCEPTANCE("PENDING_ACCEPTANCE"),
    SCHEDULED("SCHEDULED"),
    DELAYED("DELAYED"),
    EXPIRED("EXPIRED"),
    DELIVERED("DELIVERED"),
    PENDING("PENDING"),
    FAILED("FAILED"),
    /**
     * A real constant, parsed from the text "UNDEFINED"; it differs from a null status, which is
     * what any unmatched text produces.
     */
    UNDEFINED("UNDEFINED");

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Scans the constants in declaration order; for example, "DELIVERED" returns DELIVERED, while
     * "delivered" or null returns null.
     */
    public static StatusEnum fromValue(String text) {
      for (StatusEnum b : StatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    /**
     * The JsonAdapter annotation on the enum attaches this adapter, so every StatusEnum field uses
     * it.
     */
    public static class Adapter extends TypeAdapter<StatusEnum> {
      @Override
      public void write(JsonWriter jsonWriter, StatusEnum enumeration) throws IOException {
          jsonWriter.value(enumeration.getValue());
      }

      @Override
      public StatusEnum read(JsonReader jsonReader) throws IOException {
        // This is the only read path, so unknown status text becomes a null field rather than an
        // error.
        return StatusEnum.fromValue(String.valueOf(jsonReader.nextString()));
      }
    }
  }

  /**
   * PaymentResult values
   */
  @JsonAdapter(PaymentResultEnum.Adapter.class)
  public enum PaymentResultEnum {
    SUCCESS("SUCCESS"),
    /**
     * Has the same text as StatusEnum.FAILED but is a separate type, so the two never compare
     * equal.
     */
    FAILED("FAILED"),
    IN_PROGRESS("IN_PROGRESS");

    private String value;

    PaymentResultEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Same lookup as StatusEnum.fromValue: "IN_PROGRESS" maps to IN_PROGRESS, and any unknown or
     * null text maps to null.
     */
    public static PaymentResultEnum fromValue(String text) {
      for (PaymentResultEnum b : PaymentResultEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<PaymentResultEnum> {
      @Override
      public void write(JsonWriter jsonWriter, PaymentResultEnum enumeration) throws IOException {
          jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PaymentResultEnum read(JsonReader jsonReader) throws IOException {
        // Passes the text to fromValue, so an unrecognised result leaves paymentResult null.
        return PaymentResultEnum.fromValue(String.valueOf(jsonReader.nextString()));
      }
    }
  }

}
