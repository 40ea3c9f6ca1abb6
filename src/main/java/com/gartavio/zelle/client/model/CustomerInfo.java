/*
 * Read-only view of a server reply: Gson fills the three fields by their JSON names, and each
 * getter returns null when the reply left that name out.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The customer as the bank knows them.
 */
public class CustomerInfo {
  @SerializedName("customerId")
  private String customerId = null;

  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  public String getCustomerId() {
    return customerId;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }
}
