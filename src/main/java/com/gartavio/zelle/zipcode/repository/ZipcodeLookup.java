package com.gartavio.zelle.zipcode.repository;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;

/**
 * Looks up a zip code and knows how it is connected to cities and states.
 */
public class ZipcodeLookup {

    private final ZipcodeDatabase database;

    public ZipcodeLookup(ZipcodeDatabase database) {
        this.database = database;
    }

    /**
     * Retrieves the information associated with the provided zip code.
     * @param possibleZipcode
     *            The string with the zip code in it that we want information about.
     * @return
     *            The associated information, or null if it is not in the system.
     */

    public CityState findCityState(String possibleZipcode) {

        CityState cityFromZipcode = null;
        try {
            int assumedZipcode = Integer.parseInt(possibleZipcode);

            // the dao handles the database lookup and retrieval
            cityFromZipcode = database.getZipcodeDao().findByZipcode(assumedZipcode);
        } catch (NumberFormatException e) {

        } catch (Exception e) {
            // A database failure leaves city and state to the user; it is reported, not thrown
            // into the zip field's text watcher.
            CrashlyticsHelper.logException(e);
        }

        return cityFromZipcode;
    }
}
