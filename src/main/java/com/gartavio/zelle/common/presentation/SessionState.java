/*
 * Plain holder for values of one signed-in session; AppStateImpl drops it by creating a new
 * instance, so the field initializers below are the post-reset values. After a reset, transaction
 * is an empty UserProfile rather than null and accounts is an empty list. Token, deviceBound,
 * enrollment, bankInfo and deviceRelationship are null.
 */
package com.gartavio.zelle.common.presentation;

import com.gartavio.zelle.model.Payment;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.model.profile.SecondaryPaymentProfile;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;

import java.util.ArrayList;
import java.util.List;

public class SessionState {
	/**
	 * Empty or null makes SessionGuardCallbacks redirect home-button screens to the splash.
	 */
	private String token;
	/**
	 * Boxed so it can be unset; AppStateImpl.isDeviceBound treats null as false.
	 */
	private Boolean deviceBound;
	private DdaPaymentProfile enrollment;

	private UserProfile transaction = new UserProfile();
	private boolean emailVerified = false;
	private List<TokenInfoItem> accounts = new ArrayList<>();
	private Payment bankInfo;
	private boolean optedIn = false;
	private SecondaryPaymentProfile deviceRelationship;

	public DdaPaymentProfile getEnrollment() {
		return enrollment;
	}

	public Boolean getDeviceBound() {
		return deviceBound;
	}

	public SecondaryPaymentProfile getDeviceRelationship() {
		return deviceRelationship;
	}

	public String getToken() {
		return token;
	}

	public List<TokenInfoItem> getAccounts() {
		return accounts;
	}

	public UserProfile getTransaction() {
		return transaction;
	}

	public Payment getBankInfo() {
		return bankInfo;
	}

	public boolean isOptedIn() {
		return optedIn;
	}

	public boolean isEmailVerified() {
		return emailVerified;
	}

	public void setOptedIn(boolean optedIn) {
		this.optedIn = optedIn;
	}

	public void setEmailVerified(boolean emailVerified) {
		this.emailVerified = emailVerified;
	}

	public void setEnrollment(DdaPaymentProfile enrollment) {
		this.enrollment = enrollment;
	}

	public void resetFlags(boolean value) {
	}

	public void setDeviceBound(Boolean deviceBound) {
		this.deviceBound = deviceBound;
	}

	public void setDeviceRelationship(SecondaryPaymentProfile deviceRelationship) {
		this.deviceRelationship = deviceRelationship;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAccounts(List<TokenInfoItem> accounts) {
		// Stores the given list itself, so later changes to it by the caller show through
		// getAccounts, and a null stays null.
		this.accounts = accounts;
	}

	public void setTransaction(UserProfile transaction) {
		this.transaction = transaction;
	}

	public void setBankInfo(Payment bankInfo) {
		this.bankInfo = bankInfo;
	}
}
