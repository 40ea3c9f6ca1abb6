/*
 * Connects EwsSdk extension calls to the InMobile library: initExtension only stores the
 * application, config and payload, and each later operation first runs initAuthLibrary to
 * initialize the library lazily from them. generatePayload and handlePayload dispatch on a numeric
 * flag: 8 for the registration round trip, 16 for the malware and root update, and 4, generation
 * only, for a device-info request. Requests and statuses are cached in instance fields, so
 * getStatus returns whatever the last collection left. The upgrade decision is shared between the
 * local upgradeNeeded field and the EwsSdk version-upgraded flag, which isRegistered,
 * initAuthLibrary and initRegistration read and write in turn.
 */
package app.bradarex;

import android.app.Application;

import app.log.Log2;
import com.gartavio.sdk.EwsSdk;
import com.inmobile.InMobile;
import com.inmobile.MalwareLog;
import com.inmobile.RootLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance per process is obtained through getInstance; initExtension must run before anything
 * else, because initAuthLibrary returns -1 while no application is set.
 */
public class MrdExtensionImpl implements MrdExtensionApi {

    public String initPayload = "";
    public String initConfig = "";
    public Application parentApplication = null;
    /**
     * Set only after the library answers SUCCESS; generatePayload flags 4 and 16 return null while
     * it is false, including after an upgrade exception, which leaves it unset.
     */
    public Boolean sdkInitialized = false;
    /**
     * Set by an upgrade-type init exception or by isRegistered finding a registration while the
     * EwsSdk flag is unset; nothing in this class sets it back to false.
     */
    public Boolean upgradeNeeded = false;

    /**
     * Last requests built by the library, kept so generatePayload can return them; each is
     * overwritten only when a new request comes back, so a request that throws leaves the earlier
     * value in place.
     */
    private byte[] registrationPayload = null;
    private byte[] updatePayload = null;
    private byte[] devicePayload = null;

    /**
     * Filled by processMalwareData and processRootData: statuses hold normalized text, lists hold
     * the list's string form, and all four stay empty until the first collection.
     */
    private String malwareStatus = "";
    private String malwareList = "";
    private String rootStatus = "";
    private String rootList = "";

    /**
     * Returns -1 when no application is set or initialization throws an unrecognized exception,
     * and 0 otherwise, including when the library is already initialized, when it answers anything
     * but SUCCESS, or when it throws one of the two upgrade errors. Callers treat 0 as permission
     * to go on, so after a non-SUCCESS answer they still call the library while sdkInitialized
     * stays false and initialization is retried next time.
     */
    private int initAuthLibrary() {
        if (parentApplication == null) {
            Log2.write("ews-mrd-ext::initInAuthLibrary() parentApplication is null, please run initSdk first!!");

            return -1;
        }

        if (!sdkInitialized) {
            try {
                // The stored payload is converted to bytes with the platform default charset.
                String skInit = InMobile.getInstance().initialize(parentApplication, initConfig, initPayload.getBytes(), null);
                if ("SUCCESS".equals(skInit)) // success
                    sdkInitialized = true;
                logToSdk("iis " + skInit);

            } catch (Exception e) {
                // These two messages are not treated as failures: the method falls through to
                // return 0 so registration can take the upgrade path.
                if (
                    "INIT_PARAMETER_CHANGED_ERROR".equals(e.getLocalizedMessage()) ||
                    "SDK_VERSION_CHANGED".equals(e.getLocalizedMessage())
                ){
                    upgradeNeeded = true;
                    // reset the flag for upgrade need check
                    if (EwsSdk.instance().isMrdVersionUpgraded()) {
                        // Clearing the EwsSdk flag makes initRegistration's test upgradeNeeded &&
                        // !isMrdVersionUpgraded() true, so its next run calls upgrade instead of
                        // getRegistrationRequest.
                        EwsSdk.instance().setMrdVersionUpgraded(false);
                        Log2.write("ews-mrd-ext::initInAuthLibrary() resetting upgrade flag");
                        logToSdk("iupgrdfr");
                    }
                    logToSdk("iupgrdexp" + e.toString());
                    Log2.write("ews-mrd-ext::initInAuthLibrary() upgrade from exception should be triggered");
                } else { // some other error
                    Log2.write("ews-mrd-ext::initInAuthLibrary() exception " + e.toString());
                    // Keeps at most the first 300 characters of the message after a leading space;
                    // a null message becomes the text null, and a 450-character message is cut to
                    // 300.
                    String payload = " " + String.valueOf(e.getMessage()).substring(0, Math.min(String.valueOf(e.getMessage()).length(), 300));
                    logToSdk("iie "+payload);

                    return -1;
                }
            }
        }

        return 0;
    }


    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check inside the lock stops two threads from each creating one.
     */
    private static volatile MrdExtensionImpl instance;
    public static MrdExtensionApi getInstance() {
        if (instance == null) {
            synchronized (MrdExtensionImpl.class) {
                if (instance == null) {
                    instance = new MrdExtensionImpl();
                }
            }
        }

        return instance;
    }

