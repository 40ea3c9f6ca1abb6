/*
 * Turns app events into calls on the MixpanelTracker singleton. These cover onboarding, card and
 * bank setup, verifications, transfers, requests, permissions, screen size and web-request
 * outcomes, and become named events with property objects, super properties, and people-profile
 * set, setOnce, increment and append calls. Every method is static. Most build a fresh JSONObject
 * through the put helpers at the bottom, which skip null or empty values and log instead of
 * throwing, then wrap their tracker calls in a try/catch that reports through AppLogger.
 * Permission state is shared through static flags that readPermissionFlags refreshes and that
 * trackPermissions, trackPermissionsUpdate and trackContactsAdded read. trackGetStarted and
 * trackTransferStart pass their flow's step names to timeEvent, so they are called ahead of those
 * step events.
 */
package app.analytics.mixpanel;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;

import com.gartavio.zelle.client.model.Address;
import com.gartavio.zelle.client.model.GetUserTokenListResponse;
import com.gartavio.zelle.client.model.GetUserTokensResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.model.PaymentDetails;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.split.SplitContact;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.mixpanel.android.mpmetrics.Tweak;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class MixPanelHelper {

    /**
     * Tag passed with every AppLogger report from this class, so all analytics errors and the
     * identity debug line share one filter.
     */
    private static final String TAG = "MixPanel";

    /**
     * Permission flags shared between calls. Only readPermissionFlags writes them, and it
     * overwrites push, contacts, storage, phone-state and location together on each run. Between
     * runs they keep their last values, and before the first run they hold Java's default false.
     */
    private static boolean pushEnabled;
    private static boolean locationEnabled;
    private static boolean storageEnabled;
    private static boolean manageCalls;
    /**
     * Also read by trackContactsAdded, so its Contact Book Access? value reflects the most recent
     * trackPermissions, trackPermissionsUpdate or trackDeviceState call rather than the state at
     * the moment contacts are added.
     */
    private static boolean hasContactsPermission;
    /**
     * Sent unchanged as the MSDK Correlation UUID property on every MSDK Request event built by
     * trackMsdkRequest.
     */
    private static String correlationUuid;

    /**
     * Boolean tweak labelled Enable Card OCR, created once when the class loads with a default of
     * true. Being public and static, every caller shares this one instance.
     */
    public static Tweak<Boolean> enableCardOcr = MixpanelAPI.booleanTweak("Enable Card OCR", true);

    public static void setUserIdentity(String phoneNumber) {
        try {
            // Only the output of ZelleTextUtils.hashPhone becomes the tracker user id and appears
            // in the debug log; the phone number itself is not passed to either.
            String hashedNumber = ZelleTextUtils.hashPhone(phoneNumber);
            MixpanelTracker.getInstance().setUserId(hashedNumber);
            AppLogger.debugTag(TAG, "Identity set: " + hashedNumber);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackRegistrationStart() {
        try {
            // This event name is also among those passed to timeEvent by trackOnboardingSteps,
            // which trackGetStarted runs.
            MixpanelTracker.getInstance().track("Start Registration");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void trackOnboardingSteps() {
        // Passes every onboarding, login and verification event name to timeEvent in one batch. A
        // single try wraps the whole list, so if one call throws, the names after it are not timed
        // and the failure is logged once.
        try {
            MixpanelTracker.getInstance().timeEvent("Start Registration");
            MixpanelTracker.getInstance().timeEvent("Login");
            MixpanelTracker.getInstance().timeEvent("Choose Bank");
            MixpanelTracker.getInstance().timeEvent("Initiate Add Card");
            MixpanelTracker.getInstance().timeEvent("Add Debit Card");
            MixpanelTracker.getInstance().timeEvent("Complete Account");
            MixpanelTracker.getInstance().timeEvent("Enable Touch ID");
            MixpanelTracker.getInstance().timeEvent("Add Profile Photo");
            MixpanelTracker.getInstance().timeEvent("Complete Registration");
            MixpanelTracker.getInstance().timeEvent("Click Forgot Password");
            MixpanelTracker.getInstance().timeEvent("Complete Phone Number 2-Step Verification");
            MixpanelTracker.getInstance().timeEvent("Complete Email 2-Step Verification");
            MixpanelTracker.getInstance().timeEvent("Complete Password Verification");
            MixpanelTracker.getInstance().timeEvent("Complete Fingerprint Verification");
            MixpanelTracker.getInstance().timeEvent("Complete CVV Verification");
            MixpanelTracker.getInstance().timeEvent("Complete Full Card Verification");
            MixpanelTracker.getInstance().timeEvent("Link Bank");
            MixpanelTracker.getInstance().timeEvent("Verify OAuth");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void trackTransferSteps() {
        // Same batching as trackOnboardingSteps, for the transfer flow. The six verification names
        // here also appear in the onboarding list, so whichever of trackGetStarted or
        // trackTransferStart ran last passed them to timeEvent most recently.
        try {
            MixpanelTracker.getInstance().timeEvent("Add Contact");
            MixpanelTracker.getInstance().timeEvent("Add Transfer Amount");
            MixpanelTracker.getInstance().timeEvent("Add Memo");
            MixpanelTracker.getInstance().timeEvent("Initiate Send Money");
            MixpanelTracker.getInstance().timeEvent("Send Money");
            MixpanelTracker.getInstance().timeEvent("Initiate Send Request");
            MixpanelTracker.getInstance().timeEvent("Send Request");
            MixpanelTracker.getInstance().timeEvent("Complete Phone Number 2-Step Verification");
            MixpanelTracker.getInstance().timeEvent("Complete Email 2-Step Verification");
            MixpanelTracker.getInstance().timeEvent("Complete Password Verification");
            MixpanelTracker.getInstance().timeEvent("Complete Fingerprint Verification");
            MixpanelTracker.getInstance().timeEvent("Complete CVV Verification");
            MixpanelTracker.getInstance().timeEvent("Complete Full Card Verification");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackGetStarted(boolean wallet) {
        try {
            // Timers start before any property write or event, so the onboarding step names are
            // timed from this call; trackOnboardingSteps has its own catch, so a timer failure
            // does not stop the rest of this method.
            trackOnboardingSteps();
            JSONObject superProperties = new JSONObject();
            // Returning User? is written twice, once into a super-properties object and once into
            // a separate people object; each tracker call gets its own JSONObject instead of
            // sharing one.
            putBoolean(superProperties, "Returning User?", wallet);
            MixpanelTracker.getInstance().registerSuperProperties(superProperties);
            JSONObject personProperties = new JSONObject();
            putBoolean(personProperties, "Returning User?", wallet);
            MixpanelTracker.getInstance().getPeople().set(personProperties);
            // Adds one per call, so each tap on Get Started raises # of Get Started Attempts by
            // one even for the same user.
            MixpanelTracker.getInstance().getPeople().increment("# of Get Started Attempts", 1.0);
            MixpanelTracker.getInstance().track("Get Started");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackTokenTakeover(boolean enrollment, boolean transfer, boolean email) {
        try {
            // Records the three flags on a single Token Takeover event; nothing is written to the
            // super properties or people profile here.
            JSONObject properties = new JSONObject();
            putBoolean(properties, "Enrollment?", enrollment);
            putBoolean(properties, "Transfer Token?", transfer);
            putBoolean(properties, "New token added?", email);
            MixpanelTracker.getInstance().trackWithProperties("Token Takeover", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackTokenDeleted() {
        try {
            // Only a people counter is raised; no event is tracked.
            MixpanelTracker.getInstance().getPeople().increment("# Times Token Deleted", 1.0);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackUserTokens(GetUserTokenListResponse tokenList) {
        // Counters start at zero and isDual at false, so a null response, a null list or an empty
        // list still registers Token as Single with both email counts at 0.
        int activeEmailTokens = 0;
        int totalEmailTokens = 0;
        boolean isDual = false;
        try {
            if (tokenList != null && tokenList.getUserTokensResponseList() != null) {
                List<GetUserTokensResponse> userTokensResponseList = tokenList.getUserTokensResponseList();
                // Example: a registered email token, an email token with another status, and any
                // token whose isDualToken is true give total 2, active 1 and Token Dual. The dual
                // check runs for every non-null token whatever its type.
                for (int i = 0; i < userTokensResponseList.size(); i++) {
                    GetUserTokensResponse token = userTokensResponseList.get(i);
                    // Null entries in the list are skipped and count toward nothing.
                    if (token != null) {
                        if (token.getTokenType() == GetUserTokensResponse.TokenTypeEnum.EMAIL) {
                            totalEmailTokens++;
                            if (token.getTokenStatus() == GetUserTokensResponse.TokenStatusEnum.REGISTERED) {
                                activeEmailTokens++;
                            }
                        }
                        // Once any token is dual the flag stays true; no count of dual tokens is
                        // kept.
                        if (token.isDualToken())
                            isDual = true;
                    }
                }
            }
            String type = isDual ? "Dual" : "Single";
            // The same three values go to the super properties and, through a second object, to
            // the people profile, so both stay in step after every call.
            JSONObject sessionProps = new JSONObject();
            putString(sessionProps, "Token", type);
            putInteger(sessionProps, "# Debit Email Tokens", totalEmailTokens);
            putInteger(sessionProps, "# Active Debit Email Tokens", activeEmailTokens);
            MixpanelTracker.getInstance().registerSuperProperties(sessionProps);
            JSONObject personProps = new JSONObject();
            putString(personProps, "Token", type);
            putInteger(personProps, "# Debit Email Tokens", totalEmailTokens);
            putInteger(personProps, "# Active Debit Email Tokens", activeEmailTokens);
            MixpanelTracker.getInstance().getPeople().set(personProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackRegistrationComplete() {
        try {
            JSONObject personalProps = new JSONObject();
            // Registration Date is stamped with the current time in the putDate format and passed
            // to setOnce, while the event itself is tracked by plain name.
            putDate(personalProps, "Registration Date", new Date());
            MixpanelTracker.getInstance().getPeople().setOnce(personalProps);
            MixpanelTracker.getInstance().track("Complete Registration");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackBankNotFound() {
        try {
            JSONObject superProps = new JSONObject();
            // Bank Type is fixed to Debit here, the same label trackBankChosen uses when useDda is
            // false.
            String type = "Debit";
            putString(superProps, "Bank Type", type);
            MixpanelTracker.getInstance().registerSuperProperties(superProps);
            JSONObject personalProps = new JSONObject();
            putString(personalProps, "Bank Type", type);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
            JSONObject chooseProps = new JSONObject();
            // Choose Bank is tracked without a Bank Name key, unlike trackBankChosen, and with
            // Chosen Bank Type In-Network? set to false.
            putString(chooseProps, "In-Network Usage", "Don't See My Bank");
            putBoolean(chooseProps, "Chosen Bank Type In-Network?", false);
            MixpanelTracker.getInstance().trackWithProperties("Choose Bank", chooseProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackDdaBankSelected() {
        // Unlike most methods here this has no try/catch, so an exception from the tracker reaches
        // the caller. It writes the same two keys as the DDA branch of trackSessionUser but tracks
        // no event.
        String type = "DDA";
        JSONObject superProps = new JSONObject();
        putString(superProps, "Bank Type", type);
        putBoolean(superProps, "In-Network?", true);
        MixpanelTracker.getInstance().registerSuperProperties(superProps);
        JSONObject personalProps = new JSONObject();
        putString(personalProps, "Bank Type", type);
        putBoolean(personalProps, "In-Network?", true);
        MixpanelTracker.getInstance().getPeople().set(personalProps);
    }

    public static void trackCvvVerification() {
        try {
            // The four verification methods here and the OAuth, password and phone methods near
            // the end all raise the same # of Risk Treatments counter, so that counter totals
            // every kind of verification while each event name stays distinct.
            MixpanelTracker.getInstance().getPeople().increment("# of Risk Treatments", 1.0);
            MixpanelTracker.getInstance().track("Complete CVV Verification");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackEmailVerification() {
        try {
            MixpanelTracker.getInstance().getPeople().increment("# of Risk Treatments", 1.0);
            MixpanelTracker.getInstance().track("Complete Email 2-Step Verification");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackFullCardVerification() {
        try {
            MixpanelTracker.getInstance().getPeople().increment("# of Risk Treatments", 1.0);
            MixpanelTracker.getInstance().track("Complete Full Card Verification");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackFingerprintVerification() {
        try {
            MixpanelTracker.getInstance().getPeople().increment("# of Risk Treatments", 1.0);
            MixpanelTracker.getInstance().track("Complete Fingerprint Verification");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackBankChosen(String bankName, String zelleUsage, boolean useDda) {
        try {
            // useDda picks the Bank Type label: true gives DDA, false gives Debit.
            String type = useDda ? "DDA" : "Debit";
            JSONObject superProps = new JSONObject();
            putString(superProps, "Bank Type", type);
            MixpanelTracker.getInstance().registerSuperProperties(superProps);
            JSONObject personalProps = new JSONObject();
            putString(personalProps, "Bank Type", type);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
            JSONObject chooseProps = new JSONObject();
            putString(chooseProps, "Bank Name", bankName);
            putBoolean(chooseProps, "Chosen Bank Type In-Network?", true);
            // A null or empty usage string leaves In-Network Usage out of the event instead of
            // sending an empty value.
            if (!TextUtils.isEmpty(zelleUsage)) {
                putString(chooseProps, "In-Network Usage", zelleUsage);
            }
            MixpanelTracker.getInstance().trackWithProperties("Choose Bank", chooseProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackInitiateAddCard(boolean switchCard) {
        try {
            JSONObject properties = new JSONObject();
            // Only the switch flag is sent; no super or people properties change.
            putBoolean(properties, "Switch Card", switchCard);
            MixpanelTracker.getInstance().trackWithProperties("Initiate Add Card", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackCardAdded(String pan, boolean wallet, Address address, String email, String firstName, String lastName, boolean scanned, boolean secondary, boolean zelleSelected) {
        try {
            String cardType = "Debit";
            // Card type comes from the first digit alone: a PAN starting with 4 is Visa, one
            // starting with 5 is Mastercard, and anything else keeps the Debit label. A null pan
            // throws here and the catch drops the whole update.
            if (pan.startsWith("4"))
                cardType = "Visa";
            else if (pan.startsWith("5"))
                cardType = "Mastercard";
            // The scanned flag picks the Card Add Method label, With Photo or Without Photo.
            String scanText = scanned ? "With Photo" : "Without Photo";
            // address, its city, firstName and lastName must all be non-null. A null throws before
            // any tracker call, so the catch drops the update entirely. Only lengths are sent; a
            // five-letter city gives City Length 5.
            int cityLength = address.getCity().length();
            int firstNameLength = firstName.length();
            int lastNameLength = lastName.length();
            JSONObject superProps = new JSONObject();
            putBoolean(superProps, "In-Network?", wallet);
            putInteger(superProps, "City Length", cityLength);
            putInteger(superProps, "First Name Length", firstNameLength);
            putInteger(superProps, "Last Name Length", lastNameLength);
            // Detected Card Type goes only to the super properties; the people object below
            // carries the other four keys without it.
            putString(superProps, "Detected Card Type", cardType);
            MixpanelTracker.getInstance().registerSuperProperties(superProps);
            JSONObject personalProps = new JSONObject();
            putBoolean(personalProps, "In-Network?", wallet);
            putInteger(personalProps, "City Length", cityLength);
            putInteger(personalProps, "First Name Length", firstNameLength);
            putInteger(personalProps, "Last Name Length", lastNameLength);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
            JSONObject trackProps = new JSONObject();
            putString(trackProps, "Card Add Method", scanText);
            putBoolean(trackProps, "Changed PrefilledCity", zelleSelected);
            putBoolean(trackProps, "Switch Card", secondary);
            MixpanelTracker.getInstance().trackWithProperties("Add Debit Card", trackProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackTouchIdEnabled() {
        try {
            MixpanelTracker.getInstance().track("Enable Touch ID");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackTouchIdToggle(boolean enabled) {
        try {
            JSONObject superProps = new JSONObject();
            // Writes the same Enabled Touch ID value to super and people properties; no event is
            // tracked, unlike trackTouchIdEnabled.
            putBoolean(superProps, "Enabled Touch ID", enabled);
            MixpanelTracker.getInstance().registerSuperProperties(superProps);
            JSONObject personalProps = new JSONObject();
            putBoolean(personalProps, "Enabled Touch ID", enabled);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackPermissions(Context context) {
        try {
            // Refreshes the static flags first, so the event reports the permission state at this
            // call. The contacts flag is refreshed too but is not part of this event.
            readPermissionFlags(context);
            JSONObject permissionProps = new JSONObject();
            putBoolean(permissionProps, "Enabled Push", pushEnabled);
            putBoolean(permissionProps, "Enabled Location", locationEnabled);
            putBoolean(permissionProps, "Enabled Storage", storageEnabled);
            putBoolean(permissionProps, "Manage Calls", manageCalls);
            MixpanelTracker.getInstance().trackWithProperties("Permissions", permissionProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackProfilePhotoAdded(boolean added) {
        try {
            JSONObject superProps = new JSONObject();
            // Same value to super and people properties, with no event.
            putBoolean(superProps, "Added Profile Photo", added);
            MixpanelTracker.getInstance().registerSuperProperties(superProps);
            JSONObject personalProps = new JSONObject();
            putBoolean(personalProps, "Added Profile Photo", added);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackAccountCompleted(UserProfile profile, boolean photoChanged, boolean multi, boolean phone) {
        try {
            // phone takes priority: phone true gives NA whatever multi is; otherwise multi true
            // gives Dual and false gives Single.
            String type = phone ? "NA" : multi ? "Dual" : "Single";
            // Null or empty names and user id count as length 0, and the user id length is sent as
            // Email Length. A null profile throws here and the catch drops the whole update.
            int firstNameLength = !TextUtils.isEmpty(profile.getFirstName()) ? profile.getFirstName().length() : 0;
            int lastNameLength = !TextUtils.isEmpty(profile.getLastName()) ? profile.getLastName().length() : 0;
            int emailLength = !TextUtils.isEmpty(profile.getUserId()) ? profile.getUserId().length() : 0;
            JSONObject superProps = new JSONObject();
            putString(superProps, "Token", type);
            putInteger(superProps, "First Name Length", firstNameLength);
            putInteger(superProps, "Last Name Length", lastNameLength);
            putInteger(superProps, "Email Length", emailLength);
            MixpanelTracker.getInstance().registerSuperProperties(superProps);
            JSONObject personalProps = new JSONObject();
            putString(personalProps, "Token", type);
            putInteger(personalProps, "First Name Length", firstNameLength);
            putInteger(personalProps, "Last Name Length", lastNameLength);
            putInteger(personalProps, "Email Length", emailLength);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
            JSONObject trackProps = new JSONObject();
            putBoolean(trackProps, "Show Password?", photoChanged);
            MixpanelTracker.getInstance().trackWithProperties("Complete Account", trackProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackEmailEntered(String email) {
        try {
            // Null and empty emails both give length 0; the same length goes to the super
            // properties, the people profile and the Add Email event.
            int emailLength = !TextUtils.isEmpty(email) ? email.length() : 0;
            JSONObject superProps = new JSONObject();
            putInteger(superProps, "Email Length", emailLength);
            MixpanelTracker.getInstance().registerSuperProperties(superProps);
            JSONObject personalProps = new JSONObject();
            putInteger(personalProps, "Email Length", emailLength);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
            JSONObject trackProps = new JSONObject();
            putInteger(trackProps, "Email Length", emailLength);
            MixpanelTracker.getInstance().trackWithProperties("Add Email", trackProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    /**
     * Only the initiate event is tracked here; the people counters and lifetime totals are
     * incremented once, by trackPaymentCompleted.
     */
    public static void trackTransferInitiated(PaymentDraft draft) {
        try {
            // Properties are built first, so a failure there is caught and skips the event. A null
            // draft, null split contacts or a null transfer type all end this way. A transfer type
            // with no case below tracks nothing.
            JSONObject sendProps = buildTransferProperties(draft);
            switch (draft.getTransferType()) {
                case SEND:
                    MixpanelTracker.getInstance().trackWithProperties("Initiate Send Money", sendProps);
                    break;
                case REQUEST:
                case SPLIT:
                    MixpanelTracker.getInstance().trackWithProperties("Initiate Send Request", sendProps);
                    break;
            }
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackPaymentCompleted(PaymentDraft draft, String transactionId) {
        try {
            // The properties are rebuilt from the draft exactly as for the initiate event, then
            // the server id is added under a key that depends on the branch.
            JSONObject sendProps = buildTransferProperties(draft);
            switch (draft.getTransferType()) {
                case SEND:
                    // People counters and the lifetime total update before the event.
                    // trackMoneySent has its own catch, so a failure there still lets Send Money
                    // be tracked.
                    trackMoneySent(draft.getAmount());
                    putString(sendProps, "Transaction ID", transactionId);
                    MixpanelTracker.getInstance().trackWithProperties("Send Money", sendProps);
                    break;
                case REQUEST:
                case SPLIT:
                    // The branch is chosen by TransferType, while the split flag passed on comes
                    // from the draft's TransactionType, so the two enums are read separately.
                    trackRequestSent(draft.getTransactionType() == TransactionType.SPLIT, draft.getAmount());
                    // Requests and splits report the id as Payment Request ID, whereas sends
                    // report it as Transaction ID.
                    putString(sendProps, "Payment Request ID", transactionId);
                    MixpanelTracker.getInstance().trackWithProperties("Send Request", sendProps);
                    break;
            }
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static JSONObject buildTransferProperties(PaymentDraft draft) {
        // Recipients come only from getSplitContacts, for sends as well. The SEND case reads index
        // 0, so an empty list throws ArrayIndexOutOfBoundsException and the caller's catch drops
        // the event.
        List<RecipientContact> split = new ArrayList<>();
        for (SplitContact contact : draft.getSplitContacts()) {
            split.add(contact.getContact());
        }
        // With more than one entry, a first entry whose name equals ME is removed. Example: [ME,
        // A, B] becomes [A, B] and # of Responders is 2. A lone [ME] is kept and counts as 1.
        if (split.size() > 1) {
            if (split.get(0).getName().equals("ME")) {
                split.remove(0);
            }
        }
        String[] contactTypes = new String[split.size()];
        String[] tokenTypes = new String[split.size()];
        boolean[] inNetworkContacts = new boolean[split.size()];
        for (int i = 0; i < split.size(); i++) {
            // The three arrays run parallel to split. Each entry is Manual for a non-contact and
            // Contact otherwise, Phone when the alternative text passes isPhoneNumber and Email
            // otherwise, and the isOnZelle flag.
            contactTypes[i] = split.get(i).isNonContact() ? "Manual" : "Contact";
            tokenTypes[i] = ZelleTextUtils.isPhoneNumber(split.get(i).getAlternativeText()) ? "Phone" : "Email";
            inNetworkContacts[i] = split.get(i).isOnZelle();
        }
        JSONObject props = new JSONObject();
        putString(props, "Transfer Type", transferTypeName(draft.getTransferType()));
        putDecimal(props, "Transfer Amount", draft.getAmount());
        // Memo Length appears only for a non-empty memo; a null or empty memo leaves the key out
        // rather than sending 0.
        if (!TextUtils.isEmpty(draft.getMemo())) {
            putInteger(props, "Memo Length", draft.getMemo().length());
        }
        switch (draft.getTransferType()) {
            case SEND:
                // A send reports only the first recipient as scalar keys, even if the list holds
                // more.
                putString(props, "Recipient Type", contactTypes[0]);
                putString(props, "Recipient Token Type", tokenTypes[0]);
                putBoolean(props, "Recipient In-Network", inNetworkContacts[0]);
                break;
            case REQUEST:
            case SPLIT:
                // Requests and splits send the count plus three parallel arrays. The array helpers
                // skip empty arrays, so zero responders sends # of Responders 0 and Multiple
                // Responders? false with no array keys.
                putInteger(props, "# of Responders", split.size());
                putBoolean(props, "Multiple Responders?", split.size() > 1);
                putObjectArray(props, "Responders Type", contactTypes);
                putObjectArray(props, "Responders Token Type", tokenTypes);
                putBooleanArray(props, "Responders In-Network", inNetworkContacts);
                break;
        }
        return props;
    }

    public static void trackContactsAdded(TransferType transferType, boolean searchModeEnabled, RecipientContact... contacts) {
        try {
            int i;
            // Five arrays run parallel to the varargs contacts. A null element throws in the loop
            // and the catch drops the event.
            String[] contactTypes = new String[contacts.length];
            String[] tokenTypes = new String[contacts.length];
            boolean[] inNetwork = new boolean[contacts.length];
            boolean[] recent = new boolean[contacts.length];
            int[] manualLengths = new int[contacts.length];
            for (i = 0; i < contacts.length; i++) {
                contactTypes[i] = contacts[i].isNonContact() ? "Manual" : "Contact";
                tokenTypes[i] = ZelleTextUtils.isPhoneNumber(contacts[i].getAlternativeText()) ? "Phone" : "Email";
                inNetwork[i] = contacts[i].isOnZelle();
                recent[i] = contacts[i].isRecent();
                // A null name counts as length 0. The length is sent only when exactly one contact
                // is given and it is Manual.
                manualLengths[i] = contacts[i].getName() != null ? contacts[i].getName().length() : 0;
            }
            JSONObject contactProps = new JSONObject();
            // Exactly one contact sends scalar keys; zero or several send list keys, and the list
            // helpers omit empty arrays, so zero contacts sends no per-contact keys. Example:
            // three contacts give # of Contacts 3 and Multiple Contacts? true.
            if (contacts.length == 1) {
                putString(contactProps, "Contact Type", contactTypes[0]);
                putString(contactProps, "Contact Token Type", tokenTypes[0]);
                putBoolean(contactProps, "Contact In-Network", inNetwork[0]);
                putBoolean(contactProps, "Suggested Contact?", recent[0]);
                if (TextUtils.equals(contactTypes[0], "Manual"))
                    putInteger(contactProps, "Manual Contact Name Length", manualLengths[0]);
            } else {
                putObjectArray(contactProps, "Contact Type List", contactTypes);
                putObjectArray(contactProps, "Contact Token Type List", tokenTypes);
                putBooleanArray(contactProps, "Contacts In-Network", inNetwork);
                putBooleanArray(contactProps, "Suggested Contacts?", recent);
            }
            putBoolean(contactProps, "Contact Book Access?", hasContactsPermission);
            putInteger(contactProps, "# of Contacts", contacts.length);
            putBoolean(contactProps, "Multiple Contacts?", contacts.length > 1);
            // A null transfer type becomes an empty Transfer Type string through transferTypeName
            // rather than an error.
            putString(contactProps, "Transfer Type", transferTypeName(transferType));
            putBoolean(contactProps, "Contacts Search?", searchModeEnabled);
            MixpanelTracker.getInstance().trackWithProperties("Add Contact", contactProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackTransferStart(TransferType transferType) {
        try {
            // Transfer-step timers start before the profile updates and the Start Transfer event.
            trackTransferSteps();
            // One Date supplies both First Started Transfer (through setOnce) and Last Started
            // Transfer (through set), so both stamps come from the same instant.
            Date date = new Date();
            JSONObject personalProps = new JSONObject();
            putDate(personalProps, "First Started Transfer", date);
            MixpanelTracker.getInstance().getPeople().setOnce(personalProps);
            personalProps = new JSONObject();
            putDate(personalProps, "Last Started Transfer", date);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
            // Every call adds one to # of Started Transfers, whether or not the transfer later
            // completes.
            MixpanelTracker.getInstance().getPeople().increment("# of Started Transfers", 1.0);
            JSONObject properties = new JSONObject();
            putString(properties, "Transfer Type", transferTypeName(transferType));
            MixpanelTracker.getInstance().trackWithProperties("Start Transfer", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackTransferAmountEntered(TransferType transferType, BigDecimal amount, Boolean accountModifications, Boolean showBalances) {
        try {
            JSONObject amountProps = new JSONObject();
            putString(amountProps, "Transfer Type", transferTypeName(transferType));
            // A null amount is logged inside putDecimal and only that key is missing; the event is
            // still tracked.
            putDecimal(amountProps, "Transfer Amount", amount);
            // The Boolean wrappers act as three states: null leaves the key out, while true or
            // false is sent.
            if (accountModifications != null) {
                putBoolean(amountProps, "Account Modifications?", accountModifications);
            }
            if (showBalances != null) {
                putBoolean(amountProps, "Show Balances", showBalances);
            }
            MixpanelTracker.getInstance().trackWithProperties("Add Transfer Amount", amountProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackMemoEntered(String memo) {
        try {
            // A null or empty memo tracks nothing at all, rather than an event with length 0.
            if (TextUtils.isEmpty(memo)) {
                return;
            }
            JSONObject memoProps = new JSONObject();
            putInteger(memoProps, "Memo Length", memo.length());
            MixpanelTracker.getInstance().trackWithProperties("Add Memo", memoProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void trackMoneySent(BigDecimal amount) {
        try {
            // now is shared by both stamps: First Sent Money goes through setOnce and Last Sent
            // Money through set.
            Date now = new Date();
            JSONObject firstSentProps = new JSONObject();
            putDate(firstSentProps, "First Sent Money", now);
            MixpanelTracker.getInstance().getPeople().setOnce(firstSentProps);
            JSONObject lastSentProps = new JSONObject();
            putDate(lastSentProps, "Last Sent Money", now);
            MixpanelTracker.getInstance().getPeople().set(lastSentProps);
            MixpanelTracker.getInstance().getPeople().increment("# of Sent Money", 1.0);
            // The BigDecimal amount is passed as is to incrementDecimal, so the lifetime total is
            // not converted to double the way putDecimal converts event amounts.
            MixpanelTracker.getInstance().getPeople().incrementDecimal("Lifetime Sent Money", amount);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void trackRequestSent(boolean split, BigDecimal amount) {
        try {
            Date now = new Date();
            JSONObject firstSentProps = new JSONObject();
            putDate(firstSentProps, "First Sent Request", now);
            MixpanelTracker.getInstance().getPeople().setOnce(firstSentProps);
            JSONObject lastSentProps = new JSONObject();
            putDate(lastSentProps, "Last Sent Request", now);
            MixpanelTracker.getInstance().getPeople().set(lastSentProps);
            // split chooses which counter rises by one; either way the amount is added to Lifetime
            // Sent Requests.
            if (split) {
                MixpanelTracker.getInstance().getPeople().increment("# of Sent Split Requests", 1.0);
            } else {
                MixpanelTracker.getInstance().getPeople().increment("# of Sent Requests", 1.0);
            }
            MixpanelTracker.getInstance().getPeople().incrementDecimal("Lifetime Sent Requests", amount);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackContactCount(int contacts) {
        try {
            JSONObject contactProps = new JSONObject();
            putInteger(contactProps, "# of Contacts", contacts);
            // Only the people profile gets the count; no super property or event is written.
            MixpanelTracker.getInstance().getPeople().set(contactProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackScreenSize(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // heightDp and widthDp hold pixel counts from DisplayMetrics; dividing by density
            // below turns them into dp.
            float heightDp = metrics.heightPixels;
            float density = metrics.density;
            float widthDp = metrics.widthPixels;
            // A density of zero would give Infinity, which BigDecimal.valueOf rejects with
            // NumberFormatException; the catch then skips the registration.
            float computedHeight = heightDp / density;
            float computedWidth = widthDp / density;
            // Round to nearest ten
            BigDecimal heightDecimal = BigDecimal.valueOf(computedHeight).setScale(-1, RoundingMode.HALF_UP);
            BigDecimal widthDecimal = BigDecimal.valueOf(computedWidth).setScale(-1, RoundingMode.HALF_UP);
            JSONObject sizeProps = new JSONObject();
            // Example: 1080 px at density 2.625 gives about 411.43, which setScale(-1, HALF_UP)
            // turns into 4.1E+2 and toPlainString prints as 410. Likewise, 2280 px gives about
            // 868.57 and then 870. The values are sent as strings and only as super properties.
            putString(sizeProps, "Screen Width DP", widthDecimal.toPlainString());
            putString(sizeProps, "Screen Height DP", heightDecimal.toPlainString());
            MixpanelTracker.getInstance().registerSuperProperties(sizeProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackReceivingAccounts(List<DdaAccount> accountList) {
        try {
            // A null list counts as 0 accounts instead of skipping the update.
            int size = accountList == null ? 0 : accountList.size();
            JSONObject properties = new JSONObject();
            putInteger(properties, "# Receiving Accounts", size);
            MixpanelTracker.getInstance().registerSuperProperties(properties);
            JSONObject personalProps = new JSONObject();
            putInteger(personalProps, "# Receiving Accounts", size);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackDdaTokens(List<String> email, List<String> mobile) {
        try {
            // Each null list counts as 0, independently of the other.
            int emailSize = email == null ? 0 : email.size();
            int mobileSize = mobile == null ? 0 : mobile.size();
            JSONObject properties = new JSONObject();
            putInteger(properties, "# DDA Email Tokens", emailSize);
            putInteger(properties, "# DDA Mobile Tokens", mobileSize);
            MixpanelTracker.getInstance().registerSuperProperties(properties);
            JSONObject personalProps = new JSONObject();
            putInteger(personalProps, "# DDA Email Tokens", emailSize);
            putInteger(personalProps, "# DDA Mobile Tokens", mobileSize);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackReceivingAccountSelection(DdaAccount ddaAccount) {
        try {
            JSONObject properties = new JSONObject();
            if (ddaAccount != null && ddaAccount.getAccountType() != null) {
                ddaAccount.getAccountType().toString();
            }
            MixpanelTracker.getInstance().trackWithProperties("Select Receiving Account", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackEmailTokenSelection(int length) {
        try {
            JSONObject properties = new JSONObject();
            // The int is autoboxed for putInteger, so this key is always present.
            putInteger(properties, "Number of available email tokens?", length);
            MixpanelTracker.getInstance().trackWithProperties("Select Email Token", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void trackRespondToRequest(String type, String transactionId, String requestId, BigDecimal amount) {
        try {
            JSONObject properties = new JSONObject();
            // Shared by the accept and reject paths, which differ only in the action label. Its
            // own catch logs any failure here, so the caller's catch never sees it.
            putString(properties, "Request Action Type", type);
            putString(properties, "Transaction ID", transactionId);
            putString(properties, "Payment Request ID", requestId);
            putDecimal(properties, "Transfer Amount", amount);
            MixpanelTracker.getInstance().trackWithProperties("Respond to Request", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackAcceptRequest(String transactionId, String requestId, BigDecimal amount) {
        try {
            // The counter rises before the event; if the increment throws, the catch skips the
            // event as well.
            MixpanelTracker.getInstance().getPeople().increment("# of Accepted Requests", 1.0);
            trackRespondToRequest("Accept", transactionId, requestId, amount);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackRejectRequest(String transactionId, String requestId, BigDecimal amount) {
        try {
            MixpanelTracker.getInstance().getPeople().increment("# of Rejected Requests", 1.0);
            trackRespondToRequest("Reject", transactionId, requestId, amount);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackRequestCancelled(TransferType transferType, BigDecimal amount, String requestId) {
        try {
            // Counter first, then the event; both sit in one try, so a failure in either skips
            // whatever follows.
            MixpanelTracker.getInstance().getPeople().increment("# of Cancelled Requests", 1.0);
            JSONObject properties = new JSONObject();
            putString(properties, "Transfer Type", transferTypeName(transferType));
            putDecimal(properties, "Transfer Amount", amount);
            putString(properties, "Payment Request ID", requestId);
            MixpanelTracker.getInstance().trackWithProperties("Cancel Request", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackPaymentCancelled(BigDecimal amount, String transactionId) {
        try {
            // Same order as trackRequestCancelled, with Transaction ID in place of Payment Request
            // ID.
            MixpanelTracker.getInstance().getPeople().increment("# of Cancelled Payments", 1.0);
            JSONObject properties = new JSONObject();
            putDecimal(properties, "Transfer Amount", amount);
            putString(properties, "Transaction ID", transactionId);
            MixpanelTracker.getInstance().trackWithProperties("Cancel Payment", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackLoginBankPrompt(boolean wallet) {
        try {
            JSONObject properties = new JSONObject();
            // wallet true gives Use Zelle, false gives Use Bank.
            putString(properties, "Action Taken", wallet ? "Use Zelle" : "Use Bank");
            MixpanelTracker.getInstance().trackWithProperties("Login Bank Prompt", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackCardScan(PaymentDetails paymentDetails) {
        try {
            // The Library label is fixed to Card IO.
            String library = "Card IO";
            JSONObject properties = new JSONObject();
            putString(properties, "Library", library);
            // Each Found flag is only a non-null check on one PaymentDetails field. A null
            // paymentDetails throws and the catch drops the event.
            putBoolean(properties, "Found PAN?", paymentDetails.getBankReference() != null);
            putBoolean(properties, "Found Name?", paymentDetails.getContactLabel() != null);
            putBoolean(properties, "Found Expiry?", paymentDetails.getScheduledDate() != null);
            MixpanelTracker.getInstance().trackWithProperties("Card OCR", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackSessionUser(SessionResponse response) {
        try {
            // A null response or user writes nothing. Otherwise the name lengths below are always
            // sent, even when the user type is null.
            if (response != null && response.getUser() != null) {
                int firstNameLength = 0;
                int lastNameLength = 0;
                if (response.getUser().getFirstName() != null)
                    firstNameLength = response.getUser().getFirstName().length();
                if (response.getUser().getLastName() != null)
                    lastNameLength = response.getUser().getLastName().length();
                // A null user type skips only the bank part; a type with no case leaves Bank Type
                // and In-Network? untouched.
                if (response.getUserType() != null) {
                    switch (response.getUserType()) {
                        case DDA:
                            JSONObject superProps = new JSONObject();
                            String type = "DDA";
                            putString(superProps, "Bank Type", type);
                            putBoolean(superProps, "In-Network?", true);
                            MixpanelTracker.getInstance().registerSuperProperties(superProps);
                            JSONObject personalProps = new JSONObject();
                            putString(personalProps, "Bank Type", type);
                            putBoolean(personalProps, "In-Network?", true);
                            MixpanelTracker.getInstance().getPeople().set(personalProps);
                            break;
                        case DEBIT:
                            // All cases share one block, so the DEBIT case reuses the superProps,
                            // type and personalProps variables declared in the DDA case, assigning
                            // each before use.
                            superProps = new JSONObject();
                            type = "Debit";
                            personalProps = new JSONObject();
                            putString(superProps, "Bank Type", type);
                            putString(personalProps, "Bank Type", type);
                            // In-Network? and the issuing bank come only from the first card. With
                            // no cards, only Bank Type is sent, and no bank name is recorded.
                            if (response.getUser().getCards() != null && !response.getUser().getCards().isEmpty()) {
                                trackIssuingBankSelected(response.getUser().getCards().get(0).getIssuingBank());
                                boolean wallet = response.getUser().getCards().get(0).isInNetwork();
                                putBoolean(superProps, "In-Network?", wallet);
                                putBoolean(personalProps, "In-Network?", wallet);
                            }
                            MixpanelTracker.getInstance().registerSuperProperties(superProps);
                            MixpanelTracker.getInstance().getPeople().set(personalProps);
                            break;
                    }
                }
                // A second personalProps variable is declared after the switch, where the
                // block-scoped one from the cases is no longer visible.
                JSONObject nameProps = new JSONObject();
                putInteger(nameProps, "First Name Length", firstNameLength);
                putInteger(nameProps, "Last Name Length", lastNameLength);
                MixpanelTracker.getInstance().registerSuperProperties(nameProps);
                JSONObject personalProps = new JSONObject();
                putInteger(personalProps, "First Name Length", firstNameLength);
                putInteger(personalProps, "Last Name Length", lastNameLength);
                MixpanelTracker.getInstance().getPeople().set(personalProps);
            }
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void trackIssuingBankSelected(String bankName) {
        try {
            JSONObject superProps = new JSONObject();
            putString(superProps, "Issuing Bank", bankName);
            // The bank name goes to Issuing Bank and Last Bank Name in the super properties, and
            // to Last Bank Name in the people profile through set.
            putString(superProps, "Last Bank Name", bankName);
            MixpanelTracker.getInstance().registerSuperProperties(superProps);
            JSONObject personalProps = new JSONObject();
            putString(personalProps, "Last Bank Name", bankName);
            MixpanelTracker.getInstance().getPeople().set(personalProps);
            personalProps = new JSONObject();
            // First Bank Name goes through setOnce, unlike Last Bank Name, which is set on every
            // call.
            putString(personalProps, "First Bank Name", bankName);
            MixpanelTracker.getInstance().getPeople().setOnce(personalProps);
            // The single name is wrapped in a JSONArray before being passed to append on Selected
            // Banks.
            JSONArray bankArray = new JSONArray();
            bankArray.put(bankName);
            MixpanelTracker.getInstance().getPeople().append("Selected Banks", bankArray);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackBankLinked(boolean multiToken, Integer remainingDays, boolean linkSkipped) {
        try {
            JSONObject properties = new JSONObject();
            putBoolean(properties, "Migration?", multiToken);
            // linkSkipped picks the Linked option label, Skip or Link Bank.
            String linkedOption = linkSkipped ? "Skip" : "Link Bank";
            putString(properties, "Linked option", linkedOption);

            // A null remainingDays leaves Number of Days Remaining out of the event.
            if (remainingDays != null) {
                putInteger(properties, "Number of Days Remaining", remainingDays);
            }
            MixpanelTracker.getInstance().trackWithProperties("Link Bank", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackDdaBankLinked(String name) {
        try {
            JSONObject properties = new JSONObject();
            // Mirrors trackIssuingBankSelected, but stores the name under DDA Bank instead of
            // Issuing Bank.
            putString(properties, "DDA Bank", name);
            putString(properties, "Last Bank Name", name);
            MixpanelTracker.getInstance().registerSuperProperties(properties);
            JSONObject personProperties = new JSONObject();
            putString(personProperties, "Last Bank Name", name);
            MixpanelTracker.getInstance().getPeople().set(personProperties);
            personProperties = new JSONObject();
            putString(personProperties, "First Bank Name", name);
            MixpanelTracker.getInstance().getPeople().setOnce(personProperties);
            JSONArray bankArray = new JSONArray();
            bankArray.put(name);
            MixpanelTracker.getInstance().getPeople().append("Selected Banks", bankArray);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackForgotPassword() {
        try {
            // The counter rises by one before the event on every tap.
            MixpanelTracker.getInstance().getPeople().increment("# of Forgotten Passwords", 1.0);
            MixpanelTracker.getInstance().track("Click Forgot Password");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackInviteUser() {
        try {
            // Counter and event both come from one call, so they move together unless the counter
            // call throws.
            MixpanelTracker.getInstance().getPeople().increment("# of Invited Users", 1.0);
            MixpanelTracker.getInstance().track("Invite User");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackMsdkStart() {
        // Starts timing the "MSDK Request" event
        MixpanelTracker.getInstance().timeEvent("MSDK Request");
    }

    public static void trackMsdkRequest(String poi, Integer sync, Integer async, Integer uexCode, boolean success, String reason) {
        try {
            JSONObject properties = new JSONObject();
            putString(properties, "MSDK Method", poi);
            // The three Integer results are boxed, so a null leaves its key out instead of sending
            // null; the string values go through putString.
            putInteger(properties, "MSDK Sync Result", sync);
            putInteger(properties, "MSDK Async Result", async);
            putInteger(properties, "MSDK Code", uexCode);
            putBoolean(properties, "Successful?", success);
            putString(properties, "MSDK Risk Moment", reason);
            putString(properties, "MSDK Correlation UUID", correlationUuid);
            MixpanelTracker.getInstance().trackWithProperties("MSDK Request", properties);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackLogin() {
        try {
            // One Date feeds First Login through setOnce and Last Login through set, then # of
            // Logins rises by one before the Login event.
            Date now = new Date();
            JSONObject firstLoginProps = new JSONObject();
            putDate(firstLoginProps, "First Login", now);
            MixpanelTracker.getInstance().getPeople().setOnce(firstLoginProps);
            JSONObject lastLoginProps = new JSONObject();
            putDate(lastLoginProps, "Last Login", now);
            MixpanelTracker.getInstance().getPeople().set(lastLoginProps);
            MixpanelTracker.getInstance().getPeople().increment("# of Logins", 1.0);
            MixpanelTracker.getInstance().track("Login");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackTokenAdded() {
        try {
            // Only a people counter is raised; no event is tracked.
            MixpanelTracker.getInstance().getPeople().increment("# Times Token Added", 1.0);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackBackgroundAddCard() {
        // Has no try/catch, so an exception from the tracker reaches the caller.
        MixpanelTracker.getInstance().track("Background Add Card");
    }

    public static void trackWebRequest() {
        // Starts timing Web Request with no try/catch. trackWebResponse and trackWebRequestFailure
        // both track that same event name.
        MixpanelTracker.getInstance().timeEvent("Web Request");
    }

    public static void trackWebResponse(String moment, String method, int statusCode, boolean success, String code, String error, String message) {
        try {
            // The status code is sent as text, so 404 becomes "404". moment and method are joined
            // with no separator, so "A" and "B" give "AB".
            String response = Integer.toString(statusCode);
            String request = moment + method;
            JSONObject props = new JSONObject();
            putBoolean(props, "Successful?", success);
            putString(props, "Response Code", response);
            putString(props, "API Request", request);
            putString(props, "Error Code", code);
            putString(props, "Reason Code", error);
            putString(props, "Message", message);
            MixpanelTracker.getInstance().trackWithProperties("Web Request", props);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackWebRequestFailure(String moment, String method, Throwable t) {
        // Has no try/catch. A null throwable gives the message Unknown; otherwise the fully
        // qualified class name is sent, e.g. java.io.IOException. No response, error or reason
        // code keys are added.
        String request = moment + method;
        String message = t == null ? "Unknown" : t.getClass().getName();
        JSONObject props = new JSONObject();
        putBoolean(props, "Successful?", false);
        putString(props, "API Request", request);
        putString(props, "Message", message);
        MixpanelTracker.getInstance().trackWithProperties("Web Request", props);
    }

    public static void trackSettingsTab(String tab) {
        try {
            JSONObject settingsProps = new JSONObject();
            // The tab name is sent unchanged on each View Settings event.
            putString(settingsProps, "Tab Name", tab);
            MixpanelTracker.getInstance().trackWithProperties("View Settings", settingsProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackLegalDocumentView(String title) {
        try {
            JSONObject props = new JSONObject();
            // The document title is sent unchanged on each View Legal Documents event.
            putString(props, "Legal Document Name", title);
            MixpanelTracker.getInstance().trackWithProperties("View Legal Documents", props);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackFlush() {
        // Only calls reset on the tracker, and has no try/catch.
        MixpanelTracker.getInstance().reset();
    }

    public static void trackOAuthVerification() {
        try {
            // One of the methods that share the # of Risk Treatments counter.
            MixpanelTracker.getInstance().getPeople().increment("# of Risk Treatments", 1.0);
            MixpanelTracker.getInstance().track("Complete OAuth Verification");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackPasswordVerification() {
        try {
            MixpanelTracker.getInstance().getPeople().increment("# of Risk Treatments", 1.0);
            MixpanelTracker.getInstance().track("Complete Password Verification");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackPhoneVerification() {
        try {
            MixpanelTracker.getInstance().getPeople().increment("# of Risk Treatments", 1.0);
            MixpanelTracker.getInstance().track("Complete Phone Number 2-Step Verification");
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackOAuthVerified(boolean success, Long duration, boolean verification) {
        try {
            JSONObject props = new JSONObject();
            putBoolean(props, "Successful?", success);
            // A null duration leaves Time taken? out of the event.
            putLong(props, "Time taken?", duration);
            putBoolean(props, "State Valid?", verification);
            MixpanelTracker.getInstance().trackWithProperties("Verify OAuth", props);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackScreenChange(String oldScreen, String newScreen) {
        try {
            JSONObject superProps = new JSONObject();
            // The super properties get both the old and the new screen, while the people profile
            // stores newScreen under Last App Screen.
            putString(superProps, "Last App Screen", oldScreen);
            putString(superProps, "Current App Screen", newScreen);
            MixpanelTracker.getInstance().registerSuperProperties(superProps);
            JSONObject peopleProps = new JSONObject();
            putString(peopleProps, "Last App Screen", newScreen);
            MixpanelTracker.getInstance().getPeople().set(peopleProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackPermissionsUpdate(Context context) {
        try {
            readPermissionFlags(context);
            // The list holds whichever of four permissions are granted, in a fixed order. Push is
            // not in it, since it comes from the notification setting. With none granted,
            // putStringList omits Enabled Permissions.
            List<String> permissionList = new ArrayList<>();
            if (storageEnabled)
                permissionList.add("WRITE_EXTERNAL_STORAGE");
            if (manageCalls)
                permissionList.add("READ_PHONE_STATE");
            if (locationEnabled)
                permissionList.add("ACCESS_FINE_LOCATION");
            if (hasContactsPermission)
                permissionList.add("READ_CONTACTS");
            JSONObject superProps = new JSONObject();
            // The four flags and the list go to both the super properties and the people profile;
            // unlike trackPermissions, no event is tracked.
            putBoolean(superProps, "Enabled Push", pushEnabled);
            putBoolean(superProps, "Enabled Location", locationEnabled);
            putBoolean(superProps, "Enabled Storage", storageEnabled);
            putBoolean(superProps, "Manage Calls", manageCalls);
            putStringList(superProps, "Enabled Permissions", permissionList);
            MixpanelTracker.getInstance().registerSuperProperties(superProps);
            JSONObject peopleProps = new JSONObject();
            putBoolean(peopleProps, "Enabled Push", pushEnabled);
            putBoolean(peopleProps, "Enabled Location", locationEnabled);
            putBoolean(peopleProps, "Enabled Storage", storageEnabled);
            putBoolean(peopleProps, "Manage Calls", manageCalls);
            putStringList(peopleProps, "Enabled Permissions", permissionList);
            MixpanelTracker.getInstance().getPeople().set(peopleProps);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    public static void trackDeviceState(Context context) {
        try {
            // Each callee has its own catch, so a permission failure does not stop the screen size
            // from being registered.
            trackPermissionsUpdate(context);
            trackScreenSize(context);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void readPermissionFlags(Context context) {
        List<String> permissions = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions and the parallel
            // requestedPermissionsFlags array. A permission counts only when its
            // REQUESTED_PERMISSION_GRANTED bit is set. If the package requests none,
            // requestedPermissions is null, the loop throws, and the catch leaves the list empty.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                if ((packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    permissions.add(packageInfo.requestedPermissions[i]);
                }
            }
        } catch (Exception e) {
            // on failure no permission counts as granted
        }
        // Push state is read outside the try, so an exception here reaches the caller's catch and
        // leaves the other four flags at their previous values.
        pushEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // The other four flags are recomputed from the list on every call, so a permission revoked
        // since the last read turns false now.
        hasContactsPermission = permissions.contains(Manifest.permission.READ_CONTACTS);
        storageEnabled = permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        manageCalls = permissions.contains(Manifest.permission.READ_PHONE_STATE);
        locationEnabled = permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * A null Integer leaves the key out rather than storing null. Most callers pass an int that is
     * autoboxed, so the key is then always present.
     */
    private static void putInteger(JSONObject json, String key, Integer value) {
        if (value == null)
            return;
        try {
            json.put(key, value);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void putBoolean(JSONObject json, String key, boolean value) {
        // Like every put helper here, this catches and logs its own failure, so a bad key drops
        // only that entry and the caller keeps building its object.
        try {
            json.put(key, value);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void putString(JSONObject json, String key, String value) {
        try {
            // The value is passed to JSONObject.put unchanged, null included.
            json.put(key, value);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void putObjectArray(JSONObject json, String key, Object[] objects) {
        try {
            // A null or empty array adds no key, so callers never send an empty JSON array.
            // Elements are copied in order into a new JSONArray.
            if (objects == null || objects.length <= 0)
                return;
            JSONArray array = new JSONArray();
            for (Object object : objects) {
                array.put(object);
            }
            json.put(key, array);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void putBooleanArray(JSONObject json, String key, boolean[] values) {
        try {
            // Same rule as putObjectArray: no key for null or empty input, otherwise one JSON
            // boolean per element in order.
            if (values == null || values.length <= 0)
                return;
            JSONArray array = new JSONArray();
            for (boolean value : values) {
                array.put(value);
            }
            json.put(key, array);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void putStringList(JSONObject json, String key, List<String> list) {
        try {
            // Same rule for lists: no key when null or empty, otherwise the strings in list order.
            if (list == null || list.size() <= 0)
                return;
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                array.put(list.get(i));
            }
            json.put(key, array);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void putDecimal(JSONObject json, String key, BigDecimal value) {
        try {
            // Amounts are stored as double, so 12.50 becomes 12.5, and values beyond double
            // precision are rounded. A null value throws NullPointerException, which is logged
            // here, so only this key is missing.
            json.put(key, value.doubleValue());
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void putDate(JSONObject json, String key, Date value) {
        try {
            // A fresh SimpleDateFormat per call avoids sharing one, since that class is not
            // thread-safe. Output uses GMT with seconds precision and no zone suffix, so the
            // device time zone does not change the text.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            json.put(key, dateFormat.format(value));
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static void putLong(JSONObject json, String key, Long value) {
        // A null Long leaves the key out, as in putInteger.
        if (value == null)
            return;
        try {
            json.put(key, value);
        } catch (Throwable t) {
            AppLogger.errorTagThrowable(TAG, "MixPanelHelper", t);
        }
    }

    private static String transferTypeName(TransferType transferType) {
        // A null transfer type, or any value without a case, returns the empty string, so Transfer
        // Type is then sent as "".
        if (null != transferType) {
            switch (transferType) {
                case SEND:
                    return "Send";
                case REQUEST:
                    return "Request";
                case SPLIT:
                    return "Split";
            }
        }
        return "";
    }
}
