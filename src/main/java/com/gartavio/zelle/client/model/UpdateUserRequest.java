/*
 * Request body for a profile update that carries email, first name, last name and riskUrl. It has
 * setters and no getters, so it is filled in and serialized but never read back here.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a user update.
 */
public class UpdateUserRequest {
  @SerializedName("email")
  private String email = null;

  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  @SerializedName("riskUrl")
  private String riskUrl = null;

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setRiskUrl(String riskUrl) {
    this.riskUrl = riskUrl;
  }
}
