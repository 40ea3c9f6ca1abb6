/*
 * Describes one account that a payment can be sent from: the account itself, two money amounts and
 * a flag for the default account. Account and Money are separate models stored in the fields as
 * given. equals and hashCode call into their own equals and hashCode, and toString nests their
 * output with extra indentation. Values come from Gson field binding, plain setters or chaining
 * methods that return this.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SendingAccount {
  @SerializedName("account")
  private Account account = null;

  @SerializedName("amountAvailableToSend")
  private Money amountAvailableToSend = null;

  @SerializedName("balance")
  private Money balance = null;

  @SerializedName("defaultAccount")
  private Boolean defaultAccount = null;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SendingAccount sendingAccount = (SendingAccount) o;
    // Objects.equals calls Account.equals and Money.equals on non-null values, so equality here
    // goes only as deep as those classes define it.
    return Objects.equals(this.account, sendingAccount.account) &&
        Objects.equals(this.amountAvailableToSend, sendingAccount.amountAvailableToSend) &&
        Objects.equals(this.balance, sendingAccount.balance) &&
        Objects.equals(this.defaultAccount, sendingAccount.defaultAccount);
  }

  public Account getAccount() {
    return account;
  }

  public Money getAmountAvailableToSend() {
    return amountAvailableToSend;
  }

  public Money getBalance() {
    return balance;
  }


  @Override
  public int hashCode() {
    return Objects.hash(account, amountAvailableToSend, balance, defaultAccount);
  }

  /**
   * Boxed flag; null means the reply did not say, so check it before unboxing to boolean.
   */
  public Boolean isDefaultAccount() {
    return defaultAccount;
  }

  public void setAccount(Account account) {
    this.account = account;
  }

  public void setAmountAvailableToSend(Money amountAvailableToSend) {
    this.amountAvailableToSend = amountAvailableToSend;
  }

  public void setBalance(Money balance) {
    this.balance = balance;
  }

  public void setDefaultAccount(Boolean defaultAccount) {
    this.defaultAccount = defaultAccount;
  }

  /**
   * Chaining setter: sendingAccount.account(a).balance(b) sets both fields and returns the same
   * instance.
   */
  public SendingAccount account(Account account) {
    this.account = account;
    return this;
  }

  public SendingAccount amountAvailableToSend(Money amountAvailableToSend) {
    this.amountAvailableToSend = amountAvailableToSend;
    return this;
  }

  public SendingAccount balance(Money balance) {
    this.balance = balance;
    return this;
  }

  public SendingAccount defaultAccount(Boolean defaultAccount) {
    this.defaultAccount = defaultAccount;
    return this;
  }

  @Override
  public String toString() {
    
    // When a nested model's toString spans several lines, each later line is pushed four spaces
    // right so it stays inside this block.
    return "class SendingAccount {\n" +
        "    account: " + toIndentedString(account) + "\n" +
        "    amountAvailableToSend: " + toIndentedString(amountAvailableToSend) + "\n" +
        "    balance: " + toIndentedString(balance) + "\n" +
        "    defaultAccount: " + toIndentedString(defaultAccount) + "\n" +
        "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
