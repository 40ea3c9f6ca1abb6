/*
 * Holds one user token with its status, type, id and nullable flags, serves the token string as
 * its ValueProvider value, and can travel through an Android Parcel. Most flag getters turn a null
 * flag into false, but getEligible and getDualToken return the raw value, null included. equals
 * and hashCode cover every field except disabled, so two items that differ only there are equal.
 * Parcel writing and reading must keep the same field order.
 */
package com.gartavio.zelle.ui.myinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartavio.zelle.client.model.GetUserTokensResponse;
import com.gartavio.zelle.model.ValueProvider;

public class TokenInfoItem implements ValueProvider, Parcelable {
    /**
     * disabled is the one field the constructor does not touch; Java starts it as null, and
     * getDisabled reads null as false.
     */
    private Boolean disabled;
    private Boolean eligible;
    private Boolean verified;
    private Boolean sendEnabled;
    private Boolean receiveEnabled;
    private Boolean primaryToken;
    private Boolean alertEnabled;
    private Boolean reminderEnabled;
    private GetUserTokensResponse.TokenStatusEnum tokenStatus;
    private GetUserTokensResponse.TokenTypeEnum tokenType;
    private String token;
    private String userTokenUuid;
    private Boolean dualToken;


    /**
     * All fields start null, so two items built here are equal and each hashCode is 0.
     */
    public TokenInfoItem() {
        super();

        eligible = null;
        verified = null;
        sendEnabled = null;
        receiveEnabled = null;
        primaryToken = null;
        alertEnabled = null;
        reminderEnabled = null;
        tokenStatus = null;
        tokenType = null;
        token = null;
        userTokenUuid = null;
        dualToken = null;
    }

    public void setAlertEnabled(Boolean alertEnabled) {
        this.alertEnabled = alertEnabled;
    }

