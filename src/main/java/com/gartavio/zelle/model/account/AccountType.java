/*
 * Account kinds, whose names must match the client enum's constants for mapping.
 */
package com.gartavio.zelle.model.account;

public enum AccountType {
    CHECKING,
    SAVINGS,
    OTHER;
}
