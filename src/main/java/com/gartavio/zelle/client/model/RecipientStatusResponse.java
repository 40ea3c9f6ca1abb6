/*
 * Gson reads a recipient status reply into a first name and a token status enum. The enum's
 * adapter reads the value as a string and maps it through fromValue. A status missing from the
 * enum becomes a null tokenStatus instead of failing the whole parse.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Status of a recipient token: whether it is active, and the recipient's first name.
 */
public class RecipientStatusResponse {
  /**
   * Status of the recipient token
   */
  @JsonAdapter(TokenStatusEnum.Adapter.class)
  public enum TokenStatusEnum {
    /**
     * To recognise a new server status, add a constant whose string argument is the exact wire
     * text, because fromValue compares case-sensitively.
     */
    ACTIVE("ACTIVE"),

    RECIPIENT_NOT_ELIGIBLE("RECIPIENT_NOT_ELIGIBLE"),

    RECIPIENT_OPTED_OUT("RECIPIENT_OPTED_OUT"),

    RECIPIENT_UNKNOWN("RECIPIENT_UNKNOWN");

    private String value;

    TokenStatusEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text. Unknown text, or null, gives null.
     */
    public static TokenStatusEnum fromValue(String text) {
      for (TokenStatusEnum b : TokenStatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<TokenStatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final TokenStatusEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public TokenStatusEnum read(final JsonReader jsonReader) throws IOException {
        // A JSON number is accepted as its text. Other tokens that are not strings make nextString
        // throw IllegalStateException.
        Object value = jsonReader.nextString();
        return TokenStatusEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("tokenStatus")
  private TokenStatusEnum tokenStatus = null;

  public String getFirstName() {
    return firstName;
  }

  /**
   * Can be null, either because the key is missing or because its text matched no constant.
   */
  public TokenStatusEnum getTokenStatus() {
    return tokenStatus;
  }
}
