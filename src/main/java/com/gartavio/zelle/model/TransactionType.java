package com.gartavio.zelle.model;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.exception.InvalidOperationException;

public enum TransactionType {
    /*
     * Instances are looked up by ordinal, so the order matters.
     */
    SEND, RECEIVE, REQUEST_SENT, REQUEST_RECEIVED, SPLIT, UNDEFINED;

    /**
     * Returns enum instance with the given <code>ordinal</code>
     * @param ordinal zero-based ordinal of the enum value
     * @return enum value, or UNDEFINED for a negative ordinal
     */
    public static TransactionType ofOrdinal(int ordinal) {
        // Only negative ordinals fall back to UNDEFINED; an ordinal at or past the value count
        // still throws ArrayIndexOutOfBoundsException.
        if (ordinal >= 0)
            return TransactionType.values()[ordinal];
        else {
            TransactionType transactionType = UNDEFINED;
            // The fallback is reported to Crashlytics before returning, so callers still get a
            // usable value.
            CrashlyticsHelper.logException(new InvalidOperationException(transactionType.name()));
            return transactionType;
        }
    }

}
