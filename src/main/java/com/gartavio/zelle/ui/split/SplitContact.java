/*
 * Mutable holder for one split share that travels in Intents and Bundles as a Parcelable.
 * writeToParcel and the Parcel constructor cover every field in one fixed order, storing
 * transferType as its ordinal or -1 and updated as a byte. Only contact and amount can be set by a
 * constructor; all other fields go through setters.
 */
package com.gartavio.zelle.ui.split;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartavio.zelle.model.profile.PaymentChannel;
import com.gartavio.zelle.ui.findcontact.RecipientContact;

/**
 * One share of a split: the contact and the amount, as a formatted string. For a split read back
 * from activity, displayName holds the payment request id, photoUrl its uuid and token its status
 * (e.g. "SENT", "CANCELLED").
 */
public class SplitContact implements Parcelable {

    /**
     * Android finds this static field by the name CREATOR to rebuild instances and arrays from a
     * parcel.
     */
    public static final Creator<SplitContact> CREATOR = new Creator<SplitContact>() {
        @Override
        public SplitContact createFromParcel(Parcel in) {
            return new SplitContact(in);
        }

        @Override
        public SplitContact[] newArray(int size) {
            return new SplitContact[size];
        }
    };

    private RecipientContact contact;
    private String amount;
    private String displayName;
    private String photoUrl;
    private String token;
    private PaymentChannel transferType;
    /**
     * Amount saved before an edit starts, so a cancelled edit can restore it.
     */
    private String note;
    /**
     * True once the user has set this share by hand; such shares are kept when the rest is
     * recalculated.
     */
    private boolean updated;

    /**
     * Leaves every field null and updated false.
     */
    public SplitContact() {
    }

    /**
     * updated starts false, so a share built this way counts as calculated rather than set by
     * hand.
     */
    public SplitContact(RecipientContact contact, String amount) {
        this.contact = contact;
        this.amount = amount;
    }

    public RecipientContact getContact() {
        return contact;
    }

    public void setContact(RecipientContact contact) {
        this.contact = contact;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransferType(PaymentChannel transferType) {
        this.transferType = transferType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /////////////////////////////////////////////////////////////////////////
    // Parcelable
    /////////////////////////////////////////////////////////////////////////
    protected SplitContact(Parcel in) {
        // The class loader lets the nested RecipientContact be found when the parcel is read back;
        // a null contact reads back as null.
        contact = in.readParcelable(RecipientContact.class.getClassLoader());
        amount = in.readString();
        displayName = in.readString();
        photoUrl = in.readString();
        token = in.readString();
        int transferTypeInt = in.readInt();
        // -1 restores null; any other value indexes PaymentChannel.values(), so reordering that
        // enum makes an existing parcel read back as a different constant.
        transferType = transferTypeInt == -1 ? null : PaymentChannel.values()[transferTypeInt];
        note = in.readString();
        // Any nonzero byte reads as true, though writeToParcel only writes 0 or 1.
        updated = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match SplitContact(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and the contact may be null; Parcel writes a null marker and the matching reads
        // return null.
        dest.writeParcelable(contact, flags);
        dest.writeString(amount);
        dest.writeString(displayName);
        dest.writeString(photoUrl);
        dest.writeString(token);
        dest.writeInt(transferType == null ? -1 : transferType.ordinal());
        dest.writeString(note);
        dest.writeByte((byte) (updated ? 1 : 0));
    }
}
