package com.gartavio.zelle.model;

import com.gartavio.zelle.util.ZelleTextUtils;

import org.joda.time.LocalDate;

/**
 * State of a payment submission.
 */
public class PaymentDetails {

    private Payment payment;
    private String message;
    private LocalDate scheduledDate;
    private String contactLabel;
    private String contactValue;
    /**
     * Defaults to no effective limit until a caller sets one.
     */
    private Double maxAmount = Double.MAX_VALUE;
    private boolean isDue;

    private boolean isActive;

    private String bankReference;

    public Payment getPayment() {
        return payment;
    }

    public Double getMaxAmount() {
        return maxAmount;
    }

    public String getMessage() {
        return message;
    }

    public LocalDate getScheduledDate() {
        return scheduledDate;
    }

    public String getContactLabel() {
        return contactLabel;
    }

    public String getContactValue() {
        return contactValue;
    }

    public String getBankReference() {
        return bankReference;
    }

    public boolean isDue() {
        return isDue;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * A card that is due (expiring this month or already expired) or outside the network must be
     * replaced before the user can pay with it.
     */
    public boolean requiresDebitCard() {
        return isDue || !isActive;
    }

    public void setPayment( Payment p ) {
        payment = p;
    }

    public void setMessage( String m ) {
        // Stored trimmed through ZelleTextUtils.trimSafe.
        message = ZelleTextUtils.trimSafe(m);
    }

    /**
     * Does nothing; message is left unchanged.
     */
    public void resetMessage( String message ) {
    }

    public void setScheduledDate( LocalDate d ) {
        // Stores the first day of d's month rather than d itself, and isDue is computed from that
        // stored value.
        scheduledDate = d.withDayOfMonth(1);
        // Due when the stored date is on or before ZelleTextUtils.defaultExpiry(); d must not be
        // null.
        isDue = (scheduledDate.compareTo(ZelleTextUtils.defaultExpiry()) <= 0);
    }

    public void setContactLabel( String l ) {
        // Trimmed through ZelleTextUtils.trimOrNull.
        contactLabel = ZelleTextUtils.trimOrNull(l);
    }

    public void setContactValue( String t ) {
        contactValue = ZelleTextUtils.trimOrNull(t);
    }

    public void setBankReference(String bankReference) {
        this.bankReference = ZelleTextUtils.trimSafe(bankReference);
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Trims the message; the result is not used
     * @param message
     */
    public void validateMessage(String message) {
        // The trimmed value is discarded, so this leaves no state behind.
        ZelleTextUtils.trimSafe(message);
    }

}
