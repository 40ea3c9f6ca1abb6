/*
 * Amount-and-currency value that callers build with setters and that Gson writes or reads. equals
 * and hashCode use both fields, and toString prints them on indented lines. There is no
 * getCurrency, so the currency is set but never read back through this class.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * An amount of money. The amount is a decimal string (for example "12.50"), kept as sent, and
 * the currency a code such as "USD".
 */
public class Money {
  @SerializedName("amount")
  private String amount = null;

  @SerializedName("currency")
  private String currency = null;

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Money money = (Money) o;
    // Compares the amount text, not its numeric value, so "12.50" and "12.5" in the same currency
    // are not equal.
    return Objects.equals(this.amount, money.amount) &&
        Objects.equals(this.currency, money.currency);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal amounts hash alike.
    return Objects.hash(amount, currency);
  }

  @Override
  public String toString() {
    return "class Money {\n" +
        "    amount: " + toIndentedString(amount) + "\n" +
        "    currency: " + toIndentedString(currency) + "\n" +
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
    // Indents nested line breaks so a multi-line value stays under its field.
    return o.toString().replace("\n", "\n    ");
  }
}
