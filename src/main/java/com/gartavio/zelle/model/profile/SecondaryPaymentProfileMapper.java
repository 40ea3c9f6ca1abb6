/*
 * Converts an API secondary payment profile response into a SecondaryPaymentProfile through a
 * shared instance. It maps the status and type enums by constant name.
 */
package com.gartavio.zelle.model.profile;

import com.gartavio.zelle.client.model.GetSecondaryPaymentProfileResponse;

public class SecondaryPaymentProfileMapper {
    private static final SecondaryPaymentProfileMapper INSTANCE = new SecondaryPaymentProfileMapper();

    private SecondaryPaymentProfileMapper() {

    }

    public static SecondaryPaymentProfileMapper getInstance() {
        return INSTANCE;
    }

    /**
     * A null response, status or type throws NullPointerException. Any API constant without a
     * same-named local constant makes valueOf throw IllegalArgumentException; for example, ACTIVE
     * maps to AccountStatus.ACTIVE.
     */
    public SecondaryPaymentProfile toProfile(GetSecondaryPaymentProfileResponse apiProfile) {
        return new SecondaryPaymentProfile(apiProfile.getAccountId(),
                apiProfile.getRoutingTransitNumber(),
                apiProfile.getAccountNumber(),
                AccountStatus.valueOf(apiProfile.getAccountStatus().name()),
                AccountType.valueOf(apiProfile.getAccountType().name()),
                apiProfile.getBankName(),
                apiProfile.getPaymentProfileId(),
                apiProfile.getToken(),
                apiProfile.getAccountVerificationId());
    }
}
