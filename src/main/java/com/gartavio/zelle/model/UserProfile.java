/*
 * Holds a user's identity, session and onboarding data in mutable fields set one by one.
 * OnboardingState can be built from either server profile-status enum by matching constant names.
 * Some getters supply defaults for null fields. Equality links profiles that share a userId or the
 * same phone number once its digits are normalized.
 */
package com.gartavio.zelle.model;

import android.net.Uri;

import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.client.model.EnrollDeviceResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.util.StringUtil;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.Objects;

public class UserProfile {

    public enum OnboardingState {
        NEEDS_INITIALIZATION,
        NEEDS_PAYMENT_PROFILE,
        NEEDS_USER_INFO,
        COMPLETE,
        NEED_TOKEN_RECONNECTION,
        NEED_PROFILE_TOKEN_RECONNECTION,
        NEEDS_TRANSITION_TO_DDA,
        NEEDS_TRANSITION_TO_DDA_PROFILE,
        NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH,
        NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH;

        /**
         * Maps by constant name. A null status, or a name with no matching state, returns null
         * instead of throwing, because failures from name() and valueOf are caught.
         */
        public static OnboardingState fromEnrollProfileStatus(final EnrollDeviceResponse.ProfileStatusEnum profileStatus) {
            try {
                return valueOf(profileStatus.name());
            } catch (Throwable thx) {
                return null;
            }
        }

        /**
         * Same name-based mapping for the session response's status enum.
         */
        public static OnboardingState fromSessionProfileStatus(final SessionResponse.ProfileStatusEnum profileStatus) {
            try {
                return valueOf(profileStatus.name());
            } catch (Throwable thx) {
                return null;
            }
        }

    }

    private String userId;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private Uri avatarUri;

    /**
     * Boxed so they can be set to null; both getters then return true.
     */
    private Boolean enabled = true;
    private Boolean optedOut = false;

    private Integer count;
    private String sessionId;
    private String token;
    private PaymentDetails account;
    private OnboardingState onboardingState;

    private SessionResponse.UserTypeEnum userType;

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setOnboardingState(final OnboardingState onboardingState) {
        this.onboardingState = onboardingState;
    }

    public void setOptedOut(final Boolean optedOut) {
        this.optedOut = optedOut;
    }

    public void setUserType(final SessionResponse.UserTypeEnum userType) {
        this.userType = userType;
    }

    /**
     * Gets token value.
     *
     * @return string
     */
    public String getToken() {
        return token;
    }

    /**
     * Session identifier.
     *
     * @return string
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Session count.
     *
     * @return integer
     */
    public Integer getCount() {
        // A null count reads as 0.
        return count == null ? 0 : count;
    }

    /**
     * Gets account information.
     *
     * @return object
     */
    public PaymentDetails getAccount() {
        return account;
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        // There is no null check, so a missing name appears as the word "null", e.g. a null last
        // name gives a result ending in " null".
        return getFirstName() + " " + getLastName();
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public RecipientIdentifier getPhone() {
        // A blank number gives null rather than an identifier.
        if (StringUtil.isBlank(phoneNumber)) {
            return null;
        }
        return new RecipientIdentifier(phoneNumber);
    }

    public OnboardingState getOnboardingState() {
        return onboardingState;
    }

    public SessionResponse.UserTypeEnum getUserType() {
        return userType;
    }

    public Boolean isEnabled() {
        // A null flag counts as enabled.
        return enabled == null ? true : enabled;
    }

    public Boolean isOptedOut() {
        // A null flag counts as opted out, although the field starts as false.
        return optedOut == null ? true : optedOut;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setBankType(final BankResponse.BankTypeEnum bankType) {
        // Converts between the two bank-type enums by name. Null is ignored, but a name with no
        // session counterpart makes valueOf throw IllegalArgumentException.
        if (bankType != null) {
            SessionResponse.BankTypeEnum bte = SessionResponse.BankTypeEnum.valueOf(bankType.toString());
            onBankType(bte);
        }
    }

    public void onBankType(SessionResponse.BankTypeEnum type) {
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCount(final Integer count) {
        this.count = count;
    }

    public void setAccount(final PaymentDetails account) {
        this.account = account;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setAvatarUri(final Uri avatarUri) {
        this.avatarUri = avatarUri;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The class must match exactly, so a subclass instance never equals a UserProfile.
        if (o == null || UserProfile.class != o.getClass()) {
            return false;
        }
        final UserProfile z = (UserProfile) o;
        // The match is made on userId OR the normalized phone, so hashCode can hash neither.
        return (this.userId != null && Objects.equals(this.userId, z.userId)) ||
               (!StringUtil.isBlank(phoneNumber) &&
                Objects.equals(ZelleTextUtils.normalizeDigits(phoneNumber), ZelleTextUtils.normalizeDigits(z.phoneNumber)));
    }

    @Override
    public int hashCode() {
        // Any two profiles can be equal to a third, one by userId and the other by phone, so all
        // profiles share one hash.
        return 0;
    }
}
