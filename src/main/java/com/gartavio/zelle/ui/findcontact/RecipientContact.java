/*
 * Holds one candidate recipient as it moves through search, chip selection and the status lookup.
 * Each lookup fills in token status, the active flag and the enrolled first name on the same
 * object. Contacts are compared and deduplicated by getToken, which normalizes the alternative
 * text, rather than by object identity. The class travels between screens as a Parcelable. The
 * protected Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.gartavio.zelle.ui.findcontact;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.util.ZelleTextUtils;

/**
 * A person a payment can go to: a device contact, a recent recipient or a typed token. The
 * alternative text holds the phone number or email the payment is addressed to.
 */
public class RecipientContact implements Parcelable {

    /**
     * Android requires this Creator to rebuild instances from a Parcel. Each instance is built
     * through the protected constructor.
     */
    public static final Creator<RecipientContact> CREATOR = new Creator<RecipientContact>() {
        @Override
        public RecipientContact createFromParcel(Parcel in) {
            return new RecipientContact(in);
        }

        @Override
        public RecipientContact[] newArray(int size) {
            return new RecipientContact[size];
        }
    };

    /**
     * id is set but never read here, although it is still written to the parcel.
     */
    private long id;
    private String name;
    private String alternativeText;
    private Uri photoUri;
    private boolean recent;
    /**
     * nonContact is set for recipients outside the device's contacts. During a send, the presenter
     * uses it to choose between the name alert and the safe-user alert.
     */
    private boolean nonContact;
    private boolean onZelle;
    /**
     * active is set by the presenter when the looked-up token status is ACTIVE, and it is carried
     * through the parcel.
     */
    private boolean active;
    private RecipientStatusResponse.TokenStatusEnum tokenStatus;
    /**
     * First name the recipient is enrolled under with the payment network, when known.
     */
    private String coreFirstName;

    public RecipientContact() {
    }

    /**
     * The other flags start false and the token status starts null until a lookup fills them in.
     */
    public RecipientContact(String alternativeText, long id, String name) {
        this.alternativeText = alternativeText;
        this.id = id;
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlternativeText() {
        return alternativeText;
    }

    public void setAlternativeText(String alternativeText) {
        this.alternativeText = alternativeText;
    }

    /**
     * The alternative text normalized as a payment token: a lower-case email, or the phone digits
     * without country code.
     */
    public String getToken() {
        return ZelleTextUtils.normalizeContact(alternativeText);
    }

    /**
     * The alternative text as shown under the name; phone numbers are formatted as (555) 123-4567.
     */
    public String getDisplayText() {
        // A phone number is shown as its digits, formatted again. Any other text, including an
        // email, null or an empty string, is returned unchanged.
        if (!TextUtils.isEmpty(alternativeText) && ZelleTextUtils.isPhoneNumber(alternativeText)) {
            return ZelleTextUtils.formatPhoneNumber(ZelleTextUtils.normalizeDigits(alternativeText));
        }
        return alternativeText;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public boolean isRecent() {
        return recent;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

    public boolean isNonContact() {
        return nonContact;
    }

    public void setNonContact(boolean nonContact) {
        this.nonContact = nonContact;
    }

    public boolean isOnZelle() {
        return onZelle;
    }

    public void setOnZelle(boolean onZelle) {
        this.onZelle = onZelle;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public RecipientStatusResponse.TokenStatusEnum getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(RecipientStatusResponse.TokenStatusEnum tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public void setCoreFirstName(String coreFirstName) {
        this.coreFirstName = coreFirstName;
    }

    /**
     * The enrolled first name, trimmed and with its first letter upper-cased; null when unknown.
     */
    public String getFormattedCoreName() {
        // The second test catches names made only of spaces. For example, "   " gives null.
        if (TextUtils.isEmpty(coreFirstName) || coreFirstName.trim().isEmpty()) {
            return null;
        }
        // For example, "  maria " trims to "maria" and is returned as "Maria". A single letter
        // such as "a" gives "A", because substring(1) is then empty.
        String trimmed = coreFirstName.trim();
        return trimmed.substring(0, 1).toUpperCase() + trimmed.substring(1);
    }

    /////////////////////////////////////////////////////////////////////////
    // Parcelable
    /////////////////////////////////////////////////////////////////////////
    protected RecipientContact(Parcel in) {
        id = in.readLong();
        name = in.readString();
        alternativeText = in.readString();
        photoUri = in.readParcelable(Uri.class.getClassLoader());
        // Each boolean is stored as one byte, 1 or 0. Any non-zero byte reads back as true.
        recent = in.readByte() != 0;
        nonContact = in.readByte() != 0;
        onZelle = in.readByte() != 0;
        active = in.readByte() != 0;
        int tokenStatusInt = in.readInt();
        // -1 stands for a null status. Any other value is an ordinal, so the enum's constant order
        // must stay the same between writing and reading.
        tokenStatus = tokenStatusInt == -1 ? null : RecipientStatusResponse.TokenStatusEnum.values()[tokenStatusInt];
        coreFirstName = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The write order must match RecipientContact(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(alternativeText);
        dest.writeParcelable(photoUri, flags);
        dest.writeByte((byte) (recent ? 1 : 0));
        dest.writeByte((byte) (nonContact ? 1 : 0));
        dest.writeByte((byte) (onZelle ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        // The ordinal is written, not the name, so the matching read indexes values() with it.
        dest.writeInt(tokenStatus == null ? -1 : tokenStatus.ordinal());
        dest.writeString(coreFirstName);
    }
}
