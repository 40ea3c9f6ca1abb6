/*
 * Two-value account status, matched by constant name to API values by
 * SecondaryPaymentProfileMapper.
 */
package com.gartavio.zelle.model.profile;

public enum AccountStatus {
    ACTIVE,
    INACTIVE
}
