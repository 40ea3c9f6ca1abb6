package com.gartavio.zelle.zipcode.repository;

/**
 * City and state abbreviation stored for a zip code.
 */
public class CityState {

    /**
     * Both fields stay null until filled from a row.
     */
    public String city;
    public String stateAbbr;
}
