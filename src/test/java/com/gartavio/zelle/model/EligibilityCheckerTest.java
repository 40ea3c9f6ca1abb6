/*
 * Checks EligibilityChecker.evaluateEligibility, which takes two flags, a transfer type and the
 * recipient's token status. A not-eligible or opted-out status decides the result whatever the
 * flags hold. For an unknown recipient the result is INVITE or OK depending on the flags and the
 * transfer type, while an active recipient is OK.
 */
package com.gartavio.zelle.model;

import static org.junit.Assert.assertEquals;

import com.gartavio.zelle.client.model.RecipientStatusResponse.TokenStatusEnum;

import org.junit.Test;

public class EligibilityCheckerTest {

    private final EligibilityChecker checker = EligibilityCheckerProvider.createChecker();

    @Test
    public void blockedAndOptedOutRecipientsWinOverEnrolment() {
        // RECIPIENT_NOT_ELIGIBLE gives BLOCK even with the first flag true, and
        // RECIPIENT_OPTED_OUT gives INVITE_OPTED_OUT_USER with both flags false.
        assertEquals(EligibilityResult.BLOCK, checker.evaluateEligibility(true, false, TransferType.SEND, TokenStatusEnum.RECIPIENT_NOT_ELIGIBLE));
        assertEquals(EligibilityResult.INVITE_OPTED_OUT_USER, checker.evaluateEligibility(false, false, TransferType.SEND, TokenStatusEnum.RECIPIENT_OPTED_OUT));
    }

    @Test
    public void enrolledSenderInvitesUnknownRecipientOfRequestOnlyAfterAnInvite() {
        // With both flags true, an unknown recipient gets INVITE for SPLIT but OK for SEND, and
        // REQUEST with the second flag false gives OK.
        assertEquals(EligibilityResult.INVITE, checker.evaluateEligibility(true, true, TransferType.SPLIT, TokenStatusEnum.RECIPIENT_UNKNOWN));
        assertEquals(EligibilityResult.OK, checker.evaluateEligibility(true, false, TransferType.REQUEST, TokenStatusEnum.RECIPIENT_UNKNOWN));
        assertEquals(EligibilityResult.OK, checker.evaluateEligibility(true, true, TransferType.SEND, TokenStatusEnum.RECIPIENT_UNKNOWN));
    }

    @Test
    public void senderNotEnrolledInvitesUnknownAndAcceptsOnlyActive() {
        // With both flags false, an unknown recipient gets INVITE and an ACTIVE one gets OK.
        assertEquals(EligibilityResult.INVITE, checker.evaluateEligibility(false, false, TransferType.SEND, TokenStatusEnum.RECIPIENT_UNKNOWN));
        assertEquals(EligibilityResult.OK, checker.evaluateEligibility(false, false, TransferType.SEND, TokenStatusEnum.ACTIVE));
    }
}