    public void setReminderEnabled(Boolean reminderEnabled) {
        this.reminderEnabled = reminderEnabled;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenStatus(GetUserTokensResponse.TokenStatusEnum tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public void setTokenType(GetUserTokensResponse.TokenTypeEnum tokenType) {
        this.tokenType = tokenType;
    }

    public void setUserTokenUuid(String uuid) {
        this.userTokenUuid = uuid;
    }

    public Boolean getEligible() {
        return eligible;
    }

    /**
     * Returns Boolean but never null, since a null flag is read as false; the other defaulting
     * getters below behave the same way.
     */
    public Boolean getVerified() {
        return (verified == null) ? false : verified.booleanValue();
    }

    public boolean getDisabled() {
        return (disabled == null) ? false : disabled.booleanValue();
    }

    public Boolean getDualToken() {
        return dualToken;
    }

    /**
     * Requires tokenType, or name() throws NullPointerException. Example: EMAIL becomes "email",
     * then "Email".
     */
    public String getTokenTypeName() {
        final String name = getTokenType()
                .name()
                .toLowerCase();
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // TokenInfoItem.
        if (o == null || TokenInfoItem.class != o.getClass()) return false;

        TokenInfoItem that = (TokenInfoItem) o;

        // Boxed flags compare with equals, so two nulls match but null and false do not; an item
        // read back from a Parcel, where null flags become false, can therefore differ from the
        // one written.
        if (eligible != null ? !eligible.equals(that.eligible) : that.eligible != null) return false;
        if (verified != null ? !verified.equals(that.verified) : that.verified != null) return false;
        if (sendEnabled != null ? !sendEnabled.equals(that.sendEnabled) : that.sendEnabled != null) return false;
        if (receiveEnabled != null ? !receiveEnabled.equals(that.receiveEnabled) : that.receiveEnabled != null)
            return false;
        if (primaryToken != null ? !primaryToken.equals(that.primaryToken) : that.primaryToken != null) return false;
        if (alertEnabled != null ? !alertEnabled.equals(that.alertEnabled) : that.alertEnabled != null) return false;
        if (reminderEnabled != null ? !reminderEnabled.equals(that.reminderEnabled) : that.reminderEnabled != null)
            return false;
        // Enum fields compare with != because each enum constant exists once; two nulls match
        // here.
        if (tokenStatus != that.tokenStatus) return false;
        if (tokenType != that.tokenType) return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        if (userTokenUuid != null ? !userTokenUuid.equals(that.userTokenUuid) : that.userTokenUuid != null) return false;
        return dualToken != null ? dualToken.equals(that.dualToken) : that.dualToken == null;

    }

    public Boolean getSendEnabled() {
        return (sendEnabled == null) ? false : sendEnabled.booleanValue();
    }

    public Boolean getReceiveEnabled() {
        return (receiveEnabled == null) ? false : receiveEnabled.booleanValue();
    }

    /**
     * The token string is the ValueProvider value, so a null token gives a null value.
     */
    @Override
    public String getValue() {
        return getToken();
    }

    public Boolean getPrimaryToken() {
        return (primaryToken == null) ? false : primaryToken.booleanValue();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with 0 for null, so equal items get equal hashes;
        // disabled is left out of both.
        int result = eligible != null ? eligible.hashCode() : 0;
        result = 31 * result + (verified != null ? verified.hashCode() : 0);
        result = 31 * result + (sendEnabled != null ? sendEnabled.hashCode() : 0);
        result = 31 * result + (receiveEnabled != null ? receiveEnabled.hashCode() : 0);
        result = 31 * result + (primaryToken != null ? primaryToken.hashCode() : 0);
        result = 31 * result + (alertEnabled != null ? alertEnabled.hashCode() : 0);
        result = 31 * result + (reminderEnabled != null ? reminderEnabled.hashCode() : 0);
        result = 31 * result + (tokenStatus != null ? tokenStatus.hashCode() : 0);
        result = 31 * result + (tokenType != null ? tokenType.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (userTokenUuid != null ? userTokenUuid.hashCode() : 0);
        result = 31 * result + (dualToken != null ? dualToken.hashCode() : 0);
        return result;
    }

    public String getTokenStatusLabel() {
        // Requires tokenStatus, or name() throws NullPointerException. Example:
        // PENDING_VERIFICATION becomes "PENDING VERIFICATION".
        return getTokenStatus().name().toUpperCase().replace("_", " ");
    }

    /**
     * Compares the raw field, so a null status gives false and the boxed result is never null.
     */
    public Boolean isRegistered() {
        return tokenStatus == GetUserTokensResponse.TokenStatusEnum.REGISTERED;
    }

    public Boolean getAlertEnabled() {
        return (alertEnabled == null) ? false : alertEnabled.booleanValue();
    }

    public Boolean getReminderEnabled() {
        return (reminderEnabled == null) ? false : reminderEnabled.booleanValue();
    }

    public String getToken() {
        return token;
    }

    public GetUserTokensResponse.TokenStatusEnum getTokenStatus() {
        return tokenStatus;
    }

    public GetUserTokensResponse.TokenTypeEnum getTokenType() {
        return tokenType;
    }

    public String getUserTokenUuid() {
        return userTokenUuid;
    }

    /**
     * A null tokenType gives false.
     */
    public boolean isEmail() {
        return tokenType == GetUserTokensResponse.TokenTypeEnum.EMAIL;
    }

    public void setEligible(Boolean eligible) {
        this.eligible = eligible;
    }

    @Override
    public String toString() {
        // Shows seven of the thirteen fields; eligible, verified, sendEnabled, receiveEnabled,
        // alertEnabled and reminderEnabled are left out, while the token string itself is
        // included.
        return "TokenInfoItem{" +
                "primaryToken=" + primaryToken +
                ", disabled=" + disabled +
                ", tokenStatus=" + tokenStatus +
                ", tokenType=" + tokenType +
                ", token='" + token + '\'' +
                ", userTokenUUID='" + userTokenUuid + '\'' +
                ", dualToken=" + dualToken +
                '}';
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    /**
     * Takes a primitive, so after this call disabled is never null; only the Parcel constructor
     * can bring back a null.
     */
    public void setDisabled(boolean value) { disabled = value; }
    public void setDualToken(Boolean dualToken) {
        this.dualToken = dualToken;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes each of these seven flags as a byte, with null written as false. Field order must
     * match the Parcel constructor exactly. disabled and dualToken are written as values, null
     * included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (Boolean.TRUE.equals(eligible) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(verified) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(sendEnabled) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(receiveEnabled) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(primaryToken) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(alertEnabled) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(reminderEnabled) ? 1 : 0));
        // writeSerializable stores each enum, null included, and the Parcel constructor casts what
        // readSerializable returns back to the same two enum types.
        dest.writeSerializable(tokenStatus);
        dest.writeSerializable(tokenType);
        dest.writeString(token);
        dest.writeString(userTokenUuid);
        dest.writeValue(disabled);
        dest.writeValue(dualToken);
    }

    public void setSendEnabled(Boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    public void setReceiveEnabled(Boolean receiveEnabled) {
        this.receiveEnabled = receiveEnabled;
    }

    public void setPrimaryToken(Boolean primaryToken) {
        this.primaryToken = primaryToken;
    }

    /**
     * Reads back in the order writeToParcel wrote, turning the first seven flags into non-null
     * Booleans, so the copy need not equal the original; disabled and dualToken keep their value,
     * null included.
     */
    protected TokenInfoItem(Parcel in) {
        this.eligible = in.readByte() == 1;
        this.verified = in.readByte() == 1;
        this.sendEnabled = in.readByte() == 1;
        this.receiveEnabled = in.readByte() == 1;
        this.primaryToken = in.readByte() == 1;
        this.alertEnabled = in.readByte() == 1;
        this.reminderEnabled = in.readByte() == 1;
        this.tokenStatus = (GetUserTokensResponse.TokenStatusEnum) in.readSerializable();
        this.tokenType = (GetUserTokensResponse.TokenTypeEnum) in.readSerializable();
        this.token = in.readString();
        this.userTokenUuid = in.readString();
        this.disabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.dualToken = (Boolean) in.readValue(Boolean.class.getClassLoader());

    }

    /**
     * Android uses CREATOR to rebuild items from a Parcel. createFromParcel calls the protected
     * Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<TokenInfoItem> CREATOR = new Creator<TokenInfoItem>() {
        @Override
        public TokenInfoItem createFromParcel(Parcel in) {
            return new TokenInfoItem(in);
        }

        @Override
        public TokenInfoItem[] newArray(int size) {
            return new TokenInfoItem[size];
        }
    };
}
