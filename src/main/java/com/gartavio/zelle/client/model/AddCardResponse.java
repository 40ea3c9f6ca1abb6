/*
 * Gson reads this from JSON, and getCard returns null when the reply has no card object.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding a debit card: the card as stored by the server.
 */
public class AddCardResponse {
  @SerializedName("card")
  private CardJson card = null;

  public CardJson getCard() {
    return card;
  }
}
