package com.gartavio.zelle.model;

import com.gartavio.zelle.client.model.RecipientStatusResponse;

/**
 * Decides whether a transfer to a token can go ahead, needs an invite, or is blocked.
 */
public class EligibilityChecker {

    EligibilityChecker() {
    }

    /**
     * Evaluates eligibility of token for the given transfer type:
     * - a non-eligible recipient is blocked, an opted-out one gets an opted-out invite
     * - for an enrolled sender: invite an unknown recipient of a request or split if an invite was sent, else OK
     * - for a non-enrolled sender: invite an unknown recipient, OK for an active one
     * @param senderEnrolled sender is enrolled
     * @param inviteSent flag to indicate that an transaction invite has been sent before
     * @param transferType transfer type
     * @param tokenStatus tokenStatus
     * @return eligibility result
     */
    public EligibilityResult evaluateEligibility(Boolean senderEnrolled, Boolean inviteSent, TransferType transferType, RecipientStatusResponse.TokenStatusEnum tokenStatus) {
        // Blocked and opted-out statuses win before the sender's enrolment is looked at.
        if (tokenStatus == RecipientStatusResponse.TokenStatusEnum.RECIPIENT_NOT_ELIGIBLE) {
            return EligibilityResult.BLOCK;
        }
        if (tokenStatus == RecipientStatusResponse.TokenStatusEnum.RECIPIENT_OPTED_OUT) {
            return EligibilityResult.INVITE_OPTED_OUT_USER;
        }
        boolean requestOrSplit = (TransferType.REQUEST == transferType || TransferType.SPLIT == transferType);
        // Unboxed: a null senderEnrolled throws NullPointerException, and a null inviteSent does
        // so once the first two conditions hold.
        if (senderEnrolled) {
            // Request$/Split$ invite recipient
            if (requestOrSplit &&
                    RecipientStatusResponse.TokenStatusEnum.RECIPIENT_UNKNOWN == tokenStatus &&
                    inviteSent) {
                return EligibilityResult.INVITE;
            }
            // An enrolled sender gets OK for every other status, including an unknown recipient of
            // a plain send.
            return EligibilityResult.OK;
        } else {
            // invite non-enrolled
            switch (tokenStatus) {
                case RECIPIENT_UNKNOWN: return EligibilityResult.INVITE;
                case ACTIVE: return EligibilityResult.OK;
                default:
                    // Non-enrolled senders only accept unknown or active tokens; anything else is
                    // reported, not thrown.
                    return EligibilityResult.ILLEGAL_TOKEN_STATUS;
            }

        }
    }

}
