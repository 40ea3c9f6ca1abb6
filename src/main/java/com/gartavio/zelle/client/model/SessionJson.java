/*
 * Gson fills the single token field. equals and hashCode both use only the token, so two sessions
 * with the same token are equal and hash alike.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The session of a signed-in user: its token.
 */
public class SessionJson {
  @SerializedName("token")
  private String token = null;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SessionJson sessionJson = (SessionJson) o;
    return Objects.equals(this.token, sessionJson.token);
  }

  public String getToken() {
    return token;
  }

  @Override
  public int hashCode() {
    return Objects.hash(token);
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Example: a token with no line breaks prints unchanged. Only text containing "\n" gains the
    // four-space indent after each break.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString() {
    return "class SessionJson {\n" +
        "    token: " + toIndentedString(token) + "\n" +
        "}";
  }
}
