/* Stand-in for the malware/root-detection library's entry class: not the real library. It has no
 * detection service behind it, so it never registers and its request payloads are empty. */
package com.inmobile;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One instance per process.
 */
public class InMobile {

    private static final InMobile INSTANCE = new InMobile();

    // places a root tool is usually installed
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"
    };

    public static InMobile getInstance() {
        return INSTANCE;
    }

    public String initialize(Application application, String accountGuid, byte[] serverKeys, String applicationId) {
        return "SUCCESS";
    }

    /** Initializes again with the new parameters; the upgrade request is empty, having no service to go to. */
    public byte[] upgrade(Application application, String accountGuid, byte[] serverKeys, String applicationId, boolean force) {
        initialize(application, accountGuid, serverKeys, applicationId);
        return new byte[0];
    }

    /** Empty: there is no registration service to send a request to. */
    public byte[] getRegistrationRequest() {
        return new byte[0];
    }

    public void unregister() {
    }

    /** Registration completes only with a service's answer, which this stand-in never gets. */
    public boolean isRegistered() {
        return false;
    }

    /** Empty: nothing is sent to a service. */
    public byte[] getLogsRequest(List<String> logSelection, Map<String, String> customData, String transactionId) {
        return new byte[0];
    }

    /** The stand-in cannot read a service's answer, so it takes nothing from it. */
    public Map<String, Object> handleResponse(byte[] serverResponse) {
        return Collections.emptyMap();
    }

    /** The stand-in has no malware signatures, so it finds none. */
    public MalwareLog getMalwareLog() {
        return new MalwareLog("NO_MALWARE_FOUND", new ArrayList<String>());
    }

    /** Looks for a root tool in the usual places. */
    public RootLog getRootLog() {
        List<String> found = new ArrayList<>();
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                found.add(path);
            }
        }
        return new RootLog(found.isEmpty() ? "DEVICE_NOT_ROOTED" : "DEVICE_ROOTED", found);
    }
}
