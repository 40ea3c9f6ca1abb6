/*
 * Callback contract through which results of SDK requests are reported back. Each request method
 * of EwsMobileSdkInterface takes an instance of this interface, and most callbacks here are named
 * after a request with Rsp appended, such as verifyCloudPassword and verifyCloudPasswordRsp. Every
 * callback carries an int statusCode first, followed by any result data.
 */
package com.gartavio.sdk;

public interface EwsMobileSdkEventInterface {
    /**
     * The verify callbacks, local and cloud, return credTriesLeft beside the status. The enroll
     * callbacks return the status only, apart from enrollCloudPasswordRsp.
     */
    public void verifyLocalBioAuthentifierRsp(int statusCode, int credTriesLeft);
    public void enrollLocalBioAuthentifierRsp(int statusCode);

    public void unenrollLocalBioAuthentifierRsp(int statusCode);

    public void initSdkRsp(int statusCode);
    public void enrollCloudPasswordRsp(int statusCode, String tokenStatusData);
    public void verifyCloudPasswordRsp(int statusCode, int credTriesLeft);
    public void enrollCloudPatternRsp(int statusCode);
    public void verifyCloudPatternRsp(int statusCode, int credTriesLeft);
    public void getMobileNumberRsp(int statusCode, String mobileNumber);
    public void enrollCloudVoiceSignatureRsp(int statusCode);
    public void verifyCloudVoiceSignatureRsp(int statusCode, int credTriesLeft);
    public void enrollCloudStaticNfcRsp(int statusCode);
    public void verifyCloudStaticNfcRsp(int statusCode, int credTriesLeft);
    public void deleteUserRsp(int statusCode);
    public void assignBiometricLanguageRsp(int statusCode);
    public void getAvailableBiometricLanguagesRsp(int statusCode, String []languages);
    public void appInitRsp(int statusCode, String uiTheme);
    public void appResumedRsp(int statusCode);

    public void startDeviceProfilingRsp(int statusCode, String flashPresignServerBaseUrl);
    public void queryOtcRsp(int statusCode, int accountID, EwsRelationship ewsRelationship, String preferredVoiceNotificationLocale);
    public void sendSecureMessageResultRsp(int statusCode);
    public void retrieveSecureMessageRsp(int statusCode, int accountID, EwsSecureMessage secureMessage);
    public void sendOtcResultRsp(int statusCode, EwsRelationship ewsRelationship);
    public void sendOidcTokenRsp(int statusCode);
    /**
     * Answers the request named deleteRelationship in EwsMobileSdkInterface, whose name is not
     * shortened.
     */
    public void delRelationshipRsp(int statusCode);
    public void addRelationshipRsp(int statusCode, int deliveryStatus, EwsRelationship ewsRelationship);
    public void confirmLoginRsp(int statusCode, int loginStatus, EwsRelationship ewsRelationship);
    public void assignAuthentifierCacheExpirationRsp(int statusCode);
    /**
     * Reports the cache check as a boolean in addition to statusCode.
     */
    public void isAuthentifierCachedRsp(int statusCode, boolean assnCacheValid);
    public void startAddDeviceRsp(int statusCode, EwsRelationship ewsRelationship, String deviceID);
    public void deleteDeviceRsp(int statusCode);
}
