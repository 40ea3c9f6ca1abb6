/*
 * Converts API response objects into UserProfile and PaymentDetails models, and converts a
 * UserProfile back into an update request, all through one shared instance. Each public method
 * first checks its input for null. On null it reports a new NullPointerException to Crashlytics
 * without throwing it, and returns null. sessionToUser fills the session-level fields, then
 * addUser adds the nested user's fields and turns its first card into an account via
 * cardToDebitCard.
 */
package com.gartavio.zelle.model.mapper;

import com.gartavio.zelle.client.model.CardJson;
import com.gartavio.zelle.client.model.CustomerInfo;
import com.gartavio.zelle.client.model.EnrollDeviceResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.client.model.UpdateUserRequest;
import com.gartavio.zelle.client.model.UserJson;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.PaymentDetails;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.util.MappingUtil;
import com.gartavio.zelle.util.ZelleTextUtils;

public class UserMapper {
    /**
     * Created eagerly; the private constructor makes getInstance the only way to obtain a mapper.
     */
    private static final UserMapper INSTANCE = new UserMapper();
    private final MappingUtil util = MappingUtil.getInstance();

    private UserMapper() {

    }

    /**
     * Copies the nested user's contact fields and first card into a profile that is already built.
     * If the user is missing, it logs and returns with those fields unset, so the caller still
     * gets the session-level profile.
     */
    private void addUser(UserProfile user, SessionResponse sessionResponse) {
        if (sessionResponse.getUser() == null) {
            CrashlyticsHelper.logException(new NullPointerException("sessionResponse.getUser() is null in UserMapper.addUser()"));
            return;
        }

        UserJson gsonUser = sessionResponse.getUser();
        CardJson card = util.firstOrNull(gsonUser.getCards());

        // Reads the onboarding state that sessionToUser set just before. A session in state
        // NEEDS_INITIALIZATION with no card therefore yields a null account and no log entry.
        user.setAccount(cardToDebitCard(card, user.getOnboardingState()));
        user.setPhoneNumber(gsonUser.getPhone());
        user.setFirstName(gsonUser.getFirstName());
        user.setLastName(gsonUser.getLastName());
        // The email is stored as the user ID, and userToUpdateRequest reads it back as the email.
        user.setUserId(gsonUser.getEmail());
        user.setEnabled(gsonUser.isCanTransact());
    }

    public static UserMapper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for a missing card, and logs it in every onboarding state except
     * NEEDS_INITIALIZATION. Otherwise it builds a new PaymentDetails from the card's fields.
     */
    public PaymentDetails cardToDebitCard(CardJson card, UserProfile.OnboardingState onboardingState) {
        if (card == null) {
            if (onboardingState != UserProfile.OnboardingState.NEEDS_INITIALIZATION) {
                CrashlyticsHelper.logException(new NullPointerException("card is null in UserMapper.cardJsonToDebitCard() with status " + onboardingState));
            }
            return null;
        }

        PaymentDetails account = new PaymentDetails();

        account.setBankReference(card.getLastFourDigits());
        // The postal code, and later the issuing bank, go through validateMessage and resetMessage
        // instead of plain setters. The issuing bank is also wrapped in a new Payment.
        account.validateMessage(card.getPostalCode());
        account.setMessage(card.getDebitNetwork());
        account.setContactLabel(card.getFirstName());
        account.setContactValue(card.getLastName());
        account.setActive(card.isInNetwork());
        account.resetMessage(card.getIssuingBank());
        account.setPayment(new Payment(card.getIssuingBank()));
        // The expiry value comes from ZelleTextUtils.cardExpiry, which is given the whole card.
        account.setScheduledDate(ZelleTextUtils.cardExpiry(card));

        return account;
    }

    public UserProfile customerInfoToUser(CustomerInfo customerInfo) {
        if (customerInfo == null) {
            CrashlyticsHelper.logException(new NullPointerException("customerInfo is null in UserMapper.customerInfoResponseToUser()"));
            return null;
        }

        UserProfile user = new UserProfile();
        // The customer ID becomes the session ID; onboarding state and token stay unset on this
        // profile.
        user.setSessionId(customerInfo.getCustomerId());
        user.setFirstName(customerInfo.getFirstName());
        user.setLastName(customerInfo.getLastName());

        return user;
    }

    public UserProfile enrollDeviceToUser(EnrollDeviceResponse enrollDeviceResponse) {
        if (enrollDeviceResponse == null) {
            CrashlyticsHelper.logException(new NullPointerException("enrollDeviceResponse is null in UserMapper.enrollDeviceResponseToUser()"));
            return null;
        }

        UserProfile user = new UserProfile();
        // The onboarding state, derived from the enroll profile status, and the bank org ID as
        // token are the only fields set here.
        user.setOnboardingState(UserProfile.OnboardingState.fromEnrollProfileStatus(enrollDeviceResponse.getProfileStatus()));
        user.setToken(enrollDeviceResponse.getBankOrgId());

        return user;
    }

    public UserProfile sessionToUser(SessionResponse sessionResponse) {
        if (sessionResponse == null) {
            CrashlyticsHelper.logException(new NullPointerException("sessionResponse is null in UserMapper.sessionResponseToUser()"));
            return null;
        }

        UserProfile user = new UserProfile();
        // This must be set before addUser runs, because addUser passes it to cardToDebitCard to
        // decide whether a missing card is logged.
        user.setOnboardingState(UserProfile.OnboardingState.fromSessionProfileStatus(sessionResponse.getProfileStatus()));
        user.onBankType(sessionResponse.getBankType());
        user.setUserType(sessionResponse.getUserType());
        user.setToken(sessionResponse.getBankOrgId());
        // The remaining transition days go to count, and the secondary account flag goes to
        // optedOut.
        user.setCount(sessionResponse.getDdaTransitionDaysRemaining());
        user.setOptedOut(sessionResponse.isSecondaryDdaAcctPresent());

        addUser(user, sessionResponse);

        return user;
    }

    /**
     * Only the first name, last name and email are sent. The email comes from userId, which
     * mirrors what addUser stores.
     */
    public UpdateUserRequest userToUpdateRequest(UserProfile user) {
        if (user == null) {
            CrashlyticsHelper.logException(new NullPointerException("user is null in UserMapper.userToUpdateUserRequest()"));
            return null;
        }

        UpdateUserRequest request = new UpdateUserRequest();
        request.setFirstName(user.getFirstName());
        request.setLastName(user.getLastName());
        request.setEmail(user.getUserId());

        return request;
    }
}
