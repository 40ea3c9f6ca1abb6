/*
 * Gson fills one GetUserTokensResponse per element of userTokensResponseList, and the getter
 * returns that list, or null when the reply omits it.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's email and phone tokens.
 */
public class GetUserTokenListResponse {
  @SerializedName("userTokensResponseList")
  private List<GetUserTokensResponse> userTokensResponseList = null;

  public List<GetUserTokensResponse> getUserTokensResponseList() {
    return userTokensResponseList;
  }
}
