/*
 * Gson reads this from replies such as AddCardResponse, and it is exposed through getters only. It
 * carries the holder's name, lastFourDigits, postal code, network, issuing bank, an inNetwork flag
 * and the expiry month and year as text.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A debit card of the user. The expiry month is two digits ("MM") and the year four ("yyyy").
 */
public class CardJson {
  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  @SerializedName("lastFourDigits")
  private String lastFourDigits = null;

  @SerializedName("postalCode")
  private String postalCode = null;

  @SerializedName("debitNetwork")
  private String debitNetwork = null;

  @SerializedName("issuingBank")
  private String issuingBank = null;

  @SerializedName("inNetwork")
  private Boolean inNetwork = null;

  /**
   * The expiry is kept as strings so a leading zero survives: month "03" stays "03" rather than
   * becoming the number 3.
   */
  @SerializedName("expiryMonth")
  private String expiryMonth = null;

  @SerializedName("expiryYear")
  private String expiryYear = null;

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getLastFourDigits() {
    return lastFourDigits;
  }

  public String getPostalCode() {
    return postalCode;
  }

  public String getDebitNetwork() {
    return debitNetwork;
  }

  public String getIssuingBank() {
    return issuingBank;
  }

  /**
   * This flag is boxed, so an absent value reads as null, and unboxing it in a condition without a
   * check throws.
   */
  public Boolean isInNetwork() {
    return inNetwork;
  }

  public String getExpiryMonth() {
    return expiryMonth;
  }

  public String getExpiryYear() {
    return expiryYear;
  }
}
