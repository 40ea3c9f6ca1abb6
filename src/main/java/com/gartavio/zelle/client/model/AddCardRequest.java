/*
 * Collects the card holder name, card details, billing address and riskUrl of a card to add, and
 * Gson writes it to JSON under the names in its SerializedName annotations. Values are set through
 * fluent methods that each return the same object, so a request can be built in one chained
 * expression. Only pan and address can be read back.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for adding a debit card with its billing address. The expiry month is two digits
 * ("MM") and the expiry year four ("yyyy").
 */
public class AddCardRequest {
  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  @SerializedName("pan")
  private String pan = null;

  @SerializedName("expiryMonth")
  private String expiryMonth = null;

  @SerializedName("expiryYear")
  private String expiryYear = null;

  @SerializedName("cvv")
  private String cvv = null;

  @SerializedName("address")
  private Address address = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public AddCardRequest firstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

  public AddCardRequest lastName(String lastName) {
    this.lastName = lastName;
    return this;
  }

  public AddCardRequest pan(String pan) {
    this.pan = pan;
    return this;
  }

  public String getPan() {
    return pan;
  }

  public AddCardRequest expiryMonth(String expiryMonth) {
    this.expiryMonth = expiryMonth;
    return this;
  }

  public AddCardRequest expiryYear(String expiryYear) {
    this.expiryYear = expiryYear;
    return this;
  }

  public AddCardRequest cvv(String cvv) {
    this.cvv = cvv;
    return this;
  }

  public AddCardRequest address(Address address) {
    this.address = address;
    return this;
  }

  public Address getAddress() {
    return address;
  }

  /**
   * Unlike the other setters, this one returns nothing, so it cannot sit inside a fluent chain and
   * must be called on its own after the chain ends.
   */
  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }
}
