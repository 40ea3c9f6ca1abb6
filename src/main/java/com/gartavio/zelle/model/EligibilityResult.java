/*
 * Outcomes of the eligibility check, from proceeding, through inviting, to blocking.
 */
package com.gartavio.zelle.model;

public enum EligibilityResult {
    OK, INVITE, INVITE_OPTED_OUT_USER, BLOCK, ILLEGAL_TOKEN_STATUS
}
