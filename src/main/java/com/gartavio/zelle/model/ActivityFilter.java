/*
 * Activity-history filters, each carrying the string sent to the API, which here equals the
 * constant's name.
 */
package com.gartavio.zelle.model;

/**
 * Possible Activity History filter values
 */

public enum ActivityFilter {

    PAST("PAST"),
    PENDING("PENDING");

    private final String apiValue;

    ActivityFilter(String apiValue) {
        this.apiValue = apiValue;
    }

    public String getApiValue() {
        return apiValue;
    }

}
