/*
 * Implements AppState over two stores. A SharedPreferences file named by a string resource holds
 * values that must outlive the process. A SessionState object plus the sessionExpiry field hold
 * values of the current session only. Resetting the session swaps in a fresh SessionState and
 * drops the expiry but leaves preferences intact; clearAll is what erases most stored keys.
 * applySession and applyEnrollment fill the session from server responses through UserMapper and
 * copy the user's token into the stored bank org id. The show methods reset the session and then
 * start GetStartedActivity with an extra naming the reason.
 */
package com.gartavio.zelle.common.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import app.analytics.mixpanel.MixPanelHelper;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.client.model.EnrollDeviceResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.RecipientIdentifier;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.model.mapper.UserMapper;
import com.gartavio.zelle.model.profile.SecondaryPaymentProfile;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.GetStartedDialogs;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;
import com.gartavio.zelle.util.StringUtil;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class AppStateImpl implements AppState {
	private final Context context;
	private SharedPreferences prefs;
	private static final String TRANSACTION_COUNT_KEY = "TRANSACTION_COUNT";
	private static final String DEVICE_RELATIONSHIP_UUID_KEY = "DEVICE_RELATIONSHIP_UUID";
	private static final String DEBIT_TO_DDA_SKIP_TIME_KEY = "DEBIT_TO_DDA_SKIP_TIME";
	private static final String TOKEN_ENROLLED_TO_DEVICE_KEY = "TOKEN_ENROLLED_TO_DEVICE";
	private static final String RATE_APP_PROMPT_NEXT_AVAILABLE_TIME_KEY = "RATE_APP_PROMPT_NEXT_AVAILABLE_TIME";
	private static final String USER_PROFILE_PICTURE_KEY = "USER_PROFILE_PICTURE";
	private static final String RETURNING_USER_NEXT_LOGIN_USE_BANK_PROMPT_TIME_KEY = "RETURNING_USER_NEXT_LOGIN_USE_BANK_PROMPT_TIME";
	private static final String DEADLINE_PROMPT_LAST_SHOWN_TIME_KEY = "DEADLINE_PROMPT_LAST_SHOWN_TIME";
	private static final String TOKEN_KEY = "TOKEN_KEY";
	private static final String IS_CONTACT_PERMISSION_REQUESTED_KEY = "IS_CONTACT_PERMISSION_REQUESTED";
	private static final String BANK_ORG_ID = "BANK_ORG_ID";
	/**
	 * Absolute wall-clock time in milliseconds after which the session counts as expired. Null
	 * means no timer, and it lives only in memory, so a new process starts without one.
	 */
	private Long sessionExpiry = null;

	SchedulerProvider schedulerProvider;

	Executor executor;

	/**
	 * Holds every session-scoped value; replacing the whole object is how the session is reset.
	 */
	private SessionState state = new SessionState();

	public AppStateImpl(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
	}

	@Override
	public int getTransactionCount() {
		return prefs.getInt(TRANSACTION_COUNT_KEY, 0);
	}

	@Override
	public boolean canEnrollWith(String nickname) {
		// True only for a non-empty contact that is an email address, while the current user is in
		// one of the transition onboarding states checked by needsDdaTransition.
		return !TextUtils.isEmpty(nickname) && needsDdaTransition() && ZelleTextUtils.isEmail(nickname);
	}

	@Override
	public void setDeviceRelationship(SecondaryPaymentProfile r) {
		this.state.setDeviceRelationship(r);
	}

	@Override
	public void applySession(SessionResponse response) {
        // The mapped profile must be stored first, since the next line reads its token back
        // through getTransaction.
        setTransaction(UserMapper.getInstance().sessionToUser(response));

		// Written to preferences, so the org id survives a session reset while the profile does
		// not.
		setBankOrgId(getTransaction().getToken());

		// A null duration leaves any earlier expiry in place, because startSessionTimer returns
		// without changing it.
		startSessionTimer(response.getSessionDuration());
	}

	@Override
	public RecipientIdentifier getAuthToken() {
		String accessToken = getTokenKey();
		// getTokenKey returns an empty string rather than null when nothing is stored, so this
		// blank check is what turns an absent key into a null identifier.
		if (StringUtil.isBlank(accessToken)) {
			return null;
		} else {
			return new RecipientIdentifier(accessToken);
		}
	}

	@Override
	public void setToken(String userId) {
		this.state.setToken(userId);
	}

	@Override
	public SecondaryPaymentProfile getDeviceRelationship() {
		return this.state.getDeviceRelationship();
	}

	@Override
	public boolean isSessionExpired() {
		if (sessionExpiry == null) {
			return false;
		}

		// Compared strictly, so at the exact expiry millisecond the session still counts as valid.
		return System.currentTimeMillis() > sessionExpiry;
	}

	@Override
	public String getDeviceRelationshipUuid() {
		return prefs.getString(DEVICE_RELATIONSHIP_UUID_KEY, "");
	}

	@Override
	public void applyEnrollment(EnrollDeviceResponse response) {
		setTransaction(UserMapper.getInstance().enrollDeviceToUser(response));
		// Unlike applySession, enrollment starts no session timer, so any expiry set earlier stays
		// as it was.
		setBankOrgId(getTransaction().getToken());
	}

	@Override
	public boolean isOptedIn() {
		return this.state.isOptedIn();
	}

	@Override
	public void setDebitToDdaSkipTime(Long millisValue) {
		// Null removes the key so getDebitToDdaSkipTime can report absence as null instead of a
		// zero time.
		if (millisValue == null) {
			prefs.edit().remove(DEBIT_TO_DDA_SKIP_TIME_KEY).apply();

		} else {
			prefs.edit().putLong(DEBIT_TO_DDA_SKIP_TIME_KEY, millisValue.longValue()).apply();
		}
	}

	@Override
	public void setTokenEnrolledToDevice(String tokenEnrolledToDevice) {
		prefs.edit().putString(TOKEN_ENROLLED_TO_DEVICE_KEY, tokenEnrolledToDevice).apply();
	}

	@Override
	public void setEmailVerified(boolean value) {
		this.state.setEmailVerified(value);
	}

	@Override
	public void setTransaction(UserProfile value) {
		this.state.setTransaction(value);
	}

	@Override
	public void resetSession() {
		// resetSession and clearSession behave the same; the session timer in sessionExpiry is also
		// cleared.
		this.state = new SessionState();
		sessionExpiry = null;
	}

	@Override
	public void clearSession() {
		this.state = new SessionState();
		sessionExpiry = null;
	}

	@Override
	public Payment getBankInfo() {
		return this.state.getBankInfo();
	}

	@Override
	public long getRateAppPromptTime() {
		return prefs.getLong(RATE_APP_PROMPT_NEXT_AVAILABLE_TIME_KEY, 0L);
	}

	@Override
	public void setOptedIn(boolean value) {
		this.state.setOptedIn(value);
	}

	@Override
	public void deferRateAppPrompt(int days) {
		final long ONE_DAY_IN_MILLISECONDS = 86400000L;
		// days is widened to long by the multiplication with a long constant, so it does not
		// overflow int. For example, 3 days from a current time t gives t + 259200000.
		long releaseTime = System.currentTimeMillis() + (days * ONE_DAY_IN_MILLISECONDS);
		prefs.edit().putLong(RATE_APP_PROMPT_NEXT_AVAILABLE_TIME_KEY, releaseTime).apply();
	}

	@Override
	public String getTokenEnrolledToDevice() {
		return prefs.getString(TOKEN_ENROLLED_TO_DEVICE_KEY, "");

	}

	@Override
	public void setAccounts(List<TokenInfoItem> accounts) {
		this.state.setAccounts(accounts);
	}

	@Override
	public String getUserProfilePicture() {
		return prefs.getString(USER_PROFILE_PICTURE_KEY, null);
	}

	@Override
	public Long getReturningUserPromptTime() {
		// contains is checked first because getLong alone cannot tell a stored 0 from a missing
		// key.
		if (!prefs.contains(RETURNING_USER_NEXT_LOGIN_USE_BANK_PROMPT_TIME_KEY)) {
			return null;
		}

		return prefs.getLong(RETURNING_USER_NEXT_LOGIN_USE_BANK_PROMPT_TIME_KEY, 0);
	}

	@Override
	public boolean hasVerifiedAccount() {
		// True as soon as any non-null account has getDualToken set; a null list or a list of only
		// nulls gives false.
		List<TokenInfoItem> accounts = this.getAccounts();

		if (accounts == null) {
			return false;
		}

		for (int i = 0; i < accounts.size(); i++) {
			TokenInfoItem item = accounts.get(i);

			if (item != null && item.getDualToken()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public DdaPaymentProfile getEnrollment() {
		return this.state.getEnrollment();
	}

	@Override
	public Long getDebitToDdaSkipTime() {
		if (!prefs.contains(DEBIT_TO_DDA_SKIP_TIME_KEY)) {
			return null;
		}

		return prefs.getLong(DEBIT_TO_DDA_SKIP_TIME_KEY, 0);
	}

	@Override
	public void showTimedLockout() {
		// The session is reset before the activity starts so the new screen reads no values of the
		// ended session.
		resetSession();
		applyResetFlags(false);
		Intent intent = GetStartedActivity.createIntentWithResetAction(context, GetStartedDialogs.GetStartedExtra.TIMED_LOCKOUT);
		context.startActivity(intent);
	}

	/**
	 * Passes through to SessionState.resetFlags; every show method, unenroll and clearAll call it
	 * with false.
	 */
	public void applyResetFlags(boolean value) {
		this.state.resetFlags(value);
	}

	@Override
	public UserProfile getTransaction() {
		return this.state.getTransaction();
	}

	@Override
	public void showGetStarted() {
		MixPanelHelper.trackFlush();
		resetSession();
		// Unlike the other show methods, this starts the enrollment intent and applies the reset
		// flags after starting the activity rather than before.
		context.startActivity(GetStartedActivity.createEnrollmentIntent(context, false));
        applyResetFlags(false);
	}

	@Override
	public void clearDeviceBound() {
		setDeviceBound(false);
	}

	@Override
	public boolean isDeviceBound() {
		// Compares against Boolean.TRUE so that a never-set null counts as unbound. The reference
		// comparison works because setDeviceBound autoboxes through Boolean.valueOf, which returns
		// the shared TRUE instance.
		return this.state.getDeviceBound() == Boolean.TRUE;
	}

	@Override
	public void showSessionTimedOut() {
		resetSession();
		applyResetFlags(false);
		Context context = this.context;
		context.startActivity(GetStartedActivity.createIntentWithResetAction(context, GetStartedDialogs.GetStartedExtra.SESSION_TIMED_OUT));
	}

	@Override
	public boolean isEmailVerified() {
		return this.state.isEmailVerified();
	}

	@Override
	public void setDeadlinePromptLastShown(Long millisValue) {
		if (millisValue == null) {
			prefs.edit().remove(DEADLINE_PROMPT_LAST_SHOWN_TIME_KEY).apply();

		} else {
			prefs.edit().putLong(DEADLINE_PROMPT_LAST_SHOWN_TIME_KEY, millisValue.longValue()).apply();
		}
	}

	@Override
	public void unenroll() {
		resetSession();
		// The token key is copied before setTokenKey(null) clears it; swapping these lines would
		// record an empty token instead.
		setTokenEnrolledToDevice(getTokenKey());
		setTokenKey(null);
		applyResetFlags(false);
		context.startActivity(GetStartedActivity.createEnrollmentIntent(context, false));
	}

	@Override
	public void setUserProfilePicture(Uri uri) {
		if (uri != null) {
			prefs.edit().putString(USER_PROFILE_PICTURE_KEY, uri.toString()).apply();
		} else {
			// Storing null under a key removes it in SharedPreferences, so getUserProfilePicture
			// then returns its null default.
			prefs.edit().putString(USER_PROFILE_PICTURE_KEY, null).apply();
		}
	}

	@Override
	public void showEnrollmentPending() {
		resetSession();
		applyResetFlags(false);
		Context context = this.context;
		context.startActivity(GetStartedActivity.createIntentWithResetAction(context, GetStartedDialogs.GetStartedExtra.ENROLLMENT_PENDING));
	}

	@Override
	public void setDeviceBound(boolean value) {
		this.state.setDeviceBound(value);
	}

	@Override
	public String getTokenKey() {
		return prefs.getString(TOKEN_KEY, "");
	}

	@Override
	public void clearAll() {
		setTokenKey(null);
		setUserProfilePicture(null);
		setDeviceRelationshipUuid(null);
		setContactPermissionRequested(false);
		setDebitToDdaSkipTime(null);
		applyResetFlags(false);
		// Leaves the session object, sessionExpiry, the bank org id and the returning-user and
		// deadline prompt times as they are.
		prefs.edit().remove(TRANSACTION_COUNT_KEY).apply();
		prefs.edit().remove(RATE_APP_PROMPT_NEXT_AVAILABLE_TIME_KEY).apply();
		// TOKEN_ENROLLED_TO_DEVICE_KEY is kept.
	}

	@Override
	public String getToken() {
		return this.state.getToken();
	}

	@Override
	public void setBankInfo(Payment info) {
		this.state.setBankInfo(info);
	}

	@Override
	public void showFullLockout() {
		resetSession();
		applyResetFlags(false);
		Intent intent = GetStartedActivity.createIntentWithResetAction(context, GetStartedDialogs.GetStartedExtra.FULL_LOCKOUT);
		context.startActivity(intent);
	}

	@Override
	public void setContactPermissionRequested(boolean requested) {
		prefs.edit().putBoolean(IS_CONTACT_PERMISSION_REQUESTED_KEY, requested).apply();
	}

	@Override
	public void setEnrollment(DdaPaymentProfile dde) {
		this.state.setEnrollment(dde);
	}

	@Override
	public List<TokenInfoItem> getAccounts() {
		return this.state.getAccounts();
	}

	public void startSessionTimer(Integer minutes) {
		if (minutes == null) {
			return;
		}

		// Expiry is counted from the moment of the call, e.g. 15 minutes gives now + 900000 ms; a
		// later call replaces the earlier expiry.
		sessionExpiry = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes);
	}

	@Override
	public void setBankOrgId(String value) {
		prefs.edit().putString(BANK_ORG_ID, value).apply();
	}

	@Override
	public void setReturningUserPromptTime(Long millisValue) {
		if (millisValue == null) {
			prefs.edit().remove(RETURNING_USER_NEXT_LOGIN_USE_BANK_PROMPT_TIME_KEY).apply();
		} else {
			prefs.edit().putLong(RETURNING_USER_NEXT_LOGIN_USE_BANK_PROMPT_TIME_KEY, millisValue.longValue()).apply();
		}
	}

	@Override
	public void showResetPrompt() {
		resetSession();
		applyResetFlags(false);
		Context context = this.context;
		// Passes the stored token key along with the reset extra; it is still present here because
		// resetSession leaves preferences untouched.
		Intent intent = GetStartedActivity.createIntentWithPhoneToken(context, GetStartedDialogs.GetStartedExtra.PROMPT_RESET_USER, getTokenKey());
		context.startActivity(intent);
	}

	@Override
	public void setTokenKey(String value) {
		prefs.edit().putString(TOKEN_KEY, value).apply();
	}

	@Override
	public boolean isContactPermissionRequested() {
		return prefs.getBoolean(IS_CONTACT_PERMISSION_REQUESTED_KEY, false);
	}

	@Override
	public String getBankOrgId() {
		return prefs.getString(BANK_ORG_ID, "");
	}

	@Override
	public Long getDeadlinePromptLastShown() {
		if (!prefs.contains(DEADLINE_PROMPT_LAST_SHOWN_TIME_KEY)) {
			return null;
		}

		return prefs.getLong(DEADLINE_PROMPT_LAST_SHOWN_TIME_KEY, 0);
	}

	@Override
	public void setDeviceRelationshipUuid(String uuid) {
		prefs.edit().putString(DEVICE_RELATIONSHIP_UUID_KEY, uuid).apply();
	}

	@Override
	public void resetSessionQuietly() {
		MixPanelHelper.trackFlush();
		// Same as the reset step of showGetStarted but starts no activity, so the current screen
		// stays up.
		resetSession();
	}

	@Override
	public void incrementTransactionCount() {
		// A missing key reads as 0, so the first call stores 1.
		int updatedValue = getTransactionCount() + 1;
		prefs.edit().putInt(TRANSACTION_COUNT_KEY, updatedValue).apply();
	}

	@Override
	public boolean needsDdaTransition() {
        UserProfile user = getTransaction();

		if (user == null || getTransaction().getOnboardingState() == null) {
			return false;
		} else {
            UserProfile.OnboardingState state = getTransaction().getOnboardingState();

			// Only these four onboarding states count as needing the transition; any other state
			// gives false.
			return state == UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_PROFILE
				|| state == UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA
				|| state == UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH
				|| state == UserProfile.OnboardingState.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH;
		}
	}

	@Override
	public void showSecurityLogout() {
		resetSession();
		applyResetFlags(false);
		Context context = this.context;
		context.startActivity(GetStartedActivity.createIntentWithResetAction(context, GetStartedDialogs.GetStartedExtra.LOGGED_OUT_FOR_SECURITY_REASONS));
	}

	@Override
	public String getSecondaryToken() {
		List<TokenInfoItem> accounts = getAccounts();
		if (accounts != null) {
			for (TokenInfoItem item : accounts) {
				// Accounts with a null token are skipped. Both tokens pass through
				// ZelleTextUtils.normalizeContact before comparing, and the first differing
				// account's token is returned as stored, not normalized.
				if (item.getToken() != null && !ZelleTextUtils.normalizeContact(item.getToken()).equals(ZelleTextUtils.normalizeContact(getTokenEnrolledToDevice()))) {
					return item.getToken();
				}
			}
		}
		return null;
	}

	@Override
	public boolean isDdaUser() {
        UserProfile profile = getTransaction();
		return profile != null && profile.getUserType() == SessionResponse.UserTypeEnum.DDA;
	}

	@Override
	public Boolean getDdaEligibility() {
		// DDA users are eligible outright; others are eligible only when their profile has an
		// account and that account reports active.
		if (isDdaUser()) {
			return true;
		} else {
			if (this.state.getTransaction() == null || this.state.getTransaction().getAccount() == null) {
				return false;
			} else {
				return this.state.getTransaction().getAccount().isActive();
			}
		}
	}

}
