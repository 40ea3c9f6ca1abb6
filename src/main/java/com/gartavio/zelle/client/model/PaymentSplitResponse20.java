/*
 * Gson reads a split reply into an event id, a result enum and a poll flag. The nested enum has
 * its own adapter, which reads the JSON value as a string and matches it through fromValue. A
 * result the enum does not list therefore becomes a null field rather than an error.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reply to a split request. The event id identifies the whole split.
 */
public class PaymentSplitResponse20 {
  /**
   * The enumeration of the request result
   */
  @JsonAdapter(RequestResultEnum.Adapter.class)
  public enum RequestResultEnum {
    /**
     * Declared separately from PaymentRequestResponse20.RequestResultEnum, with the same three
     * wire texts. Changing one leaves the other as it is.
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
        // nextString also returns a JSON number as its text. Other token kinds make it throw
        // IllegalStateException.
        Object value = jsonReader.nextString();
        return RequestResultEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("eventId")
  private String eventId = null;

  @SerializedName("requestResult")
  private RequestResultEnum requestResult = null;

  /**
   * True while the split is still being processed and the client should ask again.
   */
  @SerializedName("poll")
  private Boolean poll = null;

  public String getEventId() {
    return eventId;
  }

  public RequestResultEnum getRequestResult() {
    return requestResult;
  }

  /**
   * Boxed, and null when the reply omits poll, so check for null before unboxing.
   */
  public Boolean isPoll() {
    return poll;
  }
}