    /**
     * Only stores the arguments, with otherArg becoming the init config; no library work happens
     * here, so a bad config or payload only shows up when initAuthLibrary first runs.
     */
    @Override
    public int initExtension(Application application, String payload, String otherArg) {
        parentApplication = application;
        initConfig = otherArg;
        initPayload = payload;

        return 0;
    }

    /**
     * Ignores any payload and runs the registration flow through generatePayload with flag 8,
     * returning the stored registration bytes.
     */
    @Override
    public byte[] register(){
        return generatePayload("", 8);
    }

    /**
     * Initializes the library, then asks it for either an upgrade request or a fresh registration
     * request and stores the answer in registrationPayload. Returns -1 when initialization or the
     * request throws, and 0 otherwise, even when the library returns an empty request.
     */
    public int initRegistration(){
        int initResult = initAuthLibrary ();

        if (initResult != 0)
            return initResult;

        // proceed with registration flow
        try {
            byte[] registration;
            Log2.write("ews-mrd-ext::initInAuth() generating InAuthRegistration object ");

            // The upgrade path needs both signals; for example, isRegistered seeing registered =
            // true with the EwsSdk flag false sets upgradeNeeded, so this branch runs next.
            if (upgradeNeeded && !EwsSdk.instance().isMrdVersionUpgraded()) {

                registration = InMobile.getInstance().upgrade(parentApplication, initConfig, initPayload.getBytes(), null, false);
                Log2.write("ews-mrd-ext::initInAuth() end of generating InAuthRegistration object for upgrade");

            } else {

                registration = InMobile.getInstance().getRegistrationRequest();
                Log2.write("ews-mrd-ext::initInAuth() end of generating InAuthRegistration object for registration");
            }

            // An empty array counts as a failed request and the library is unregistered; the array
            // is still stored below, so generatePayload case 8 hands back that empty array.
            if (registration != null && registration.length == 0) {
                if (upgradeNeeded && !EwsSdk.instance().isMrdVersionUpgraded())
                {
                    Log2.write("ews-mrd-ext::initInAuth() failed to generate InAuth upgrade object, unregistering...");
                    logToSdk("iupgrde ");
                }
                else
                {
                    Log2.write("ews-mrd-ext::initInAuth() failed to generate InAuthRegistration object, unregistering...");
                    logToSdk("irege ");
                }
                InMobile.getInstance().unregister();
            } else {
                // Success
                Log2.write("ews-mrd-ext::initInAuth() registration object is non null ");
                // After a success the EwsSdk flag is set if it was unset, which turns the upgrade
                // path off for later calls even though upgradeNeeded stays true.
                if (!EwsSdk.instance().isMrdVersionUpgraded()) {
                    EwsSdk.instance().setMrdVersionUpgraded(true);
                    logToSdk("iupgrds ");
                }
                else {
                    logToSdk("iregs ");
                }
            }

            // Store the registration payload for later usage
            registrationPayload = registration;
            return 0;

        } catch (Exception e) {
            Log2.write("ews-mrd-ext::initInAuth() exception " + e.toString());
            logToSdk("irege "+" " + String.valueOf(e.getMessage()).substring(0, Math.min(String.valueOf(e.getMessage()).length(), 300)));
            return -1;
        }
    }

