/*
 * Gson reads the flag and the list by reflection, and neither field has a setter.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The terms the user has not accepted, and whether accepting them is "MANDATORY" or "OPTIONAL".
 */
public class UnacceptedTermsAndConditionsWithFlag {
  /**
   * Plain text, not an enum, so callers must compare it with the exact, case-sensitive strings.
   */
  @SerializedName("unacceptedTermsAndConditionsFlag")
  private String unacceptedTermsAndConditionsFlag = null;

  @SerializedName("unacceptedTermsAndConditionsList")
  private List<TermsAndConditionsResponse> unacceptedTermsAndConditionsList = null;

  public String getUnacceptedTermsAndConditionsFlag() {
    return unacceptedTermsAndConditionsFlag;
  }

  /**
   * Null, not an empty list, when the reply has no list key.
   */
  public List<TermsAndConditionsResponse> getUnacceptedTermsAndConditionsList() {
    return unacceptedTermsAndConditionsList;
  }
}
