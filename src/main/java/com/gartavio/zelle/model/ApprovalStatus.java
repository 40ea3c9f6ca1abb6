/*
 * A two-state approval flag with no data or behavior beyond its constants.
 */
package com.gartavio.zelle.model;

public enum ApprovalStatus {
    APPROVED, NOT_APPROVED
}