    /**
     * Flag 4 builds a device-info request, 8 runs initRegistration, 16 builds the malware and root
     * update request; any other flag returns null. The payload argument is not read.
     */
    @Override
    public byte[] generatePayload(String payload, int flag) {
        Log2.write("ews-mrd-ext::generatePayload()");

        switch (flag) {
            case 4:
                // Checks only the cached flag, so until some earlier call has initialized the
                // library this returns null without trying to initialize.
                if (sdkInitialized) {
                    generateDeviceFingerprint();
                    if (devicePayload != null && devicePayload.length > 0) {
                        Log2.write("ews-mrd-ext::generatePayload() device log created");
                    }
                    // May be null, empty, or left from an earlier call when this attempt threw or
                    // the device is not registered.
                    return devicePayload;
                } else {
                    Log2.write("ews-mrd-ext::generatePayload() inauth sdk not initialized");
                }

                return null;

            case 8:
                // The return code is not checked; the caller gets registrationPayload, which is
                // null until a request completes, or the earlier value when this attempt throws.
                initRegistration();

                if (registrationPayload != null && registrationPayload.length > 0) {
                    Log2.write("ews-mrd-ext::generatePayload() registration created");
                }

                return registrationPayload;

            case 16:

                if (sdkInitialized) {
                    generateMalwareAndRootPayload();
                    Log2.write("ews-mrd-ext::generatePayload() update request created");
                    // Like case 4, returns the cached updatePayload, unchanged when the device is
                    // unregistered or the request throws.
                    return updatePayload;
                } else
                    Log2.write("ews-mrd-ext::generatePayload() inauth sdk not initialized");


                return null;

            default:
                Log2.write("ews-mrd-ext::generatePayload() default case hit, not good");
                break;
        }

        return null;
    }

    /**
     * Passes the server text to the library as default-charset bytes: flag 8 finishes
     * registration, 16 finishes an update. Returns false for every flag, so outcomes show only in
     * the logs and the cached status fields.
     */
    @Override
    public boolean handlePayload(String payload, int flag) {
        Log2.write("ews-mrd-ext::handlePayload()");

        switch (flag) {
            case 8:
                Log2.write("ews-mrd-ext::handlePayload() completing registration payload: " + payload);
                completeRegistration(payload.getBytes());
                break;

            case 16:
                Log2.write("ews-mrd-ext::handlePayload() completing update");
                completeUpdate(payload.getBytes());
                break;

            default:
                Log2.write("ews-mrd-ext::handlePayload() default case hit, not good");
                break;
        }

        return false;
    }

    /**
     * Types 1 and 2 give the malware and root status, 32 and 64 the malware and root lists, each
     * after a refresh through collectMalwareAndRoot. If the refresh fails or the device is
     * unregistered the previous cached value is returned; an unknown type returns an empty string.
     */
    @Override
    public String getStatus(int type) {
        String status = "";

        switch (type) {
            case 1:
                collectMalwareAndRoot();
                status = malwareStatus;
                break;

            case 2:
                collectMalwareAndRoot();
                status = rootStatus;
                break;

            case 32:
                collectMalwareAndRoot();
                status = malwareList;
                break;

            case 64:
                collectMalwareAndRoot();
                status = rootList;
                break;

            default:
                Log2.write("ews-mrd-ext::getStatus() default case hit, not good");
                return status;
        }

        return status;
    }

    @Override
    public boolean isRegistered() {
        return checkInAuthRegistration();
    }

    /**
     * Returns true only when initialization passes and the library reports a registration; an
     * exception is logged and gives false.
     */
    private boolean checkInAuthRegistration() {
        boolean result = false;
        try {
            int initResult = initAuthLibrary ();

            if (initResult != 0)
                // no need to continue with registration check
                return false;

            // proceed with registration check
            boolean registered = InMobile.getInstance().isRegistered();

            // registered while the upgrade flag is not set yet: an upgrade registration is needed
            if (registered)
            {
                if (!EwsSdk.instance().isMrdVersionUpgraded()) {
                    upgradeNeeded = true;
                    logToSdk("iupgrdfromflag" + registered);
                }
            }

            result = registered;

            logToSdk("iisregs "+registered);

            return result;

        } catch (Exception e) {

            Log2.write("ews-mrd-ext::isRegisteredWithInAuth() exception " + e.toString());
            logToSdk("iisrege "+" "+String.valueOf(e.getMessage()).substring(0, Math.min(String.valueOf(e.getMessage()).length(), 300)));
        }

        return result;
    }

