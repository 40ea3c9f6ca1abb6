/*
 * Models a payment-send reply that carries a payment id, a result, a poll flag, a delivery status
 * and a toll-free number. The result and the status are nested enums whose JSON form is the
 * constant's string value. Each enum's Adapter writes that value and reads it back through
 * fromValue, so an unrecognised string becomes a null field instead of an error. Fields are filled
 * by Gson, by plain setters or by chaining methods that return this, and equals, hashCode and
 * toString read all five fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class SendPaymentResponse20 {
  /**
   * The enumeration of the payment result
   */
  @JsonAdapter(PaymentResultEnum.Adapter.class)
  public enum PaymentResultEnum {
    
    SUCCESS("SUCCESS"),
    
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
     * Linear scan over the constants comparing each stored value with text; a null or unmatched
     * text such as "CANCELLED" falls through and yields null rather than throwing.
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
      public void write(final JsonWriter jsonWriter, final PaymentResultEnum enumeration) throws IOException {
        // Writes the string value, which matches the constant name, so IN_PROGRESS is written as
        // "IN_PROGRESS".
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PaymentResultEnum read(final JsonReader jsonReader) throws IOException {
        // nextString reads the current token as text, and the lookup below maps it to a constant
        // or to null.
        Object value = jsonReader.nextString();
        return PaymentResultEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("paymentId")
  private String paymentId = null;

  @SerializedName("paymentResult")
  private PaymentResultEnum paymentResult = null;

  /**
   * Boxed so that a reply without the key leaves this null, which is distinct from false.
   */
  @SerializedName("poll")
  private Boolean poll = null;

  /**
   * Delivery state of the payment; this enum has its own FAILED constant, separate from
   * PaymentResultEnum.FAILED, and the two never compare equal.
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
     * Same lookup as PaymentResultEnum.fromValue: an unknown status string gives null, which then
     * shows as "null" in toString.
     */
    public static StatusEnum fromValue(String text) {
      for (StatusEnum b : StatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<StatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final StatusEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public StatusEnum read(final JsonReader jsonReader) throws IOException {
        Object value = jsonReader.nextString();
        return StatusEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("status")
  private StatusEnum status = null;

  @SerializedName("tollFreeNumber")
  private String tollFreeNumber = null;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals one of this
    // class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SendPaymentResponse20 sendPaymentResponse20 = (SendPaymentResponse20) o;
    // All five fields take part, and nulls on both sides count as equal.
    return Objects.equals(this.paymentId, sendPaymentResponse20.paymentId) &&
        Objects.equals(this.paymentResult, sendPaymentResponse20.paymentResult) &&
        Objects.equals(this.poll, sendPaymentResponse20.poll) &&
        Objects.equals(this.status, sendPaymentResponse20.status) &&
        Objects.equals(this.tollFreeNumber, sendPaymentResponse20.tollFreeNumber);
  }

  /**
   * A unique identifier for the new payment.
   * @return paymentId
  **/
  public String getPaymentId() {
    return paymentId;
  }

  /**
   * The enumeration of the payment result
   * @return paymentResult
  **/
  public PaymentResultEnum getPaymentResult() {
    return paymentResult;
  }

  public StatusEnum getStatus() {
    return status;
  }

  public String getTollFreeNumber() {
    return tollFreeNumber;
  }


  @Override
  public int hashCode() {
    return Objects.hash(paymentId, paymentResult, poll, status, tollFreeNumber);
  }

  /**
   * Returns the boxed flag, which is null when the reply lacked poll; callers that unbox it to
   * boolean must check for null first.
   */
  public Boolean isPoll() {
    return poll;
  }

  /**
   * A unique identifier for the new payment.
   * @return sendPaymentResponse20
  **/
  public SendPaymentResponse20 paymentId(String paymentId) {
    this.paymentId = paymentId;
    return this;
  }

  /**
   * The enumeration of the payment result
   * @return sendPaymentResponse20
  **/
  public SendPaymentResponse20 paymentResult(PaymentResultEnum paymentResult) {
    this.paymentResult = paymentResult;
    return this;
  }

  public SendPaymentResponse20 poll(Boolean poll) {
    this.poll = poll;
    return this;
  }

  public void setPaymentId(String paymentId) {
    this.paymentId = paymentId;
  }

  public void setPaymentResult(PaymentResultEnum paymentResult) {
    this.paymentResult = paymentResult;
  }

  public void setPoll(Boolean poll) {
    this.poll = poll;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  public void setTollFreeNumber(String tollFreeNumber) {
    this.tollFreeNumber = tollFreeNumber;
  }

  public SendPaymentResponse20 status(StatusEnum status) {
    this.status = status;
    return this;
  }

  @Override
  public String toString() {
    
    // toIndentedString prints an enum through its toString, which is the raw value, so a SUCCESS
    // result shows as "paymentResult: SUCCESS".
    return "class SendPaymentResponse20 {\n" +
        "    paymentId: " + toIndentedString(paymentId) + "\n" +
        "    paymentResult: " + toIndentedString(paymentResult) + "\n" +
        "    poll: " + toIndentedString(poll) + "\n" +
        "    status: " + toIndentedString(status) + "\n" +
        "    tollFreeNumber: " + toIndentedString(tollFreeNumber) + "\n" +
        "}";
  }

  public SendPaymentResponse20 tollFreeNumber(String tollFreeNumber) {
    this.tollFreeNumber = tollFreeNumber;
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
    // Every newline gains four spaces so that a multi-line nested value lines up under its key;
    // with "a\nb" the result is "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
