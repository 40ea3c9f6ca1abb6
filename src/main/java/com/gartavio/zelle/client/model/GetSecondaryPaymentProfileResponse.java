/*
 * Read-only reply describing the secondary account, filled by Gson. Two nested enums, each with
 * its own adapter, turn the accountStatus and accountType strings into constants, while all other
 * fields stay raw strings. Each getter returns its field as parsed, so a field missing from the
 * reply, or an enum string that matches no constant, comes back as null.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The secondary (deposit) account. The status and type names must match
 * model.profile.AccountStatus and AccountType, which are mapped from them by name.
 */
public class GetSecondaryPaymentProfileResponse {
  @SerializedName("accountId")
  private String accountId = null;

  @SerializedName("routingTransitNumber")
  private String routingTransitNumber = null;

  /**
   * Kept as a string, so leading zeros survive; "000123" stays "000123" instead of becoming 123.
   */
  @SerializedName("accountNumber")
  private String accountNumber = null;

  /**
   * Status of the deposit account
   */
  @JsonAdapter(AccountStatusEnum.Adapter.class)
  public enum AccountStatusEnum {
    
    ACTIVE("ACTIVE"),
    
    /**
     * Any other status text is read as null, not as INACTIVE.
     */
    INACTIVE("INACTIVE");

    private String value;

    AccountStatusEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static AccountStatusEnum fromValue(String text) {
      for (AccountStatusEnum b : AccountStatusEnum.values()) {
        // Exact match over the two constants: "ACTIVE" gives ACTIVE, while "Active" gives null.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<AccountStatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final AccountStatusEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public AccountStatusEnum read(final JsonReader jsonReader) throws IOException {
        // A JSON number here is read as its digits, which match neither constant and give null.
        String value = jsonReader.nextString();
        return AccountStatusEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("accountStatus")
  private AccountStatusEnum accountStatus = null;

  /**
   * Type of the deposit account
   */
  @JsonAdapter(AccountTypeEnum.Adapter.class)
  public enum AccountTypeEnum {
    
    /**
     * This is a separate type from EditSecondaryPaymentProfileRequest.AccountTypeEnum even though
     * the constants match, so converting between the two needs getValue and fromValue, not a cast.
     */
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
        // "SAVINGS" gives SAVINGS; "savings" gives null.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<AccountTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final AccountTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public AccountTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return AccountTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Null when the reply omits accountType or sends a type outside CHECKING and SAVINGS.
   */
  @SerializedName("accountType")
  private AccountTypeEnum accountType = null;

  @SerializedName("bankName")
  private String bankName = null;

  @SerializedName("paymentProfileId")
  private String paymentProfileId = null;

  @SerializedName("token")
  private String token = null;

  @SerializedName("accountVerificationId")
  private String accountVerificationId = null;

  public String getAccountId() {
    return accountId;
  }

  public String getRoutingTransitNumber() {
    return routingTransitNumber;
  }

  public String getAccountNumber() {
    return accountNumber;
  }

  public AccountStatusEnum getAccountStatus() {
    return accountStatus;
  }

  public AccountTypeEnum getAccountType() {
    return accountType;
  }

  public String getBankName() {
    return bankName;
  }

  public String getPaymentProfileId() {
    return paymentProfileId;
  }

  public String getToken() {
    return token;
  }

  public String getAccountVerificationId() {
    return accountVerificationId;
  }
}