    /**
     * Sends a short code, with any appended detail, to the EwsSdk log; it is the only report of
     * errors that the catch blocks here do not rethrow.
     */
    public void logToSdk(String payload) {
        EwsSdk.instance().sdkLog(payload);
    }

    /**
     * Synchronized on the instance, as is generateMalwareAndRootPayload, so those two never run
     * their library calls at the same time; collectMalwareAndRoot is not synchronized.
     */
    public synchronized void generateDeviceFingerprint() {
        int initResult = initAuthLibrary ();

        if (initResult != 0)
            return;

        try {
            if (InMobile.getInstance().isRegistered()) {
                List<String> logs = new ArrayList<String>();
                logs.add("device_info_logs");

                // Requests the single log type device_info_logs; a null or empty answer is stored
                // as it is.
                devicePayload = InMobile.getInstance().getLogsRequest(logs, null, "");

                if (devicePayload != null && devicePayload.length == 0) {
                    Log2.write("ews-mrd-ext::generateInAuthDeviceFingerprint() empty inauth device info object");
                    logToSdk("idloge "+" length 0 ");
                }
            } else {
                Log2.write("ews-mrd-ext:: generateInAuthDeviceFingerprint() InAuth SDK not registered yet");
                logToSdk("idloge "+" not registered ");
            }

        } catch (Exception e) {
            Log2.write("ews-mrd-ext::generateInAuthDeviceFingerprint() Error: " + e.getMessage());
            logToSdk("idloge "+" "+String.valueOf(e.getMessage()).substring(0, Math.min(String.valueOf(e.getMessage()).length(), 300)));
        }
    }

    /**
     * Same shape as generateDeviceFingerprint but asks for malware and root logs together and
     * caches the request in updatePayload; an unregistered device leaves the old value and sends
     * nothing to EwsSdk.
     */
    public synchronized void generateMalwareAndRootPayload() {
        int initResult = initAuthLibrary ();

        if (initResult != 0)
            return;

        try {
            if (InMobile.getInstance().isRegistered()) {
                List<String> logList = new ArrayList<String>();
                logList.add("malware_info_logs");
                logList.add("root_check_logs");

                updatePayload = InMobile.getInstance().getLogsRequest(logList, null, "");

                if (updatePayload != null && updatePayload.length == 0){
                    Log2.write("ews-mrd-ext::generateInAuthMalwareAndRoot() empty inauth root and malware object");
                    logToSdk("iupe "+" length0 ");
                }
                else
                    logToSdk("iups ");

            } else
                Log2.write("ews-mrd-ext::generateInAuthMalwareAndRoot() InAuth SDK not registered yet");

        } catch (Exception e) {
            Log2.write("ews-mrd-ext::generateInAuthMalwareAndRoot() Error with Malware and Root updates: " + e.getMessage());
            logToSdk("iupe "+" "+String.valueOf(e.getMessage()).substring(0, Math.min(String.valueOf(e.getMessage()).length(), 300)));
        }
    }

    /**
     * Feeds a non-empty server response to the library and, only when it returns a map, refreshes
     * the cached malware and root data from the library's logs; a null or empty response is only
     * logged.
     */
    public void completeRegistration(byte[] serverResponse) {
        try {
            if (serverResponse != null && serverResponse.length > 0) {
                Map regMap = InMobile.getInstance().handleResponse(serverResponse);

                logToSdk("irls");

                Log2.write("ews-mrd-ext::completeInAuthRegistration() Registration Map: " + regMap);

                // do a check in case of errors
                if (regMap != null) {
                    processMalwareData(InMobile.getInstance().getMalwareLog());
                    processRootData(InMobile.getInstance().getRootLog());
                }
            } else{
                logToSdk("iregle "+" length0 ");
                Log2.write("ews-mrd-ext::completeInAuthRegistration() Registration server response is empty");
            }
        } catch (Exception e) {
            Log2.write("ews-mrd-ext::completeInAuthRegistration() exception " + e.toString());
            logToSdk("iregle "+" "+String.valueOf(e.getMessage()).substring(0, Math.min(String.valueOf(e.getMessage()).length(), 300)));
        }
    }

