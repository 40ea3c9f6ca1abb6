/*
 * Turns raw form text for a debit card and its billing address into an AddCardRequest. Each value
 * passes through a ZelleTextUtils helper before it is set: names, city, zip and CVV are trimmed,
 * the second street line becomes null when blank, the card number loses its spaces, and the expiry
 * string is parsed into a month and a year.
 */
package com.gartavio.zelle.ui.add_debit_card;

import com.gartavio.zelle.client.model.AddCardRequest;
import com.gartavio.zelle.client.model.Address;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.Locale;

import org.joda.time.LocalDate;

public class AddCardRequestBuilder {

    public static AddCardRequest createRequest(String street1, String street2, String city,
                                               String state, String zip, String exp, String firstName,
                                               String lastName, String pan, String cvv) {
        // The state text goes to Address.StateEnum.valueOf after trimming, so it must exactly
        // match a constant name, or valueOf throws IllegalArgumentException and no request is
        // built.
        Address address = new Address().street1(ZelleTextUtils.trimSafe(street1))
                .street2(ZelleTextUtils.nullIfBlank(street2))
                .city(ZelleTextUtils.trimSafe(city)).state(Address.StateEnum.valueOf(ZelleTextUtils.trimSafe(state)))
                .postalCode(ZelleTextUtils.trimSafe(zip));

        LocalDate d = ZelleTextUtils.parseExpiry(exp);

        // The expiry month is zero-padded to two digits, so March becomes "03". The year is
        // written out in full. Locale.US keeps the digits ASCII.
        return new AddCardRequest().firstName(ZelleTextUtils.trimSafe(firstName)).lastName(ZelleTextUtils.trimSafe(lastName))
                .pan(ZelleTextUtils.removeSpaces(pan))
                .expiryMonth(String.format(Locale.US, "%02d", d.getMonthOfYear()))
                .expiryYear(Integer.toString(d.getYear()))
                .cvv(ZelleTextUtils.trimSafe(cvv))
                .address(address);
    }
}
