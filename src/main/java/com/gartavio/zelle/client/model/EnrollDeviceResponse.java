/*
 * Read-only reply that Gson fills from JSON, with the nested ProfileStatusEnum and its adapter
 * turning the profileStatus string into a constant. Callers read the session token, the device
 * relationship id and the bank id through getters, and the status tells which onboarding step
 * comes next. Every getter returns null when the reply omits its field.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reply to enrolling the device: the profile status, the bank, the device relationship and a
 * session token. The profile status names must match UserProfile.OnboardingState, which is
 * mapped from them by name.
 */
public class EnrollDeviceResponse {
  @SerializedName("bankOrgId")
  private String bankOrgId = null;

  @SerializedName("deviceRelationshipId")
  private String deviceRelationshipId = null;

  /**
   * Boxed, so isEmailVerified returns null, not false, when the reply omits the flag; unboxing it
   * directly can throw NullPointerException.
   */
  @SerializedName("emailVerified")
  private Boolean emailVerified = null;

  /**
   * Status of the user's profile
   */
  @JsonAdapter(ProfileStatusEnum.Adapter.class)
  public enum ProfileStatusEnum {
    
    NEEDS_INITIALIZATION("NEEDS_INITIALIZATION"),
    
    NEEDS_OAUTH("NEEDS_OAUTH"),
    
    NEEDS_USER_INFO("NEEDS_USER_INFO"),
    
    NEEDS_EMAIL_VERIFICATION("NEEDS_EMAIL_VERIFICATION"),
    
    NEEDS_PAYMENT_PROFILE("NEEDS_PAYMENT_PROFILE"),
    
    NEEDS_TRANSITION_TO_DDA("NEEDS_TRANSITION_TO_DDA"),
    
    NEEDS_TRANSITION_TO_DDA_PROFILE("NEEDS_TRANSITION_TO_DDA_PROFILE"),
    
    NEED_TOKEN_RECONNECTION("NEED_TOKEN_RECONNECTION"),
    
    NEED_PROFILE_TOKEN_RECONNECTION("NEED_PROFILE_TOKEN_RECONNECTION"),
    
    NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH("NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH"),
    
    NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH("NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH"),
    
    /**
     * A status string not listed among these constants is read as null by the adapter, not treated
     * as an error.
     */
    COMPLETE("COMPLETE");

    private String value;

    ProfileStatusEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Exact, case-sensitive match on the wire text; unknown text or null gives null.
     */
    public static ProfileStatusEnum fromValue(String text) {
      for (ProfileStatusEnum b : ProfileStatusEnum.values()) {
        // Linear scan over all twelve constants: "COMPLETE" returns COMPLETE, while "Complete"
        // returns null.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ProfileStatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ProfileStatusEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ProfileStatusEnum read(final JsonReader jsonReader) throws IOException {
        // nextString also accepts a JSON number and returns its text, which then matches no
        // constant and yields null.
        String value = jsonReader.nextString();
        return ProfileStatusEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Null either when the reply omits profileStatus or when its text matches no constant, so
   * callers must handle null as well as every constant.
   */
  @SerializedName("profileStatus")
  private ProfileStatusEnum profileStatus = null;

  @SerializedName("sessionToken")
  private String sessionToken = null;

  public String getBankOrgId() {
    return bankOrgId;
  }

  public String getDeviceRelationshipId() {
    return deviceRelationshipId;
  }

  public Boolean isEmailVerified() {
    return emailVerified;
  }

  public ProfileStatusEnum getProfileStatus() {
    return profileStatus;
  }

  public String getSessionToken() {
    return sessionToken;
  }
}