    /**
     * Unlike completeRegistration, refreshes the malware and root data whether or not
     * handleResponse returns a map.
     */
    public void completeUpdate(byte[] serverResponse) {
        try {

            if (serverResponse != null && serverResponse.length > 0) {
                Map updateMap = InMobile.getInstance().handleResponse(serverResponse);
                Log2.write("ews-mrd-ext::completeInAuthUpdate() Update Map: " + updateMap);

                processMalwareData(InMobile.getInstance().getMalwareLog());
                processRootData(InMobile.getInstance().getRootLog());
            } else {
                Log2.write("ews-mrd-ext::completeInAuthUpdate() server response was empty.");
                logToSdk("iuple "+" server response empty ");
            }
        } catch (Exception e) {
            Log2.write("ews-mrd-ext::completeInAuthUpdate() exception " + e.toString());
            logToSdk("iuple "+" "+String.valueOf(e.getMessage()).substring(0, Math.min(String.valueOf(e.getMessage()).length(), 300)));
        }
    }

    /**
     * Refreshes the cached statuses and lists from the library's current logs without a server
     * round trip, doing nothing if initialization fails or the device is unregistered.
     */
    public void collectMalwareAndRoot() {
        int initResult = initAuthLibrary ();

        if (initResult != 0)
            return;

        try {
            if (InMobile.getInstance().isRegistered()) {
                MalwareLog malwareLog = InMobile.getInstance().getMalwareLog();
                processMalwareData(malwareLog);

                RootLog rootLog = InMobile.getInstance().getRootLog();
                processRootData(rootLog);
            } else {
                Log2.write("ews-mrd-ext:: collectInAuthMalwareAndRoot() device not registered...");

            }
        } catch (Exception e) {
            Log2.write("ews-mrd-ext:: collectInAuthMalwareAndRoot() inauth exception... " + e.getMessage());
            logToSdk("icm&re "+" "+String.valueOf(e.getMessage()).substring(0, Math.min(String.valueOf(e.getMessage()).length(), 300)));
        }
    }

    /**
     * Copies the status and the list's string form from the log; a null log keeps the previous
     * values. Normalizing runs in both cases and is harmless when repeated, because no output is
     * itself a case label: MALWARE_FOUND becomes malware found, which then passes through
     * unchanged.
     */
    private void processMalwareData(MalwareLog malwareLog) {
        if (malwareLog != null) {
            malwareStatus = malwareLog.getStatus();
            malwareList = malwareLog.getMalwareList().toString();

            Log2.write("ews-mrd-ext::processMalwareOnDeviceData() " + malwareStatus);

            // A list printing as [] is empty, so only a non-empty list is logged.
            if (!malwareList.equals("[]"))
                Log2.write("ews-mrd-ext::malware list: " + malwareList);

        } else
            Log2.write("ews-mrd-ext::processMalwareOnDeviceData() malwareLog is empty");

        malwareStatus = normalizeStatus (malwareStatus);
    }

    /**
     * Mirror of processMalwareData for the root log, writing rootStatus and rootList.
     */
    private void processRootData(RootLog rootLog) {
        if (rootLog != null) {
            rootStatus = rootLog.getStatus();
            rootList = rootLog.getRootList().toString();

            Log2.write("ews-mrd-ext::processRootOnDeviceData() " + rootStatus);

            if (!rootList.equals("[]"))
                Log2.write("ews-mrd-ext::root list: " + rootList);

        } else
            Log2.write("ews-mrd-ext::processRootOnDeviceData() rootLog is empty");

        rootStatus = normalizeStatus (rootStatus);
    }

    // maps known SDK status codes to readable text; unknown codes are returned as they are
    private String normalizeStatus (String status) {
        // Malware and root codes share one table, and both cloak codes map to the same text, so
        // callers cannot tell those two apart.
        switch (status) {
            case "NO_MALWARE_FOUND":
                return "no malware";

            case "MALWARE_FOUND":
                return "malware found";

            case "COMPROMISED":
                return "device compromised";

            case "ERROR":
                return "error";

            case "DEVICE_ROOTED":
                return "rooted";

            case "DEVICE_NOT_ROOTED":
                return "not rooted";

            case "DEVICE_ROOTED_WITH_CLOAK":
            case "ROOT_CLOAKER_DETECTED":
                return "cloaker detected";

            case "ROOT_APPLICATIONS_INSTALLED":
                return "root applications installed";

            default:
                return status;
        }
    }
}
