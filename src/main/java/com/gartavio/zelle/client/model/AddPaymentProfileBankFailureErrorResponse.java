/*
 * Maps the error code text of a failed payment-profile add to a Java enum. The outer class holds
 * no fields, only the nested enum and its Gson adapter.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Error codes of a bank failure while adding a payment profile.
 */
public class AddPaymentProfileBankFailureErrorResponse {
  /**
   * Error code
   */
  @JsonAdapter(ErrorCodeEnum.Adapter.class)
  public enum ErrorCodeEnum {
    
    TOKEN_IS_MAPPED_TO_ANOTHER_FI("TOKEN_IS_MAPPED_TO_ANOTHER_FI");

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
        // nextString also accepts a JSON number and returns its text, but it throws on any other
        // token, so a code sent as an object or array fails the whole parse.
        String value = jsonReader.nextString();
        // An unknown code does not fail the parse, because fromValue returns null and the field
        // simply reads as null.
        return ErrorCodeEnum.fromValue(String.valueOf(value));
      }
    }
  }
}
