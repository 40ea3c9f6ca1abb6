/*
 * Gson reads a token's type and value. equals and hashCode cover both fields, so tokens compare by
 * content and can serve as hash keys, and toString prints both.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A token (email or phone) as the bank API sends it.
 */
public class Token {
  /**
   * Type of the token, "email" for an email address.
   */
  @SerializedName("tokenType")
  private String tokenType = null;

  @SerializedName("value")
  private String value = null;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Token token = (Token) o;
    // This is a plain String comparison, so values that differ only in letter case, or type texts
    // such as "email" and "EMAIL", are unequal.
    return Objects.equals(this.tokenType, token.tokenType) &&
        Objects.equals(this.value, token.value);
  }

  public String getTokenType() {
    return tokenType;
  }

  public String getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal tokens always hash alike. A null field counts
    // as 0.
    return Objects.hash(tokenType, value);
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString() {
    return "class Token {\n" +
        "    tokenType: " + toIndentedString(tokenType) + "\n" +
        "    value: " + toIndentedString(value) + "\n" +
        "}";
  }
}
