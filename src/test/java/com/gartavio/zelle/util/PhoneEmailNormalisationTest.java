/*
 * Pins how contact details are normalised: emails are trimmed and lower-cased, and phones are cut
 * to ten digits without a leading 1. It also covers the phone and email checks, phone formatting
 * in full and while typing, a phone hash that ignores formatting, and the peer token and payment
 * requests built from split contacts.
 */
package com.gartavio.zelle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.split.SplitContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhoneEmailNormalisationTest {

    @Test
    public void contactsNormaliseToLowercaseEmailOrTenDigits() {
        assertEquals("jane.doe@example.com", ZelleTextUtils.normalizeContact("  Jane.Doe@Example.COM "));
        assertEquals("5551234567", ZelleTextUtils.normalizeContact("+1 (555) 123-4567"));
        assertEquals("5551234567", ZelleTextUtils.normalizeContact("1-555-123-4567"));
    }

    @Test
    public void phoneValidityNeedsTenDigitsAfterTheCountryCode() {
        assertTrue(ZelleTextUtils.isValidPhoneNumber("1 (555) 123-4567"));
        assertFalse(ZelleTextUtils.isValidPhoneNumber("555-1234"));
        assertFalse(ZelleTextUtils.isValidPhoneNumber("   "));
        // isLongPhoneNumber is true here only for the 11 digits with the country code in front.
        assertTrue(ZelleTextUtils.isLongPhoneNumber("+1 555 123 4567"));
        assertFalse(ZelleTextUtils.isLongPhoneNumber("555 123 4567"));
    }

    @Test
    public void emailNeedsOneAtAndADomain() {
        assertTrue(ZelleTextUtils.isEmail("a@b.co"));
        assertFalse(ZelleTextUtils.isEmail("a@b"));
        assertFalse(ZelleTextUtils.isEmail("ab.com"));
    }

    @Test
    public void phonesAreFormattedInFullOrAsTyped() {
        assertEquals("(555) 123-4567", ZelleTextUtils.formatPhoneNumber("5551234567"));
        // formatPhoneNumber returns fewer than ten digits unchanged, while formatPhoneInput
        // formats partial input and drops the +1, so "+1 55512" becomes "(555) 12".
        assertEquals("555123", ZelleTextUtils.formatPhoneNumber("555123"));
        assertEquals("+1 (555) 123-4567", ZelleTextUtils.formatPhoneWithCountryCode("555-123-4567"));
        assertEquals("(555) 12", ZelleTextUtils.formatPhoneInput("+1 55512"));
        assertEquals("(55", ZelleTextUtils.formatPhoneInput("55"));
    }

    @Test
    public void phoneHashIgnoresFormatting() {
        // The hash is 64 characters long and the same for the formatted and the bare number, so
        // formatting is removed before hashing.
        String hash = ZelleTextUtils.hashPhone("+1 (555) 123-4567");
        assertEquals(64, hash.length());
        assertEquals(hash, ZelleTextUtils.hashPhone("5551234567"));
    }

    @Test
    public void splitPeerTokenIsSentAsDigits() {
        SplitContact withPhone = new SplitContact(new RecipientContact("+1 (555) 123-4567", 1, "Ana de Souza"), "10.00");
        SplitContact withoutToken = new SplitContact(new RecipientContact(null, 2, "Bo"), "5.00");

        // The token is the first contact's phone cut to ten digits. Of the two contacts, only the
        // one with a phone yields a payment request.
        assertEquals("5551234567", MappingUtil.getInstance().getFirstPeerToken(Arrays.asList(withPhone, withoutToken)));
        assertEquals(1, MappingUtil.getInstance().toPaymentRequests(Arrays.asList(withPhone, withoutToken), "dinner").size());
    }
}
