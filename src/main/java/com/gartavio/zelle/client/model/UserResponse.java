/*
 * Gson model of the user returned after a profile change: email, names and a boxed canTransact
 * flag, which is null whenever the reply leaves it out.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user as a profile change returns them.
 */
public class UserResponse {
  @SerializedName("canTransact")
  private Boolean canTransact = null;

  @SerializedName("email")
  private String email = null;

  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  public String getEmail() {
    return email;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public Boolean isCanTransact() {
    return canTransact;
  }
}
