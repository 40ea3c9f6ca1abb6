/*
 * Error reply to a user token update, which Gson reads into an error code and a free-text message.
 * The nested enum carries its own Gson adapter, so the errorCode string is matched against the
 * known wire texts. An unrecognised code does not fail the parse. Readers use getErrorCode and
 * getMessage, and should expect either one to be null.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Body of a rejected token update. It pairs a machine-readable code with a free-text message.
 */
public class UpdateUserTokenErrorResponse {
  /**
   * Error code indicating the reason for the token error.
   */
  @JsonAdapter(ErrorCodeEnum.Adapter.class)
  public enum ErrorCodeEnum {
    /**
     * Each constant's wire text is spelled the same as its name. fromValue matches on this string,
     * not on name(), so the two must be kept in step by hand.
     */
    TOKEN_ALREADY_REGISTERED("TOKEN_ALREADY_REGISTERED"),

    RESTRICTED("RESTRICTED");

    private String value;

    ErrorCodeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text. Unknown text, or null, gives null.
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
        // Writes the wire text rather than the constant name, so a value that is read and then
        // written keeps the exact string.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ErrorCodeEnum read(final JsonReader jsonReader) throws IOException {
        Object value = jsonReader.nextString();
        return ErrorCodeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Null both when the reply has no errorCode and when its text matches none of the constants.
   */
  @SerializedName("errorCode")
  private ErrorCodeEnum errorCode = null;

  @SerializedName("message")
  private String message = null;

  public ErrorCodeEnum getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }
}
