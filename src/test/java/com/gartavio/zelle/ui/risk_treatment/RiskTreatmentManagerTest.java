/*
 * Each challenge test signs up a user, then sets the server to answer POST sessions with a named
 * challenge. It relaunches the app and taps continue on the get-started screen, landing on that
 * challenge's screen. signInMeeting keeps the get-started activity in the static field signIn.
 * home() and the bank-cancel test read that field afterwards, so the sign-in must happen first in
 * every test that uses them. enter and type set a field's text and idle, and enter also taps the
 * screen's button. After each test the sessions challenge is cleared, because the server lives for
 * the whole class.
 */
package com.gartavio.zelle.ui.risk_treatment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.GetStartedViewModel;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.gartavio.zelle.ui.risk_treatment.cvv.RiskTreatmentCvvActivity;
import com.gartavio.zelle.ui.risk_treatment.fingerprint.RiskTreatmentFingerprintActivity;
import com.gartavio.zelle.ui.risk_treatment.full_card.RiskTreatmentFullCardActivity;
import com.gartavio.zelle.ui.risk_treatment.oauth.RiskTreatmentOAuthActivity;
import com.gartavio.zelle.ui.risk_treatment.otp.RiskTreatmentOtpSmsActivity;
import com.gartavio.zelle.ui.risk_treatment.password.RiskTreatmentPasswordActivity;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.concurrent.Executor;

