/*
 * Account kinds, each with a display label; for example, CHECKING.getLabel() returns "Checking".
 */
package com.gartavio.zelle.model.profile;

public enum AccountType {
    CHECKING("Checking"),
    SAVINGS("Savings");

    private final String label;

    AccountType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
