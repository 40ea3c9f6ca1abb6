/*
 * Holds the routing transit number, account number, account type and riskUrl for a secondary
 * account, and Gson writes it to JSON. The account type is an enum whose Adapter writes its value
 * text, so CHECKING goes out as the string "CHECKING". The other fields are plain strings, set
 * through void setters, with no getters.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Request body for adding a secondary (deposit) account by routing and account number.
 */
public class AddSecondaryPaymentProfileRequest {
  @SerializedName("routingTransitNumber")
  private String routingTransitNumber = null;

  @SerializedName("accountNumber")
  private String accountNumber = null;

  /**
   * Type of the deposit account
   */
  @JsonAdapter(AccountTypeEnum.Adapter.class)
  public enum AccountTypeEnum {
    
    CHECKING("CHECKING"),
    
    SAVINGS("SAVINGS");

    private String value;

    AccountTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static AccountTypeEnum fromValue(String text) {
      for (AccountTypeEnum b : AccountTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<AccountTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final AccountTypeEnum enumeration) throws IOException {
        // Writes the value text rather than the constant name, so renaming a constant leaves the
        // JSON unchanged as long as its value stays the same.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public AccountTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // When reading, an unmatched value leaves accountType null instead of failing the parse.
        return AccountTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Only an enum constant or null can be stored here, because the field's type keeps arbitrary
   * text out.
   */
  @SerializedName("accountType")
  private AccountTypeEnum accountType = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setRoutingTransitNumber(String routingTransitNumber) {
    this.routingTransitNumber = routingTransitNumber;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public void setAccountType(AccountTypeEnum accountType) {
    this.accountType = accountType;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }
}
