/*
 * Pairs a fixed TokenInfoItem with a mutable loading flag. This lets one token row show progress
 * while its register or unregister request and the follow-up fetch run.
 */
package com.gartavio.zelle.ui.accounts;

import com.gartavio.zelle.ui.myinfo.TokenInfoItem;

public class TokenItem {

  private final TokenInfoItem tokenInfo;
  private Boolean loading;

  public TokenItem(TokenInfoItem tokenInfo, Boolean loading) {
    this.tokenInfo = tokenInfo;
    this.loading = loading;
  }

  public Boolean getLoading() {
    return loading;
  }

  public TokenInfoItem getTokenInfo() {
    return tokenInfo;
  }

  public void setLoading(Boolean loading) {
    this.loading = loading;
  }

  @Override
  public String toString() {
    return "TokenInfoItemView{" +
        "tokenInfoItem=" + tokenInfo +
        ", loading=" + loading +
        '}';
  }
}
