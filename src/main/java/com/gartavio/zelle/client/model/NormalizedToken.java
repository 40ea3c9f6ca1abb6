/*
 * Token-and-type pair that can be built with setters or read by Gson. Equality covers both fields,
 * so it can serve as a map key or set member. The nested UserTokenTypeEnum adapter maps the
 * userTokenType string to a constant, and toString prints both fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

/**
 * A token (email, phone, device or directory token) in normalized form, with its type.
 */
public class NormalizedToken {
  @SerializedName("token")
  private String token = null;

  /**
   * Kind of token
   */
  @JsonAdapter(UserTokenTypeEnum.Adapter.class)
  public enum UserTokenTypeEnum {
    
    EMAIL("EMAIL"),
    
    ZELLE_TOKEN("ZELLE_TOKEN"),
    
    DEVICE("DEVICE"),
    
    /**
     * The declaration order here differs from GetUserTokensResponse.TokenTypeEnum, so the two
     * enums sort differently and must be converted through getValue and fromValue.
     */
    PHONE("PHONE");

    private String value;

    UserTokenTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static UserTokenTypeEnum fromValue(String text) {
      for (UserTokenTypeEnum b : UserTokenTypeEnum.values()) {
        // Exact match: "PHONE" gives PHONE, while "phone" gives null.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<UserTokenTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final UserTokenTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public UserTokenTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // An unknown type string becomes null rather than failing the parse.
        return UserTokenTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("userTokenType")
  private UserTokenTypeEnum userTokenType = null;

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    // Stored as passed, with no trimming or case change, so "ABC" and "abc" make unequal tokens.
    this.token = token;
  }

  public UserTokenTypeEnum getUserTokenType() {
    return userTokenType;
  }

  public void setUserTokenType(UserTokenTypeEnum userTokenType) {
    this.userTokenType = userTokenType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NormalizedToken normalizedToken = (NormalizedToken) o;
    // Both fields must match, so a token with a null type differs from the same token with a type.
    return Objects.equals(this.token, normalizedToken.token) &&
        Objects.equals(this.userTokenType, normalizedToken.userTokenType);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields as equals, keeping hash-based collections consistent; changing a
    // field after the object goes into a HashSet makes that entry unfindable.
    return Objects.hash(token, userTokenType);
  }

  @Override
  public String toString() {
    return "class NormalizedToken {\n" +
        "    token: " + toIndentedString(token) + "\n" +
        "    userTokenType: " + toIndentedString(userTokenType) + "\n" +
        "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents nested line breaks so multi-line values stay under their field.
    return o.toString().replace("\n", "\n    ");
  }
}
