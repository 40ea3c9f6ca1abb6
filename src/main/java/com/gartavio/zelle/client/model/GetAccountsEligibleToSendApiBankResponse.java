/*
 * Holds the list of sending accounts that Gson parses from a JSON body, where the
 * "sendingAccounts" key fills the only field. Callers can replace the whole list or append items
 * one at a time, and equality, hashing and text output depend on that list alone.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GetAccountsEligibleToSendApiBankResponse {
  @SerializedName("sendingAccounts")
  private List<SendingAccount> sendingAccounts = null;

  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates an ArrayList on first use, so appending works even when no list was ever set or
   * parsed.
   */
  public GetAccountsEligibleToSendApiBankResponse addSendingAccountsItem(SendingAccount entry) {
    if (this.sendingAccounts == null) {
      this.sendingAccounts = new ArrayList<>();
    }

    this.sendingAccounts.add(entry);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && this.getClass() == o.getClass()) {
      GetAccountsEligibleToSendApiBankResponse getAccountsEligibleToSendApiBankResponse = (GetAccountsEligibleToSendApiBankResponse)o;
      return Objects.equals(this.sendingAccounts, getAccountsEligibleToSendApiBankResponse.sendingAccounts);
    } else {
      return false;
    }
  }

  public List<SendingAccount> getSendingAccounts() {
    return this.sendingAccounts;
  }

  @Override
  public int hashCode() {
    // With a null list the hash is 31, because Objects.hash computes 31 * 1 and the null element
    // adds zero.
    return Objects.hash(new Object[]{this.sendingAccounts});
  }

  public GetAccountsEligibleToSendApiBankResponse sendingAccounts(List<SendingAccount> sendingAccounts) {
    this.sendingAccounts = sendingAccounts;
    return this;
  }

  public void setSendingAccounts(List<SendingAccount> sendingAccounts) {
    this.sendingAccounts = sendingAccounts;
  }

  @Override
  public String toString() {
    return "class GetAccountsEligibleToSendApiBankResponse {\n    sendingAccounts: " + this.toIndentedString(this.sendingAccounts) + "\n" + "}";
  }
}
