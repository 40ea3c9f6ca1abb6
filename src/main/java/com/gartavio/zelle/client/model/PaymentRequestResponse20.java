/*
 * Gson reads a money request reply into four fields, two of them enums with their own type
 * adapters. Each adapter reads the JSON value as a string and maps it through fromValue, so a
 * value the enum lacks becomes a null field instead of a parse error. Writing emits the constant's
 * value text, not its name().
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reply to a money request, and the request status read while polling.
 */
public class PaymentRequestResponse20 {
  /**
   * The enumeration of the request result
   */
  @JsonAdapter(RequestResultEnum.Adapter.class)
  public enum RequestResultEnum {
    /**
     * The wire text here equals the constant name, but fromValue and the adapter match the value
     * field. Renaming a constant therefore keeps its wire text only if its string argument stays
     * the same.
     */
    SUCCESS("SUCCESS"),

    FAILED("FAILED"),

    IN_PROGRESS("IN_PROGRESS");

    private String value;

    RequestResultEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text. Unknown text, or null, gives null.
     */
    public static RequestResultEnum fromValue(String text) {
      for (RequestResultEnum b : RequestResultEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<RequestResultEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final RequestResultEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public RequestResultEnum read(final JsonReader jsonReader) throws IOException {
        // nextString also accepts a JSON number and returns its text. Any other token that is not
        // a string makes it throw IllegalStateException.
        Object value = jsonReader.nextString();
        return RequestResultEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Status of the payment request
   */
  @JsonAdapter(StatusEnum.Adapter.class)
  public enum StatusEnum {
    /**
     * There are seventeen statuses. A status the server sends that is not listed here deserializes
     * as a null status, so code that branches on getStatus needs a null case.
     */
    RESPONDER_NOTIFIED("RESPONDER_NOTIFIED"),

    COMPLETED("COMPLETED"),

    TOKEN_INVALID("TOKEN_INVALID"),

    TOKEN_INACTIVE("TOKEN_INACTIVE"),

    EXPIRED("EXPIRED"),

    CANCELLING("CANCELLING"),

    CANCELLED("CANCELLED"),

    INITIATED("INITIATED"),

    ACTIVE("ACTIVE"),

    FAILED("FAILED"),

    PENDING("PENDING"),

    DECLINED("DECLINED"),

    UNDEFINED("UNDEFINED"),

    OTHER("OTHER"),

    SYSTEM_ERROR("SYSTEM_ERROR"),

    REQUEST_NOT_ALLOWED("REQUEST_NOT_ALLOWED"),

    REQUEST_LIMIT_EXCEEDED("REQUEST_LIMIT_EXCEEDED");

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text. Unknown text, or null, gives null.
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

  @SerializedName("paymentRequestId")
  private String paymentRequestId = null;

  /**
   * This is a separate type from the like-named enum in PaymentSplitResponse20. Their constants
   * are not interchangeable, even though the wire texts match.
   */
  @SerializedName("requestResult")
  private RequestResultEnum requestResult = null;

  /**
   * True while the request is still being processed and the client should ask again.
   */
  @SerializedName("poll")
  private Boolean poll = null;

  @SerializedName("status")
  private StatusEnum status = null;

  public String getPaymentRequestId() {
    return paymentRequestId;
  }

  public RequestResultEnum getRequestResult() {
    return requestResult;
  }

  public StatusEnum getStatus() {
    return status;
  }

  /**
   * Boxed, so it is null when the reply omits poll, and unboxing it then throws
   * NullPointerException.
   */
  public Boolean isPoll() {
    return poll;
  }
}
