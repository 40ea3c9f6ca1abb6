/*
 * Enumerates the mobile operations. Each constant is bound at construction to a fixed endpoint
 * name string, which callers read back through getEndpointName; the constants carry no other
 * state.
 */
package com.gartavio.zelle.model;

public enum MobileOperation {
    CREATE_ACCOUNT("createAccountMobile"),
    ADD_PAYMENT_INSTRUMENT("addPaymentInstrumentMobile"),
    LOGIN("loginMobile"),
    SEND_FUNDS("sendFundsMobile"),
    REQUEST_FUNDS("requestFundsMobile"),
    RECEIVE_FUNDS("receiveFundsMobile"),
    EDIT_ACCOUNT_PASSWORD("editAccountPasswordMobile"),
    EDIT_ACCOUNT_PHONE("editAccountPhoneMobile"),
    FORGOT_PASSWORD("forgotPasswordMobile"),
    UPDATE_PROFILE_DATA("updateProfileDataMobile"),
    CREATE_ACCOUNT_DDA("createAccountMobileDDA"),
    EDIT_PAYMENT_INSTRUMENT_MOBILE_DDA("editPaymentInstrumentMobileDDA");



    /**
     * Set once by the private constructor and never reassigned here.
     */
    private String endpointName;

    private MobileOperation(String endpointName) {
        this.endpointName = endpointName;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
