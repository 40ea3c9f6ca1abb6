/*
 * Gson model of the signed-in user, read from the session reply: whether they can transact, their
 * cards and their contact details. equals and hashCode cover the same six fields, so two equal
 * instances always hash alike in collections. toString prints a nested dump in which each inner
 * line is indented.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * The signed-in user as the session reply describes them.
 */
public class UserJson {
  @SerializedName("canTransact")
  private Boolean canTransact = null;

  @SerializedName("cards")
  private List<CardJson> cards = null;

  @SerializedName("email")
  private String email = null;

  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  @SerializedName("phone")
  private String phone = null;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserJson userJson = (UserJson) o;
    // Objects.equals counts two nulls as equal. The card lists match only when they hold equal
    // CardJson elements in the same order.
    return Objects.equals(this.canTransact, userJson.canTransact) &&
        Objects.equals(this.cards, userJson.cards) &&
        Objects.equals(this.email, userJson.email) &&
        Objects.equals(this.firstName, userJson.firstName) &&
        Objects.equals(this.lastName, userJson.lastName) &&
        Objects.equals(this.phone, userJson.phone);
  }

  public List<CardJson> getCards() {
    return cards;
  }

  public String getEmail() {
    return email;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getPhone() {
    return phone;
  }

  @Override
  public int hashCode() {
    return Objects.hash(canTransact, cards, email, firstName, lastName, phone);
  }

  /**
   * Returns the boxed value, which is null when the reply had no canTransact, so unboxing it
   * straight to a boolean can throw.
   */
  public Boolean isCanTransact() {
    return canTransact;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Example: a card whose text is "a", a newline, then "b" comes out as "a", a newline, four
    // spaces, then "b", so the nested lines sit under their field label.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString() {
    return "class UserJson {\n" +
        "    canTransact: " + toIndentedString(canTransact) + "\n" +
        "    cards: " + toIndentedString(cards) + "\n" +
        "    email: " + toIndentedString(email) + "\n" +
        "    firstName: " + toIndentedString(firstName) + "\n" +
        "    lastName: " + toIndentedString(lastName) + "\n" +
        "    phone: " + toIndentedString(phone) + "\n" +
        "}";
  }
}
