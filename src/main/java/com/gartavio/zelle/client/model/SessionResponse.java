/*
 * Models the reply that describes a user session. It holds the bank org id and bank type, the
 * user's profile status and type, email and secondary-account flags, a days-remaining count, the
 * session and user objects, and a session duration. Three nested enums, BankTypeEnum,
 * ProfileStatusEnum and UserTypeEnum, each serialize as their string value through their Adapter
 * and read back through fromValue, which maps an unknown string to null. Fields are filled by
 * Gson, setters or chaining methods that return this, and equals, hashCode and toString all span
 * the same ten fields.
 */
package com.gartavio.zelle.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class SessionResponse {
  /**
   * Type of bank account
   */
  @JsonAdapter(BankTypeEnum.Adapter.class)
  public enum BankTypeEnum {
    
    /**
     * DEBIT and DDA also appear in UserTypeEnum, but the constants of the two enums are distinct
     * objects and never compare equal.
     */
    DEBIT("DEBIT"),
    
    DDA("DDA");

    private String value;

    BankTypeEnum(String value) {
      this.value = value;
    }
    
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Scans the two constants: "DDA" yields DDA, while any other text, including lowercase "dda",
     * yields null because equals is case-sensitive.
     */
    public static BankTypeEnum fromValue(String text) {
      for (BankTypeEnum b : BankTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<BankTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final BankTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public BankTypeEnum read(final JsonReader jsonReader) throws IOException {
        // The string token goes straight to fromValue, so an unrecognised bank type leaves
        // bankType null rather than failing the whole parse.
        Object value = jsonReader.nextString();
        return BankTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("bankOrgId")
  private String bankOrgId = null;

  /**
   * Null when the key is missing or its value is neither DEBIT nor DDA, since the Adapter returns
   * fromValue's result unchanged.
   */
  @SerializedName("bankType")
  private BankTypeEnum bankType = null;

  /**
   * Boxed Integer, so absence stays null; unboxing it without a check throws NullPointerException.
   */
  @SerializedName("ddaTransitionDaysRemaining")
  private Integer ddaTransitionDaysRemaining = null;

  @SerializedName("emailVerified")
  private Boolean emailVerified = null;

  /**
   * Status of the user's profile 
   */
  @JsonAdapter(ProfileStatusEnum.Adapter.class)
  public enum ProfileStatusEnum {
    
    /**
     * Each constant's value equals its own name, so NEEDS_OAUTH is written as "NEEDS_OAUTH".
     * fromValue tries the constants in declared order, but since the values are distinct the order
     * does not change its result.
     */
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
    
    COMPLETE("COMPLETE");

    private String value;

    ProfileStatusEnum(String value) {
      this.value = value;
    }
    
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Same lookup as the other enums: a profile status string not listed here reads as null, so
     * callers cannot tell it apart from a missing key.
     */
    public static ProfileStatusEnum fromValue(String text) {
      for (ProfileStatusEnum b : ProfileStatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ProfileStatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ProfileStatusEnum enumeration) throws IOException {
        // Writes getValue(), so COMPLETE is serialized as "COMPLETE", the same text that read maps
        // back to COMPLETE.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ProfileStatusEnum read(final JsonReader jsonReader) throws IOException {
        Object value = jsonReader.nextString();
        return ProfileStatusEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Null for an absent key, or for any status string that is not one of ProfileStatusEnum's
   * constants.
   */
  @SerializedName("profileStatus")
  private ProfileStatusEnum profileStatus = null;

  @SerializedName("secondaryDdaAcctPresent")
  private Boolean secondaryDdaAcctPresent = null;

  /**
   * SessionJson and UserJson are separate models; equals, hashCode and toString here call into
   * their own implementations.
   */
  @SerializedName("session")
  private SessionJson session = null;

  /**
   * Boxed Integer that stays null when the key is absent.
   */
  @SerializedName("sessionDuration")
  private Integer sessionDuration = null;

  @SerializedName("user")
  private UserJson user = null;

  /**
   * Type of profile for the user
   */
  @JsonAdapter(UserTypeEnum.Adapter.class)
  public enum UserTypeEnum {
    
    DEBIT("DEBIT"),
    
    DDA("DDA");

    private String value;

    UserTypeEnum(String value) {
      this.value = value;
    }
    
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Matches text against DEBIT and DDA: for "DEBIT" the first iteration returns DEBIT, and
     * anything else gives null.
     */
    public static UserTypeEnum fromValue(String text) {
      for (UserTypeEnum b : UserTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<UserTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final UserTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public UserTypeEnum read(final JsonReader jsonReader) throws IOException {
        Object value = jsonReader.nextString();
        return UserTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("userType")
  private UserTypeEnum userType = null;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SessionResponse sessionResponse = (SessionResponse) o;
    // Compares all ten fields, including the nested session and user objects through their own
    // equals. hashCode below hashes the same ten fields in the same order.
    return Objects.equals(this.bankOrgId, sessionResponse.bankOrgId) &&
        Objects.equals(this.bankType, sessionResponse.bankType) &&
        Objects.equals(this.ddaTransitionDaysRemaining, sessionResponse.ddaTransitionDaysRemaining) &&
        Objects.equals(this.emailVerified, sessionResponse.emailVerified) &&
        Objects.equals(this.profileStatus, sessionResponse.profileStatus) &&
        Objects.equals(this.secondaryDdaAcctPresent, sessionResponse.secondaryDdaAcctPresent) &&
        Objects.equals(this.session, sessionResponse.session) &&
        Objects.equals(this.sessionDuration, sessionResponse.sessionDuration) &&
        Objects.equals(this.user, sessionResponse.user) &&
        Objects.equals(this.userType, sessionResponse.userType);
  }

  /**
   * The identifier for the user's origination bank org id.
   * @return bankOrgId
  **/
  public String getBankOrgId() {
    return bankOrgId;
  }

  /**
   * Type of bank account
   * @return bankType
  **/
  public BankTypeEnum getBankType() {
    return bankType;
  }

  public Integer getDdaTransitionDaysRemaining() {
    return ddaTransitionDaysRemaining;
  }

  /**
   * Status of the user's profile 
   * @return profileStatus
  **/
  public ProfileStatusEnum getProfileStatus() {
    return profileStatus;
  }

  public SessionJson getSession() {
    return session;
  }

  public Integer getSessionDuration() {
    return sessionDuration;
  }

  public UserJson getUser() {
    return user;
  }

  /**
   * Type of profile for the user
   * @return userType
  **/
  public UserTypeEnum getUserType() {
    return userType;
  }


  @Override
  public int hashCode() {
    // Objects.hash builds an array of the ten values and combines their hash codes, with null
    // counting as 0, so equal instances always hash alike.
    return Objects.hash(bankOrgId, bankType, ddaTransitionDaysRemaining, emailVerified, profileStatus, secondaryDdaAcctPresent, session, sessionDuration, user, userType);
  }

  /**
   * Boxed flag; null when the reply omitted emailVerified.
   */
  public Boolean isEmailVerified() {
    return emailVerified;
  }

  /**
   * Boxed flag; null means the reply carried no secondaryDdaAcctPresent key.
   */
  public Boolean isSecondaryDdaAcctPresent() {
    return secondaryDdaAcctPresent;
  }

  /**
   * Status of the user's profile 
   * @return sessionResponse
  **/
  public SessionResponse profileStatus(ProfileStatusEnum profileStatus) {
    // Sets only profileStatus and returns this, so it can be chained with other fluent setters
    // such as sessionDuration and user.
    this.profileStatus = profileStatus;
    return this;
  }

  public SessionResponse secondaryDdaAcctPresent(Boolean secondaryDdaAcctPresent) {
    this.secondaryDdaAcctPresent = secondaryDdaAcctPresent;
    return this;
  }

  /**
   * Chaining setter: the SessionJson reference is stored as given, and the same SessionResponse is
   * returned.
   */
  public SessionResponse session(SessionJson session) {
    this.session = session;
    return this;
  }

  public SessionResponse sessionDuration(Integer sessionDuration) {
    this.sessionDuration = sessionDuration;
    return this;
  }

  public void setBankOrgId(String bankOrgId) {
    this.bankOrgId = bankOrgId;
  }

  public void setBankType(BankTypeEnum bankType) {
    this.bankType = bankType;
  }

  public void setDdaTransitionDaysRemaining(Integer ddaTransitionDaysRemaining) {
    this.ddaTransitionDaysRemaining = ddaTransitionDaysRemaining;
  }

  public void setEmailVerified(Boolean emailVerified) {
    this.emailVerified = emailVerified;
  }

  public void setProfileStatus(ProfileStatusEnum profileStatus) {
    this.profileStatus = profileStatus;
  }

  public void setSecondaryDdaAcctPresent(Boolean secondaryDdaAcctPresent) {
    this.secondaryDdaAcctPresent = secondaryDdaAcctPresent;
  }

  public void setSession(SessionJson session) {
    this.session = session;
  }

  public void setSessionDuration(Integer sessionDuration) {
    this.sessionDuration = sessionDuration;
  }

  public void setUser(UserJson user) {
    this.user = user;
  }

  public void setUserType(UserTypeEnum userType) {
    this.userType = userType;
  }

  @Override
  public String toString() {
    
    // Enum values print as their raw string, as in "bankType: DDA"; the nested session and user
    // print through their own toString, indented by toIndentedString.
    return "class SessionResponse {\n" +
        "    bankOrgId: " + toIndentedString(bankOrgId) + "\n" +
        "    bankType: " + toIndentedString(bankType) + "\n" +
        "    ddaTransitionDaysRemaining: " + toIndentedString(ddaTransitionDaysRemaining) + "\n" +
        "    emailVerified: " + toIndentedString(emailVerified) + "\n" +
        "    profileStatus: " + toIndentedString(profileStatus) + "\n" +
        "    secondaryDdaAcctPresent: " + toIndentedString(secondaryDdaAcctPresent) + "\n" +
        "    session: " + toIndentedString(session) + "\n" +
        "    sessionDuration: " + toIndentedString(sessionDuration) + "\n" +
        "    user: " + toIndentedString(user) + "\n" +
        "    userType: " + toIndentedString(userType) + "\n" +
        "}";
  }

  public SessionResponse user(UserJson user) {
    this.user = user;
    return this;
  }

  /**
   * Type of profile for the user
   * @return sessionResponse
  **/
  public SessionResponse userType(UserTypeEnum userType) {
    this.userType = userType;
    return this;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Each newline gains four spaces: a nested value printing as "x {\n    y\n}" becomes "x {\n
    // y\n    }", so it sits inside this object's block.
    return o.toString().replace("\n", "\n    ");
  }

}
