/*
 * Gson model for an account with an id, a name and a type. The type enum carries its own
 * TypeAdapter, attached by @JsonAdapter. It writes each constant's wire text and reads text back
 * through fromValue, so an unknown type becomes null instead of failing. equals, hashCode and
 * toString all cover the same three fields.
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
 * A bank account as the bank API describes it. The account type names must match
 * model.account.AccountType, because AccountMapper converts between the two by name.
 */
public class Account {
  @SerializedName("accountId")
  private String accountId = null;

  @SerializedName("name")
  private String name = null;

  /**
   * Type of the bank account
   */
  @JsonAdapter(AccountTypeEnum.Adapter.class)
  public enum AccountTypeEnum {
    
    CHECKING("CHECKING"),
    
    SAVINGS("SAVINGS"),
    
    OTHER("OTHER");

    /**
     * The wire text written to and read from JSON; for all three constants it equals the constant
     * name.
     */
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
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public AccountTypeEnum read(final JsonReader jsonReader) throws IOException {
        // Text that matches no constant, such as a lower-case "checking", reads as null instead of
        // throwing.
        String value = jsonReader.nextString();
        return AccountTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("accountType")
  private AccountTypeEnum accountType = null;

  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public AccountTypeEnum getAccountType() {
    return accountType;
  }

  public void setAccountType(AccountTypeEnum accountType) {
    this.accountType = accountType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact class, so an instance of a subclass never equals an Account.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Account account = (Account) o;
    // Objects.equals treats two null fields as equal.
    return Objects.equals(this.accountId, account.accountId) &&
        Objects.equals(this.name, account.name) &&
        Objects.equals(this.accountType, account.accountType);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, which keeps the two consistent.
    return Objects.hash(accountId, name, accountType);
  }

  @Override
  public String toString() {
    return "class Account {\n" +
        "    accountId: " + toIndentedString(accountId) + "\n" +
        "    name: " + toIndentedString(name) + "\n" +
        "    accountType: " + toIndentedString(accountType) + "\n" +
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
    // Indents the continuation lines of a nested multi-line toString so they line up under the
    // field.
    return o.toString().replace("\n", "\n    ");
  }
}