import standin.sdk.ShadowEwsCore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A returning user's sign-in (POST sessions) meets the risk challenge the REST stand-in asks for
 * with its 428: the challenge screen opens, a wrong answer fails as the screen shows and the
 * sign-in waits, the right answer lets the sign-in go on to home.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskTreatmentManagerTest {

    /**
     * INCORRECT is the dialog text for a wrong CVV; MISMATCH is the message for a wrong password.
     */
    private static final String INCORRECT = "Incorrect information";
    private static final String MISMATCH = "That password is not correct. Please try again.";

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Before
    public void installed() {
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
    }

    @After
    public void noChallenge() {
        // Runs after every test; left set, a challenge would meet the next test's sign-in on the
        // shared server.
        AppRobot.server().requireChallenge("POST", "sessions", null);
    }

    @Test
    public void oneTimeCodeSentToThePhone() {
        RiskTreatmentOtpSmsActivity otp = signInMeeting("2025550141", "VERIFY_OTP_SMS", RiskTreatmentOtpSmsActivity.class);
        ((ViewGroup) otp.findViewById(R.id.token_items)).getChildAt(0).performClick();
        otp.findViewById(R.id.risk_treatment_select_token_enter_cta).performClick();
        AppRobot.waitUntil("the code entry", () -> otp.findViewById(R.id.risk_code_entry).isShown());
        // Reads from the server the code it sent to that phone.
        String code = AppRobot.server().codeSentTo("2025550141");

        // The wrong code is chosen so it can never equal the real one: 111111 if the sent code is
        // 000000, otherwise 000000.
        enter(otp, R.id.risk_code_entry, code.equals("000000") ? "111111" : "000000", R.id.risk_treatment_code_enter_cta);
        AppRobot.waitUntil("the wrong-code message",
                () -> AppRobot.texts(otp).contains("That code is not correct. Please check it and try again."));
        // A wrong answer leaves the challenge screen open, so the sign-in is still waiting.
        assertFalse(otp.isFinishing());

        enter(otp, R.id.risk_code_entry, code, R.id.risk_treatment_code_enter_cta);
        // home() waits for the sign-in to go on and reaches home past the bank prompt.
        assertTrue(AppRobot.texts(home()).contains("Send"));
    }

    @Test
    public void passwordCheckedByTheDeviceCore() {
        RiskTreatmentPasswordActivity password = signInMeeting("2025550145", "VERIFY_PASSWORD", RiskTreatmentPasswordActivity.class);

        // The wrong password fails with the mismatch message, and the screen stays open.
        enter(password, R.id.risk_password_field, "Wrong#2024x", R.id.risk_treatment_enter_cta);
        AppRobot.waitUntil("the mismatch message", () -> AppRobot.texts(password).contains(MISMATCH));
        assertFalse(password.isFinishing());

        enter(password, R.id.risk_password_field, "Secret#2024x", R.id.risk_treatment_enter_cta);
        assertTrue(AppRobot.texts(home()).contains("Send"));
    }

    @Test
    public void securityCodeOfTheCard() {
        RiskTreatmentCvvActivity cvv = signInMeeting("2025550142", "VERIFY_CVV", RiskTreatmentCvvActivity.class);
        // The prompt names the last four digits 0015, the same ending as the card number enterCard
        // types.
        assertTrue(AppRobot.texts(cvv).contains("Enter the security code of your debit card ending in 0015."));

        // 999 is refused and 123, entered next, is accepted.
        enter(cvv, R.id.risk_cvv_input, "999", R.id.risk_treatment_enter_cta);
        AppRobot.waitUntil("the incorrect-information dialog", () -> AppRobot.texts(cvv).contains(INCORRECT));
        assertFalse(cvv.isFinishing());

        enter(cvv, R.id.risk_cvv_input, "123", R.id.risk_treatment_enter_cta);
        assertTrue(AppRobot.texts(home()).contains("Send"));
    }

    @Test
    public void fullDetailsOfTheCard() {
        RiskTreatmentFullCardActivity card = signInMeeting("2025550143", "VERIFY_CARD", RiskTreatmentFullCardActivity.class);
        // enterCard types the same number and expiry each time; only the CVV differs between the
        // two tries.
        enterCard(card, "999");
        AppRobot.waitUntil("the card-mismatch message",
                () -> AppRobot.texts(card).contains("The card details you entered do not match. Please try again."));
        assertFalse(card.isFinishing());

        enterCard(card, "123");
        assertTrue(AppRobot.texts(home()).contains("Send"));
    }

    @Test
    public void fingerprintOfTheDeviceUser() throws Exception {
        RiskTreatmentFingerprintActivity fingerprint = signInWithFingerprintMeeting("2025550146");

        // Passes the prompt with a CryptoObject holding the SDK's fingerprint signature.
        touchSensor();
        assertTrue(AppRobot.texts(home()).contains("Send"));
        // The fingerprint screen finishes once the sign-in goes on.
        assertTrue(fingerprint.isFinishing());
    }

    @Test
    public void aFingerprintPromptLeftStepsUpToThePassword() {
        RiskTreatmentFingerprintActivity fingerprint = signInWithFingerprintMeeting("2025550147");

        // Cancelling the prompt sends the user to the password challenge and finishes the
        // fingerprint screen.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        RiskTreatmentPasswordActivity password = AppRobot.next(RiskTreatmentPasswordActivity.class);
        assertTrue(fingerprint.isFinishing());
        enter(password, R.id.risk_password_field, "Secret#2024x", R.id.risk_treatment_enter_cta);
        assertTrue(AppRobot.texts(home()).contains("Send"));
    }

    @Test
    public void signInAtTheBank() {
        // A browser is needed for the bank's sign-in page.
        AppRobot.installBrowser();
        AppRobot.signUpWithBank("2025550144");
        // This user already exists from the bank sign-up above, so the two-argument signInMeeting
        // is used.
        RiskTreatmentOAuthActivity oauth = signInMeeting("VERIFY_OAUTH", RiskTreatmentOAuthActivity.class);
        // The OAuth challenge opens the bank-link screen with its expired sign-in message.
        LinkBankActivity link = AppRobot.next(LinkBankActivity.class);
        assertTrue(AppRobot.texts(link).contains("Your bank sign-in has expired. Sign in to your bank again to keep using your account."));

        link.findViewById(R.id.link_bank_positive_cta).performClick();
        // Completes the bank's authorization in the browser and returns that activity, whose
        // result is read next.
        Activity browser = AppRobot.authorizeInBrowser();
        // Delivers the browser's result to the link screen, as if it came from AppAuth's
        // AuthorizationManagementActivity.
        shadowOf(link).receiveResult(new Intent(AppRobot.app(), AuthorizationManagementActivity.class),
                shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        // The link screen's result then goes back to the challenge screen.
        AppRobot.returnResult(oauth, link);
        // The sign-in going on shows as a newly started activity.
        AppRobot.waitUntil("the sign-in to go on", () -> shadowOf(AppRobot.app()).peekNextStartedActivity() != null);
        assertTrue(oauth.isFinishing());
        // A completed bank sign-in leaves the app holding a non-empty token.
        assertFalse(((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent().getToken().isEmpty());
    }

    @Test
    public void aBankSignInLeftCancelsTheSignIn() {
        AppRobot.installBrowser();
        AppRobot.signUpWithBank("2025550148");
        RiskTreatmentOAuthActivity oauth = signInMeeting("VERIFY_OAUTH", RiskTreatmentOAuthActivity.class);
        LinkBankActivity link = AppRobot.next(LinkBankActivity.class);
        link.findViewById(R.id.link_bank_positive_cta).performClick();
        AuthorizationManagementActivity browser = AppRobot.next(AuthorizationManagementActivity.class);
        shadowOf(AppRobot.app()).getNextStartedActivity();

        // back from the bank's page without signing in
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(browser);
        shadowOf(link).receiveResult(new Intent(AppRobot.app(), AuthorizationManagementActivity.class),
                shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        AppRobot.returnResult(oauth, link);
        assertTrue(oauth.isFinishing());
        // signIn was set by signInMeeting, so the test reads that same screen's view model.
        LiveData<GetStartedViewModel.LoginState> login = ViewModelProviders.of(signIn).get(GetStartedViewModel.class).getState();
        // After the cancel, the login state goes back to waiting for the user.
        AppRobot.waitUntil("the sign-in to wait for the user again",
                () -> login.getValue() == GetStartedViewModel.LoginState.WAITING_FOR_USER_TOKEN_LOGIN);
        // No token is stored after a cancelled bank sign-in.
        assertNull(((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent().getToken());
    }

    @Test
    public void aBankSignInScreenDestroyedWhileItLooksUpTheBankOpensNoLinkScreen() {
        AppRobot.installBrowser();
        AppRobot.signUpWithBank("2025550149");
        // The sign-in is done inline rather than through signInMeeting, so the OAuth screen's
        // intent can be taken without creating it.
        AppRobot.server().requireChallenge("POST", "sessions", "VERIFY_OAUTH");
        AppRobot.launch();
        signIn = AppRobot.next(GetStartedActivity.class);
        signIn.findViewById(R.id.getstarted_continue).performClick();
        // Waits only for the intent; peeking leaves it queued for the line below.
        AppRobot.waitUntil("the bank sign-in screen", () -> shadowOf(AppRobot.app()).peekNextStartedActivity() != null);

        // the user leaves the app and the system destroys the screen before the bank lookup answers
        Robolectric.buildActivity(RiskTreatmentOAuthActivity.class, shadowOf(AppRobot.app()).getNextStartedActivity())
                .create().start().pause().stop().destroy();
        // Nothing is started within the 1000 wait, so no link screen opens for the destroyed
        // screen.
        assertNull(AppRobot.next(1000));
    }

    /**
     * On a device with an enrolled fingerprint, a debit-card user signs up accepting fingerprint
     * sign-in, then signs in and meets the fingerprint challenge's prompt.
     */
    private static RiskTreatmentFingerprintActivity signInWithFingerprintMeeting(String phone) {
        // The permissions and an enrolled biometric are set before the sign-up, which accepts
        // fingerprint sign-in.
        shadowOf(AppRobot.app()).grantPermissions(Manifest.permission.USE_BIOMETRIC, Manifest.permission.USE_FINGERPRINT);
        ((ShadowBiometricManager) Shadow.extract(AppRobot.app().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        RiskTreatmentFingerprintActivity fingerprint = signInMeeting(phone, "VERIFY_FINGER_PRINT", RiskTreatmentFingerprintActivity.class);
        // Returns only once Robolectric holds a current prompt, so touchSensor and the error call
        // have a session to act on.
        AppRobot.waitUntil("the fingerprint prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        return fingerprint;
    }

    /**
     * The user's finger on the sensor: the prompt passes and unlocks the SDK's fingerprint key for
     * its signature, as the device does (Robolectric's own success carries no CryptoObject).
     */
    private static void touchSensor() throws Exception {
        // Loads the Android keystore and signs with the key the SDK created for fingerprint
        // sign-in.
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign((PrivateKey) keys.getKey("AUTHENTIFY_EWS_FINGERPRINT_KEY", null));
        // AuthenticationResult has no public constructor, so it is built by reflection with the
        // CryptoObject and the biometric result type.
        BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                ClassParameter.from(BiometricPrompt.CryptoObject.class, new BiometricPrompt.CryptoObject(signature)),
                ClassParameter.from(int.class, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        // Reads the current session's callback and executor from ShadowBiometricPrompt's fields.
        // Success is then delivered on the prompt's own executor.
        Object session = ReflectionHelpers.getStaticField(ShadowBiometricPrompt.class, "currentAuthenticateSession");
        BiometricPrompt.AuthenticationCallback callback = ReflectionHelpers.getField(session, "callback");
        ((Executor) ReflectionHelpers.getField(session, "executor")).execute(() -> callback.onAuthenticationSucceeded(result));
    }

    /** A debit-card user signs up, then signs in again from the start and meets the challenge's screen. */
    private static <T extends Activity> T signInMeeting(String phone, String challenge, Class<T> screen) {
        // Signs up a debit-card user first; the two-argument form is for a user who already
        // exists.
        AppRobot.signUpWithDebitCard(phone);
        return signInMeeting(challenge, screen);
    }

    private static <T extends Activity> T signInMeeting(String challenge, Class<T> screen) {
        // Only the next sign-in's POST sessions is affected; noChallenge clears it after the test.
        AppRobot.server().requireChallenge("POST", "sessions", challenge);
        AppRobot.launch();
        // Stored for home() and the bank-cancel test, which read the sign-in screen afterwards.
        signIn = AppRobot.next(GetStartedActivity.class);
        signIn.findViewById(R.id.getstarted_continue).performClick();
        return AppRobot.next(screen);
    }

    /**
     * Shared by all tests and overwritten by each sign-in, so it holds only the current test's
     * screen.
     */
    private static GetStartedActivity signIn;

    /** The sign-in goes on to home; the prompt to use the service with the bank is answered "not now". */
    private static HomeScreenActivity home() {
        FragmentManager fragments = signIn.getSupportFragmentManager();
        // The sign-in either shows the bank prompt on the get-started screen or starts the next
        // activity, so the test waits for whichever comes first.
        AppRobot.waitUntil("home or the bank prompt", () -> fragments.findFragmentByTag("DIALOG_USE_BANK") != null
                || shadowOf(AppRobot.app()).peekNextStartedActivity() != null);
        Fragment prompt = fragments.findFragmentByTag("DIALOG_USE_BANK");
        if (prompt != null) {
            // The prompt's secondary button is "not now", and the sign-in goes on to home.
            prompt.requireView().findViewById(R.id.zelle_dialog_secondary_cta).performClick();
        }
        return AppRobot.next(HomeScreenActivity.class);
    }

    private static void enterCard(RiskTreatmentFullCardActivity card, String cvv) {
        type(card, R.id.verify_full_debit_card_switch_debit_card_number, "5100010000000015");
        type(card, R.id.verify_full_debit_card_switch_debit_card_exp_date, "1230");
        // Only the CVV changes between tries, so a mismatch comes from that field alone.
        enter(card, R.id.verify_full_debit_card_switch_debit_card_cvv, cvv, R.id.risk_treatment_enter_cta);
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
        // Idles after setting the text, before the caller reads the screen or taps.
        AppRobot.idle();
    }

    private static void enter(Activity screen, int field, String text, int button) {
        type(screen, field, text);
        screen.findViewById(button).performClick();
        // Idles again after the tap, so the answer's handling has run before the caller checks the
        // screen.
        AppRobot.idle();
    }
}
