/*
 * Background thread that gathers root and malware status from the SDK extension, stores it through
 * the data manager and builds a device log. When EwsCore reports it is time, it then builds and
 * sends a signature-file update request. Each step fetches the implementation again through
 * EwsSdk.getImplementation() and checks the extension for null, so without an extension only
 * logging and the alreadyRunning flag remain.
 */
package com.gartavio.sdk;

class EwsMrdUpdateThread extends Thread {

    static private final String TAG = "EwsMrdUpdateThread";

    /**
     * Static flag shared by all instances; run() sets it to true as its first state change.
     */
    public static boolean alreadyRunning = false;

    @Override
    public void run() {

        EwsSdk.getImplementation().debugAndroidLog(TAG + "() start");

        alreadyRunning = true;

        if(EwsSdk.getImplementation().getExtension() != null) {

            //Check if device is rooted, or if malware was detected
            EwsSdk.getImplementation().debugAndroidLog(TAG + "() collecting malware and root");
            String rootStatusPayload = EwsSdk.getImplementation().getExtension().getStatus(EwsSdk.EWS_DATA_TYPE_ROOT);
            String rootAppListPayload = EwsSdk.getImplementation().getExtension().getStatus(EwsSdk.EWS_DATA_TYPE_ROOT_LIST);
            String malwareStatusPayload = EwsSdk.getImplementation().getExtension().getStatus(EwsSdk.EWS_DATA_TYPE_MALWARE);
            String malwareAppListPayload = EwsSdk.getImplementation().getExtension().getStatus(EwsSdk.EWS_DATA_TYPE_MALWARE_LIST);

            //store the results in EWS dataManager
            EwsSdk.getImplementation().getDataManager().startDataCollectionChecker("malwareRootDetection", "malwareStatus", malwareStatusPayload);
            // The two status payloads are stored unconditionally under the malwareRootDetection
            // group, while the two app lists below are stored only when they hold something.
            EwsSdk.getImplementation().getDataManager().startDataCollectionChecker("malwareRootDetection", "rootStatus", rootStatusPayload);

            // A list payload is skipped when it is the empty string or exactly "[]"; "[ ]" with a
            // space would still be stored.
            if(!rootAppListPayload.isEmpty() && !rootAppListPayload.equals("[]"))
                EwsSdk.getImplementation().getDataManager().startDataCollectionChecker("malwareRootDetection", "rootAppList", rootAppListPayload);
            if(!malwareAppListPayload.isEmpty() && !malwareAppListPayload.equals("[]"))
                EwsSdk.getImplementation().getDataManager().startDataCollectionChecker("malwareRootDetection", "malwareAppList", malwareAppListPayload);

            //create the device log and store the result
            EwsSdk.getImplementation().debugAndroidLog(TAG + "() generating device log");
            byte[] deviceLogPayload = EwsSdk.getImplementation().getExtension().generatePayload("", EwsSdk.EWS_DATA_TYPE_DEVICE);
            EwsSdk.getImplementation().setDeviceLog(deviceLogPayload);
        }
        else
            EwsSdk.getImplementation().debugAndroidLog(TAG + "() extension is null");

        //send an update of sig files if it is time
        if(EwsCore.instance != null && EwsCore.instance.isTimeToUpdateSigFiles() && EwsCore.instance.getDeviceState() == 0) {

            // Reached only when an EwsCore instance exists, it reports it is time to update, and
            // getDeviceState() returns 0.
            byte []reqBytes;
            if(EwsSdk.getImplementation().getExtension() != null) {

                reqBytes = EwsSdk.getImplementation().getExtension().generatePayload("", EwsSdk.EWS_DATA_TYPE_UPDATE_MALWARE_ROOT);

                // The request goes to setMalwareRootUpdateRequest before the length check, so even
                // a null or empty result is recorded. Only a non-empty request is sent through
                // doSigFilesUpdate.
                EwsSdk.getImplementation().setMalwareRootUpdateRequest(reqBytes);
                if(reqBytes != null && reqBytes.length > 0) {
                    EwsCore.instance.doSigFilesUpdate(reqBytes);
                    EwsSdk.getImplementation().debugAndroidLog(TAG + "() sent a sig file update");
                } else
                    EwsSdk.getImplementation().debugAndroidLog(TAG + "() can't send update, empty request");
            }
            else
                EwsSdk.getImplementation().debugAndroidLog(TAG + "() extension is null 2");

        }
        else
            EwsSdk.getImplementation().debugAndroidLog(TAG + "() not time to update sig files");

        EwsSdk.getImplementation().debugAndroidLog(TAG + "() stop");
    }

}
