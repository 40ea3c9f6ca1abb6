/*
 * Defines the app-wide user state. Some values are kept in storage across restarts: tokens, prompt
 * times and counters. Others are scoped to one signed-in session, and a reset drops them. Its show
 * methods end the session and send the user to a get-started screen, so callers use them as the
 * exits from a signed-in flow. ScreenTrackingCallbacks and SessionGuardCallbacks read it through
 * the app component to decide when to time out or redirect.
 */
package com.gartavio.zelle.common.presentation;

import android.net.Uri;

import com.gartavio.zelle.client.model.EnrollDeviceResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.model.profile.SecondaryPaymentProfile;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;

import java.util.List;

public interface AppState {
	boolean canEnrollWith(String contact);

	void setDeviceRelationship(SecondaryPaymentProfile response);

	void applySession(SessionResponse response);

	RecipientIdentifier getAuthToken();

	void setToken(String token);

	SecondaryPaymentProfile getDeviceRelationship();

	/**
	 * Is false while no session timer has been started, so a user who never received a session
	 * duration is never timed out.
	 */
	boolean isSessionExpired();

	String getDeviceRelationshipUuid();

	void applyEnrollment(EnrollDeviceResponse response);

	boolean isOptedIn();

	void setDebitToDdaSkipTime(Long millisValue);

	void setTokenEnrolledToDevice(String storedUser);

	void setEmailVerified(boolean emailVerified);

	void setTransaction(UserProfile userProfile);

	void resetSession();

	void clearSession();

	Payment getBankInfo();

	long getRateAppPromptTime();

	void setOptedIn(boolean optedIn);

	void deferRateAppPrompt(int days);

	String getTokenEnrolledToDevice();

	void setAccounts(List<TokenInfoItem> accounts);

	String getUserProfilePicture();

	Long getReturningUserPromptTime();

	boolean hasVerifiedAccount();

	DdaPaymentProfile getEnrollment();

	Long getDebitToDdaSkipTime();

	/**
	 * In AppStateImpl every show method resets the session before starting the get-started screen,
	 * so session values read afterwards are defaults.
	 */
	void showTimedLockout();

	UserProfile getTransaction();

	void showGetStarted();

	void clearDeviceBound();

	boolean isDeviceBound();

	void showSessionTimedOut();

	boolean isEmailVerified();

	void setDeadlinePromptLastShown(Long millisValue);

	/**
	 * Moves the stored token key into the token-enrolled-to-device slot, clears the key, and
	 * starts enrollment again.
	 */
	void unenroll();

	void setUserProfilePicture(Uri uri);

	void showEnrollmentPending();

	void setDeviceBound(boolean b);

	String getTokenKey();

	void clearAll();

	String getToken();

	void setBankInfo(Payment info);

	void showFullLockout();

	void setContactPermissionRequested(boolean requested);

	void setEnrollment(DdaPaymentProfile dde);

	List<TokenInfoItem> getAccounts();

	void setBankOrgId(String s);

	void setReturningUserPromptTime(Long millisValue);

	void showResetPrompt();

	void setTokenKey(String token);

	boolean isContactPermissionRequested();

	String getBankOrgId();

	Long getDeadlinePromptLastShown();

	void setDeviceRelationshipUuid(String s);

	void resetSessionQuietly();

	void incrementTransactionCount();

	int getTransactionCount();

	boolean needsDdaTransition();

	void showSecurityLogout();

	boolean isDdaUser();

    /** A token of the user's other than the one enrolled to this device, or null. */
    String getSecondaryToken();

	/**
	 * Boxed, but AppStateImpl returns only true or false, never null.
	 */
	Boolean getDdaEligibility();
}
