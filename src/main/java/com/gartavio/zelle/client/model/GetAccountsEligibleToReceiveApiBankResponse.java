/*
 * Gson fills receivingAccounts with one Account per JSON array element, and the getter returns the
 * list as parsed, or null when the reply omits it.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Accounts that can receive payments; the counterpart of
 * GetAccountsEligibleToSendApiBankResponse.
 */
public class GetAccountsEligibleToReceiveApiBankResponse {
  @SerializedName("receivingAccounts")
  private List<Account> receivingAccounts = null;

  public List<Account> getReceivingAccounts() {
    return receivingAccounts;
  }
}
