/*
 * Read-only description of one user token, filled by Gson from JSON. Two nested enums with
 * adapters turn the tokenType and tokenStatus strings into constants. The alert settings come in
 * pairs, each with a matching Locked flag beside it. Every getter returns the field as parsed, so
 * absent strings and unmatched enum strings come back as null.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * One email, phone or device token of the user with its alert settings. The flags are boxed
 * and stay null when absent. Token types are sorted by declaration order.
 */
public class GetUserTokensResponse {
  @SerializedName("token")
  private String token = null;

  @SerializedName("userTokenUUID")
  private String userTokenUUID = null;

  /**
   * Kind of token
   */
  @JsonAdapter(TokenTypeEnum.Adapter.class)
  public enum TokenTypeEnum {
    
    PHONE("PHONE"),
    
    EMAIL("EMAIL"),
    
    /**
     * The declaration order PHONE, EMAIL, DEVICE sets compareTo, so sorting by type puts phones
     * first, then emails, then devices.
     */
    DEVICE("DEVICE");

    private String value;

    TokenTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static TokenTypeEnum fromValue(String text) {
      for (TokenTypeEnum b : TokenTypeEnum.values()) {
        // Exact match: "EMAIL" gives EMAIL, while "email" gives null.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<TokenTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final TokenTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public TokenTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // An unknown type string becomes null here rather than raising an error during parsing.
        return TokenTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("tokenType")
  private TokenTypeEnum tokenType = null;

  /**
   * Registration status of the token
   */
  @JsonAdapter(TokenStatusEnum.Adapter.class)
  public enum TokenStatusEnum {
    
    REGISTERED("REGISTERED"),
    
    PENDING_VERIFICATION("PENDING_VERIFICATION"),
    
    /**
     * A status outside these three becomes null, so code that switches over the status needs a
     * null case besides the three constants.
     */
    PENDING_REGISTRATION("PENDING_REGISTRATION");

    private String value;

    TokenStatusEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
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
        String value = jsonReader.nextString();
        // nextString also accepts a JSON number as text, which then matches no status and gives
        // null.
        return TokenStatusEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("tokenStatus")
  private TokenStatusEnum tokenStatus = null;

  /**
   * Compare with Boolean.TRUE.equals(isPrimaryToken()) rather than unboxing, since an absent flag
   * is null.
   */
  @SerializedName("primaryToken")
  private Boolean primaryToken = null;

  @SerializedName("dualToken")
  private Boolean dualToken = null;

  @SerializedName("accountUpdates")
  private Boolean accountUpdates = null;

  /**
   * Paired with accountUpdates; the reply sets each one separately, and nothing here enforces any
   * relation between the two.
   */
  @SerializedName("accountUpdatesLocked")
  private Boolean accountUpdatesLocked = null;

  @SerializedName("paymentActivity")
  private Boolean paymentActivity = null;

  @SerializedName("paymentActivityLocked")
  private Boolean paymentActivityLocked = null;

  @SerializedName("requestActivity")
  private Boolean requestActivity = null;

  @SerializedName("requestActivityLocked")
  private Boolean requestActivityLocked = null;

  public String getToken() {
    return token;
  }

  public String getUserTokenUUID() {
    return userTokenUUID;
  }

  public TokenTypeEnum getTokenType() {
    return tokenType;
  }

  public TokenStatusEnum getTokenStatus() {
    return tokenStatus;
  }

  /**
   * These getters keep the is prefix even though they return Boolean, so tools that expect isX
   * only for primitive boolean may not treat them as properties.
   */
  public Boolean isPrimaryToken() {
    return primaryToken;
  }

  public Boolean isDualToken() {
    return dualToken;
  }

  public Boolean isAccountUpdates() {
    return accountUpdates;
  }

  public Boolean isAccountUpdatesLocked() {
    return accountUpdatesLocked;
  }

  public Boolean isPaymentActivity() {
    return paymentActivity;
  }

  public Boolean isPaymentActivityLocked() {
    return paymentActivityLocked;
  }

  public Boolean isRequestActivity() {
    return requestActivity;
  }

  public Boolean isRequestActivityLocked() {
    return requestActivityLocked;
  }
}
