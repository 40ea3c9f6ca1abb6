/*
 * Tests PendingNotificationTracker's text rules and how it hands a message tag from one intent to
 * the next. A message is classed by its words alone, and an intent without the tag extra leaves
 * the stored tag in place.
 */
package com.gartavio.zelle.service.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules by which home opens the screen a tapped message names: settings for an account change
 * (checked first), the activity list for a payment, nothing for other text.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingNotificationTrackerTest {

    /**
     * JUnit builds a new test object per method, so each test gets a fresh tracker and a tag kept
     * by one test never reaches another.
     */
    private final PendingNotificationTracker tracker = new PendingNotificationTracker();

    @Test
    public void aMessageNamesItsScreenByItsWords() {
        // A sent payment and a canceled request both count as payment messages, and the
        // sent-payment text is not also taken as an update.
        assertTrue(tracker.isPaymentNotification("Alex sent you $25.00"));
        assertTrue(tracker.isPaymentNotification("Sam canceled your request"));
        assertFalse(tracker.isUpdateNotification("Alex sent you $25.00"));

        assertTrue(tracker.isUpdateNotification("Your email was changed"));
        assertFalse(tracker.isPaymentNotification("Your email was changed"));

        // Text that matches neither rule is neither kind, and a null message is simply not a
        // payment message rather than an error.
        assertFalse(tracker.isPaymentNotification("Welcome"));
        assertFalse(tracker.isUpdateNotification("Welcome"));
        assertFalse(tracker.isPaymentNotification(null));
    }

    @Test
    public void aStartWithoutAMessageKeepsThePendingOne() {
        // The tag travels in the PENDING_NOTIFICATION_TAG extra, and this first take stores it.
        tracker.takeNotificationTag(new Intent().putExtra("PENDING_NOTIFICATION_TAG", "Alex sent you $25.00"));

        // A second intent without the extra still returns the stored tag and does not clear it, so
        // both calls give the first message.
        assertEquals("Alex sent you $25.00", tracker.takeNotificationTag(new Intent()));
        assertEquals("Alex sent you $25.00", tracker.getPendingNotificationTag());
    }
}
