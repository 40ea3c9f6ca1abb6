/*
 * Gson reads this from the error body of a failed token add. The errorCode text is turned into
 * ErrorCodeEnum through its Adapter, and message is kept as plain text.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Error body returned when adding a user token fails. Both fields stay null when absent.
 */
public class AddUserTokenErrorResponse {
  /**
   * Error code
   */
  @JsonAdapter(ErrorCodeEnum.Adapter.class)
  public enum ErrorCodeEnum {
    
    MAX_TOKENS_MAPPED("MAX_TOKENS_MAPPED"),
    
    RESTRICTED("RESTRICTED");

    private String value;

    ErrorCodeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static ErrorCodeEnum fromValue(String text) {
      for (ErrorCodeEnum b : ErrorCodeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ErrorCodeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ErrorCodeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ErrorCodeEnum read(final JsonReader jsonReader) throws IOException {
        // nextString accepts a string or number token, and any other token, such as an object,
        // throws and fails the whole error body.
        String value = jsonReader.nextString();
        // A code other than MAX_TOKENS_MAPPED or RESTRICTED yields null, so callers branching on
        // getErrorCode must handle null as well as both constants.
        return ErrorCodeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("errorCode")
  private ErrorCodeEnum errorCode = null;

  @SerializedName("message")
  private String message = null;

  /**
   * Returns null both when the field is absent and when its text matches no constant, and the two
   * cases cannot be told apart here.
   */
  public ErrorCodeEnum getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }
}
