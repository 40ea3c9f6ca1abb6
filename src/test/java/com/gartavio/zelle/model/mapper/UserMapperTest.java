/*
 * Checks UserMapper.sessionToUser by parsing JSON into a SessionResponse with Gson and asserting
 * where each field lands in UserProfile. One case covers a full session with one card, one covers
 * a session with no user and a status that has no matching state, and one covers profile equality.
 */
package com.gartavio.zelle.model.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.model.UserProfile;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UserMapperTest {

    /**
     * Parses with a fresh Gson each call, so the JSON keys must match SessionResponse's field
     * names.
     */
    private static UserProfile map(String json) {
        return UserMapper.getInstance().sessionToUser(new Gson().fromJson(json, SessionResponse.class));
    }

    @Test
    public void sessionBecomesProfileWithItsFirstCard() {
        UserProfile user = map("{\"profileStatus\":\"NEEDS_TRANSITION_TO_DDA\",\"bankOrgId\":\"org1\",\"ddaTransitionDaysRemaining\":12,"
                + "\"user\":{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"email\":\"ann@example.com\",\"phone\":\"5551234567\",\"canTransact\":false,"
                + "\"cards\":[{\"lastFourDigits\":\"4242\",\"debitNetwork\":\"VISA\",\"issuingBank\":\"First Bank\",\"inNetwork\":true,"
                + "\"expiryMonth\":\"07\",\"expiryYear\":\"2030\"}]}}");

        // Each assert pairs a session field with its profile getter: bankOrgId is the token,
        // ddaTransitionDaysRemaining is the count, first and last name are joined by a space, and
        // the email is the user id.
        assertEquals(UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA, user.getOnboardingState());
        assertEquals("org1", user.getToken());
        assertEquals(12, (int) user.getCount());
        assertEquals("Ann Lee", user.getFullName());
        assertEquals("ann@example.com", user.getUserId());
        assertEquals(false, user.isEnabled());
        assertEquals("4242", user.getAccount().getBankReference());
        assertEquals("VISA", user.getAccount().getMessage());
        assertEquals("First Bank", user.getAccount().getPayment().getStatusText());
        // Expiry month "07" and year "2030" become a date on the first day of that month,
        // 2030-07-01.
        assertEquals("2030-07-01", user.getAccount().getScheduledDate().toString());
    }

    @Test
    public void sessionWithoutUserOrUnknownStatusKeepsSessionFieldsOnly() {
        UserProfile user = map("{\"profileStatus\":\"NEEDS_OAUTH\",\"bankOrgId\":\"org2\"}");

        // NEEDS_OAUTH has no matching onboarding state, so the state is null, while bankOrgId is
        // still mapped.
        assertNull(user.getOnboardingState());
        assertEquals("org2", user.getToken());
        assertNull(user.getAccount());
    }

    @Test
    public void sameUserWithANewPhoneIsOneEntryInASet() {
        Set<UserProfile> users = new HashSet<>();
        users.add(map("{\"user\":{\"email\":\"ann@example.com\",\"phone\":\"5551234567\"}}"));
        users.add(map("{\"user\":{\"email\":\"ann@example.com\",\"phone\":\"5559876543\"}}"));

        // Two profiles that differ only in phone count as one set entry, so equals and hashCode
        // must agree and must not depend on the phone.
        assertEquals(1, users.size());
    }
}
