/*
 * Lists the statuses a payment request or split can have, and parses them from text. The input
 * goes through MappingUtil.toEnumName, and any failure is logged to Crashlytics and yields
 * UNDEFINED instead of propagating.
 */
package com.gartavio.zelle.model;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.exception.InvalidOperationException;
import com.gartavio.zelle.util.MappingUtil;

public enum PaymentStatus {
    ACTIVE,
    PENDING,
    INACTIVE,
    UNDEFINED;

    private static final MappingUtil stringHelper = MappingUtil.getInstance();

    public static PaymentStatus fromString(String value) {
        PaymentStatus status;

        try {
            status = Enum.valueOf(PaymentStatus.class, stringHelper.toEnumName(value));
        } catch (Throwable t) {
            CrashlyticsHelper.logException(new InvalidOperationException(value));
            status = UNDEFINED;
        }
        return status;
    }
}
