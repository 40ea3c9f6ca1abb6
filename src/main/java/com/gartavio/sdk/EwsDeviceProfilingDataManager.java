/*
 * Gathers device, network, SIM, hardware, firmware and app attributes on Android and passes each
 * one as a category, key and string value to startDataCollectionChecker, which turns a null value
 * into the text EmptyString and forwards it to EwsCore.instance.insertDataCollection.
 * startStaticDataCollection runs the one-time collectors in a fixed order: activity updates, the
 * advertising id on its own thread, telephony, phone profile and device features. It then marks
 * on-device data as finished and may resume a pending add-device or risk session.
 * startDynamicDataCollection covers values that change with use, such as wifi, carrier, battery
 * and accounts, and on request hands over the device log and sends the data through
 * stopDataCollection. Config flags read from EwsSdk decide whether the advertising id, network
 * names, device name and SIM serial are collected.
 */
package com.gartavio.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An instance holds the application context, plus a sensor manager and a Google API client that
 * are created on first use. No collected values are cached between calls, so each collector reads
 * fresh data from the system services every time it runs.
 */
public class EwsDeviceProfilingDataManager {

    // Collection Categories
    public static final String EWS_COLLECTION_CATEGORY = "invalid";
    /**
     * Category names form the first part of every stored triple. Each collector picks one category
     * per value, so changing one of these strings changes where values are grouped in the core's
     * collection store.
     */
    public static final String EWS_COLLECTION_CATEGORY_PRIMARY_IDENTIFIERS = "primaryIdentifiers";
    public static final String EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS = "secondaryIdentifiers";
    public static final String EWS_COLLECTION_CATEGORY_PROFILE_MODEL = "profileModel";
    public static final String EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES = "profileHardwareAttributes";
    public static final String EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES = "profileFirmwareAttributes";
    public static final String EWS_COLLECTION_CATEGORY_PROFILE_SOFTWARE_ATTRIBUTES = "profileSoftwareAttributes";
    public static final String EWS_COLLECTION_CATEGORY_MALWARE_ROOT_DETECTION = "malwareRootDetection";
    public static final String EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS_SIM_CARD = "simCard";
    public static final String EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS_MNO_NETWORK = "mnoNetwork";
    public static final String EWS_COLLECTION_CATEGORY_PROFILE_MEDIA_COUNTS = "profileMediaCounts";
    public static final String EWS_COLLECTION_CATEGORY_TAGS = "deviceTags";
    public static final String EWS_COLLECTION_CATEGORY_LOCATION = "location";
    public static final String EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS = "deviceSignals";

    // Keys
    public static final String EWS_COLLECTION_KEY_IMEI = "imei";
    /**
     * Key names form the second part of each triple. Some keys are written more than once in one
     * run: the two Google account keys once per account, and wifiMac once per matching network
     * interface.
     */
    public static final String EWS_COLLECTION_KEY_GSM_CID = "gsmCellId";
    public static final String EWS_COLLECTION_KEY_GSM_PSC = "gsmPsc";
    public static final String EWS_COLLECTION_KEY_GSM_LAC = "gsmLocationAreaCode";
    public static final String EWS_COLLECTION_KEY_CDMA_SYSTEM_ID = "cdmaSystemId";
    public static final String EWS_COLLECTION_KEY_CDMA_NETWORK_ID = "cdmaNetworkId";
    public static final String EWS_COLLECTION_KEY_CDMA_BASE_STATION_ID = "cdmaBaseStationId";
    public static final String EWS_COLLECTION_KEY_APP_PACKAGE_NAME = "appPackageName";
    public static final String EWS_COLLECTION_KEY_APP_PACKAGE_VERSION = "packageVersion";
    public static final String EWS_COLLECTION_KEY_APP_PACKAGE_VERSION_CODE = "packageVersionCode";
    public static final String EWS_COLLECTION_KEY_PHONE_NUMBER = "phoneNumber";
    public static final String EWS_COLLECTION_KEY_GOOGLE_PLAY_ACCOUNT_TYPE = "googlePlayAccountType";
    public static final String EWS_COLLECTION_KEY_GOOGLE_PLAY_ACCOUNT = "googlePlayAccount";
    /**
     * startDeviceFeatureCollection stores its comma-separated list of the device codes below under
     * this key.
     */
    public static final String EWS_COLLECTION_KEY_DEVICE_FEATURES = "mhs";
    public static final String EWS_COLLECTION_KEY_HARDWARE = "hardware";
    public static final String EWS_COLLECTION_KEY_HARDWARE_SERIAL = "hardwareSerial";
    public static final String EWS_COLLECTION_KEY_BOARD = "board";
    public static final String EWS_COLLECTION_KEY_FINGERPRINT = "fingerprint";
    public static final String EWS_COLLECTION_KEY_WIDTH_PIXELS = "widthPixels";
    public static final String EWS_COLLECTION_KEY_HEIGHT_PIXELS = "heightPixels";
    public static final String EWS_COLLECTION_KEY_RAM = "ram";
    public static final String EWS_COLLECTION_KEY_TOTAL_DISK_SPACE = "totalDiskSpace";
    public static final String EWS_COLLECTION_KEY_FREE_DISK_SPACE = "freeDiskSpace";
    public static final String EWS_COLLECTION_KEY_TOTAL_SD_MEMORY = "totalSdMemory";
    public static final String EWS_COLLECTION_KEY_FREE_SD_MEMORY = "freeSdMemory";
    public static final String EWS_COLLECTION_KEY_EXTERNAL_STORAGE_STATE = "externalStorageState";
    public static final String EWS_COLLECTION_KEY_CPU_COUNT = "cpuCount";
    public static final String EWS_COLLECTION_KEY_IS_EMULATOR = "isEmulator";
    public static final String EWS_COLLECTION_KEY_IS_AIRPLANE_MODE = "isAirplaneMode";
    public static final String EWS_COLLECTION_KEY_BUILD_ID = "buildId";
    public static final String EWS_COLLECTION_KEY_DISPLAY_BUILD_ID = "displayBuildId";
    public static final String EWS_COLLECTION_KEY_BOOTLOADER = "bootloader";
    public static final String EWS_COLLECTION_KEY_RADIO_VERSION = "radioVersion";
    public static final String EWS_COLLECTION_KEY_KERNEL_VERSION = "kernelVersion";
    public static final String EWS_COLLECTION_KEY_ANDROID_SDK_API_LEVEL = "sdkInt";
    public static final String EWS_COLLECTION_KEY_OS_VERSION = "osVersion";
    public static final String EWS_COLLECTION_KEY_BASE_OS = "baseOS";
    public static final String EWS_COLLECTION_KEY_OS_NAME = "osName";
    public static final String EWS_COLLECTION_KEY_DEVICE_LANGUAGE = "deviceLanguage";
    public static final String EWS_COLLECTION_KEY_DEVICE_TIMEZONE_ID = "deviceTimezoneId";
    public static final String EWS_COLLECTION_KEY_MODEL = "model";
    public static final String EWS_COLLECTION_KEY_MANUFACTURER = "manufacturer";
    public static final String EWS_COLLECTION_KEY_PRODUCT = "product";
    public static final String EWS_COLLECTION_KEY_DEVICE = "device";
    public static final String EWS_COLLECTION_KEY_BRAND = "brand";
    public static final String EWS_COLLECTION_KEY_APPS_COUNT = "appsCount";
    public static final String EWS_COLLECTION_KEY_RUNNING_APPS_COUNT = "runningAppsCount";
    public static final String EWS_COLLECTION_KEY_RUNNING_APP_NAME = "runningAppName";
    public static final String EWS_COLLECTION_KEY_CONTACTS_COUNT = "contactsCount";
    public static final String EWS_COLLECTION_KEY_SONGS_COUNT = "songsCount";
    public static final String EWS_COLLECTION_KEY_DEVICE_NAME = "deviceName";
    public static final String EWS_COLLECTION_KEY_CARRIER_NAME = "carrierName";
    public static final String EWS_COLLECTION_KEY_NETWORK_OPERATOR = "networkOperator";
    public static final String EWS_COLLECTION_KEY_SUBSCRIBER_ID = "subscriberId";
    public static final String EWS_COLLECTION_KEY_PHONE_TYPE = "telephonyType";
    public static final String EWS_COLLECTION_KEY_DATA_PROTOCOL = "dataProtocol";
    public static final String EWS_COLLECTION_KEY_ISO_COUNTRY_CODE = "isoCountryCode";
    public static final String EWS_COLLECTION_KEY_SIM_OPERATOR = "simOperator";
    public static final String EWS_COLLECTION_KEY_SIM_OPERATOR_NAME = "simOperatorName";
    public static final String EWS_COLLECTION_KEY_SIM_SERIAL_NUMBER = "simSerialNumber";
    public static final String EWS_COLLECTION_KEY_SIM_COUNTRY_ISO = "simCountryIso";
    public static final String EWS_COLLECTION_KEY_SSID = "ssid";
    public static final String EWS_COLLECTION_KEY_BSSID = "bssid";
    public static final String EWS_COLLECTION_KEY_WIFI_MAC = "wifiMac";
    public static final String EWS_COLLECTION_KEY_LOCATION_LATITUDE = "locationLatitude";
    public static final String EWS_COLLECTION_KEY_LOCATION_LONGITUDE = "locationLongitude";
    public static final String EWS_COLLECTION_KEY_LOCATION_PROVIDER = "locationProvider";
    public static final String EWS_COLLECTION_KEY_IS_LOCATION_MOCKED = "isLocationMocked";
    public static final String EWS_COLLECTION_KEY_GCM_TOKEN = "gcmToken";
    public static final String EWS_COLLECTION_KEY_DEVICE_ORIENTATION = "deviceOrientation";
    public static final String EWS_COLLECTION_KEY_DEVICE_TIMEZONE = "deviceTimezone";
    public static final String EWS_COLLECTION_KEY_DEVICE_TIMEZONE_OFFSET = "deviceTimezoneOffset";
    public static final String EWS_COLLECTION_KEY_ROOT_STATUS = "rootStatus";
    public static final String EWS_COLLECTION_KEY_ROOT_APP_LIST = "rootAppList";
    public static final String EWS_COLLECTION_KEY_MALWARE_STATUS = "malwareStatus";
    public static final String EWS_COLLECTION_KEY_MALWARE_APP_LIST = "malwareAppList";
    public static final String EWS_COLLECTION_KEY_ANDROID_ID = "androidId";
    public static final String EWS_COLLECTION_KEY_ADVERTISING_ID = "advertisingId";
    public static final String EWS_COLLECTION_KEY_PRIVATE_KEY = "privateKey";
    public static final String EWS_COLLECTION_KEY_BATTERY_LEVEL = "deviceBatteryLevel";
    public static final String EWS_COLLECTION_KEY_BATTERY_STATUS = "deviceBatteryStatus";
    public static final String EWS_COLLECTION_KEY_BATTERY_HEALTH = "batteryHealth";
    public static final String EWS_COLLECTION_KEY_BATTERY_TEMPERATURE = "batteryTemperature";
    public static final String EWS_COLLECTION_KEY_ACCELEROMETER_COORDINATES = "accelerometerCoordinates";
    public static final String EWS_COLLECTION_KEY_ACCELEROMETER_ACTIVITY_TYPE = "accelerometerActivityType";
    public static final String EWS_COLLECTION_KEY_ACCELEROMETER_ACTIVITY_CONFIDENCE = "accelerometerActivityConfidence";
    public static final String EWS_COLLECTION_KEY_MOCK_LOCATION_PERMISSION = "mockLocationPermission";

    // Devices
    public static final String EWS_DEVICE_PROXIMITY_MONITORING = "mipm";
    /**
     * These short codes are the tokens that startDeviceFeatureCollection joins with commas. Both
     * the classic and the low energy bluetooth feature names map to mhbt, so that token can appear
     * twice in one list.
     */
    public static final String EWS_DEVICE_ACCELEROMETER = "mhac";
    public static final String EWS_DEVICE_TOUCH_SCREEN_EMULATION = "mhtse";
    public static final String EWS_DEVICE_CDMA = "mhcdma";
    public static final String EWS_DEVICE_GYROSCOPE = "mhgy";
    public static final String EWS_DEVICE_LOW_LATENCY_AUDIO = "mhla";
    public static final String EWS_DEVICE_BLUETOOTH = "mhbt";
    public static final String EWS_DEVICE_GSM = "mhgsm";
    public static final String EWS_DEVICE_CAMERA_FLASH = "mhcfl";
    public static final String EWS_DEVICE_FRONT_CAMERA = "mhcf";
    public static final String EWS_DEVICE_HIGH_FIDELITY_SENSOR = "mhhs";
    public static final String EWS_DEVICE_NFC = "mhnfc";
    public static final String EWS_DEVICE_TEMPERATURE_SENSOR = "mhtp";
    public static final String EWS_DEVICE_MICROPHONE = "mhar";
    public static final String EWS_DEVICE_COMPASS = "mhmc";
    public static final String EWS_DEVICE_BAROMETER = "mhbp";
    public static final String EWS_DEVICE_LIGHT_SENSOR = "mhls";
    public static final String EWS_DEVICE_REAR_CAMERA = "mhcr";
    public static final String EWS_DEVICE_GPS = "mhgps";
    public static final String EWS_DEVICE_WIFI = "mhwi";
    public static final String EWS_DEVICE_TELEPHONY_RADIO = "mhra";
    public static final String EWS_DEVICE_MULTITASKING = "mimt";

    public static final int ANDROID_ON_DEVICE_DATA_DELAY = 0;
    public static final int ANDROID_ON_DEVICE_DATA_INTERVAL = 300000;

    /**
     * startDynamicDataCollection compares WifiInfo.getMacAddress against this value. On a match it
     * reads hardware addresses from the network interfaces instead of storing the reported text.
     */
    public static final String DEFAULT_WIFI_MAC = "02:00:00:00:00:00";

    /**
     * Set once by the constructor. Every collector checks it for null before using system
     * services, and skips or only logs that section when it is missing.
     */
    private Context mAppContext = null;

    /**
     * Assigned by startAccelerometerUpdates and read by accelerometerListener to unregister
     * itself, so the listener depends on that method having run first.
     */
    private SensorManager mSensorManager = null;
    /**
     * Created by startActivityUpdates and never cleared. shutdownGoogleClient disconnects the
     * client but keeps the reference, so a later startActivityUpdates call finds it non-null and
     * neither creates nor restarts a client.
     */
    public EwsGoogleApiClient mGoogleApiClient = null;


    /**
     * Takes an Application, so the stored context lasts as long as the process. No collection
     * starts here; the callers decide when each collector runs.
     */
    public EwsDeviceProfilingDataManager(Application appContext) {
        super();
        mAppContext = appContext;
    }

    // Creates the Google API client if there is none yet and starts the activity updates.
    private void startActivityUpdates() {

        // Only the first call builds and starts a client. Later calls do nothing, including calls
        // made after shutdownGoogleClient.
        if (mGoogleApiClient == null) {

            mGoogleApiClient = new EwsGoogleApiClient();
            if (mGoogleApiClient != null) {

                // Set the context for the Google API client
                mGoogleApiClient.setContext(mAppContext);

                // Start the Activity updates
                mGoogleApiClient.startActivityUpdates();

            }
        }
    }

    // Removes the activity updates and disconnects from the Google API client if it is connected.
    public void shutdownGoogleClient() {

        // With no client, or with a client that reports itself disconnected, nothing happens.
        // Otherwise activity updates are removed before the client is disconnected.
        if (mGoogleApiClient != null) {

            if (mGoogleApiClient.isEwsClientConnected()) {

                mGoogleApiClient.removeActivityUpdates();
                EwsSdk.getImplementation().debugAndroidLog("shutdownGoogleClient() removed activity updates");

                mGoogleApiClient.disconnectEwsGoogleApiClient();
            }
        }
    }

    /**
     * The first sensor event becomes the coordinates entry under deviceSignals and unregisters the
     * listener; accuracy changes are ignored.
     */
    private final SensorEventListener accelerometerListener = new SensorEventListener() {
        // Accuracy changes are ignored, because only a single reading is kept per registration.
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {

            // Unregistering before the values are read makes each startAccelerometerUpdates
            // registration normally produce one stored reading, not a stream of them.
            mSensorManager.unregisterListener(this);

            // For an accelerometer event, values holds the readings for the three axes in x, y, z
            // order.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Example: readings of 0.1, 9.8 and 0.2 give the string x=0.1,y=9.8,z=0.2, stored
            // under accelerometerCoordinates.
            final String accelerometerCoordinates =
                    "x=" + String.valueOf(x) +
                            ",y=" +
                            String.valueOf(y) +
                            ",z=" +
                            String.valueOf(z);

            // The insert is posted to the main looper instead of running inside the sensor
            // callback. It therefore runs on the main thread after this callback has returned.
            Handler handler = new Handler(mAppContext.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    // Insert the data collection item in a category, key, and value.
                    startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS, EWS_COLLECTION_KEY_ACCELEROMETER_COORDINATES, accelerometerCoordinates);
                }
            });

        }
    };

    /**
     * Registers at SENSOR_DELAY_NORMAL; the listener unregisters itself after the first reading.
     */
    public void startAccelerometerUpdates() {

        // sensor stays null when the context or the sensor service is missing. Either case reaches
        // the second log line below, and nothing is registered.
        Sensor sensor = null;

        if (mAppContext != null) {

            // The manager is stored in the field so the listener can later unregister through the
            // same object.
            mSensorManager = (SensorManager) mAppContext.getSystemService(Context.SENSOR_SERVICE);
            if (mSensorManager != null) {

                sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }

        } else {

            EwsSdk.getImplementation().debugAndroidLog("startAccelerometerUpdates() can't start due to null mAppContext");
        }


        // Both values are checked because the context branch can leave either one unset. On a
        // device without an accelerometer nothing is registered and no coordinates are stored.
        if ((sensor != null) && (mSensorManager != null)) {

            mSensorManager.registerListener(accelerometerListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        } else {

            EwsSdk.getImplementation().debugAndroidLog("startAccelerometerUpdates() can't start due to null objects");
        }
    }

    /**
     * Looks up the advertising id only when the config allows it. The lookup runs on a new thread
     * because AdvertisingIdClient.getAdvertisingIdInfo must not be called on the main thread. The
     * result is stored under secondaryIdentifiers.
     */
    public void startAdvertisingIdCollection() {

        // See if advertising id collection is enabled
        if (EwsSdk.getImplementation().getConfig().getDeviceProfilingAdvertisingId()) {

            // Each call starts a fresh thread. Calling the method twice runs the lookup twice and
            // inserts the id twice.
            Thread retriveIdThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mAppContext);
                        // A null info stores nothing. A null id returned by getId is stored as
                        // EmptyString by the checker.
                        if (info != null) {
                            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_ADVERTISING_ID, info.getId());
                        }

                    } catch (IllegalStateException e) {

                        // Each listed failure is only logged, so the advertising id key is absent
                        // for this run and nothing is retried.
                        EwsSdk.getImplementation().debugAndroidLog("startAdvertisingIdCollection() " + e.toString());

                    } catch (GooglePlayServicesRepairableException e) {

                        EwsSdk.getImplementation().debugAndroidLog("startAdvertisingIdCollection() " + e.toString());

                    } catch (IOException e) {

                        EwsSdk.getImplementation().debugAndroidLog("startAdvertisingIdCollection() " + e.toString());

                    } catch (GooglePlayServicesNotAvailableException e) {

                        EwsSdk.getImplementation().debugAndroidLog("startAdvertisingIdCollection() " + e.toString());

                    } catch (SecurityException e) {

                        EwsSdk.getImplementation().debugAndroidLog("startAdvertisingIdCollection() " + e.toString());
                    }
                }
            });

            retriveIdThread.start();

        } else {

            EwsSdk.getImplementation().debugAndroidLog("startAdvertisingIdCollection() advertising id collection is disabled");
        }
    }

    // Requests the mobile number in the background when enabled and when it is time to update it.
    public void startBackgroundMobileAuth() {

        // Asks EwsSdk for the mobile number without user interaction, but only when the config
        // enables background mobile auth and EwsCore says an update is due.
        EwsSdk.getImplementation().debugAndroidLog("startBackgroundMobileAuth()");

        if (EwsSdk.getImplementation().getConfig().getEnableBackgroundMobileAuth()) {

            // Both the config flag and EwsCore's timing check must pass. Any other case, including
            // a missing core, falls through to the log line below.
            if ((EwsCore.instance != null) && EwsCore.instance.isTimeToUpdateMobileAuth()) {

                // The early return prevents the "not enabled or not time" log from being written
                // after a request has been made.
                EwsSdk.getImplementation().getMobileNumber(false, 0);
                return;
            }
        }

        EwsSdk.getImplementation().debugAndroidLog("startBackgroundMobileAuth() not enabled or not time to run");
    }

    /*
     These checks are used to ensure valid, non-nil key/value combinations are used in the data collection db.
     */
    public boolean startDataCollectionChecker(String category, String key, String value) {

        // A value is stored only when the category and key are non-null and non-empty and
        // EwsCore.instance exists. A null value is stored as the text EmptyString, while an empty
        // string is stored unchanged.
        if (((category != null) && (!category.isEmpty())) &&
                ((key != null) && (!key.isEmpty())) &&
                (value != null) &&
                (EwsCore.instance != null)) {
            EwsCore.instance.insertDataCollection(category, key, value);
        } else if (((category != null) && (!category.isEmpty())) &&
                ((key != null) && (!key.isEmpty())) &&
                (value == null) &&
                (EwsCore.instance != null)) {
            EwsCore.instance.insertDataCollection(category, key, "EmptyString");
        } else if (EwsCore.instance == null) {
            // This log covers only a missing core. An empty or null category or key with a live
            // core is dropped without any log.
            EwsSdk.getImplementation().debugAndroidLog("startDataCollectionChecker() EwsCore.instance is null, not inserting on device data");
        }

        // The result is true in every case, so callers cannot use it to tell whether anything was
        // stored.
        return true;
    }

    /*
     This method is used for device feature detection.
     */
    public void startDeviceFeatureCollection() {

        // When the context is null nothing is stored, not even an empty feature list.
        if (mAppContext != null) {

            PackageManager deviceFeaturePackageManager;
            deviceFeaturePackageManager = mAppContext.getPackageManager();

            FeatureInfo featureList[] = null;
            if (deviceFeaturePackageManager != null) {
                // getSystemAvailableFeatures returns each feature the device declares. Entries
                // with a null name are skipped below.
                featureList = deviceFeaturePackageManager.getSystemAvailableFeatures();
            }

            StringBuilder featuresStringList = new StringBuilder("");
            if (featureList != null) {
                for (FeatureInfo feature : featureList) {

                    if (feature.name != null) {

                        String featureKey = "";
                        // The name is lowercased before it is matched against the platform feature
                        // constants. Names not listed leave featureKey empty and are left out of
                        // the list.
                        switch (feature.name.toLowerCase()) {

                            case PackageManager.FEATURE_CAMERA_FRONT:
                                featureKey = EWS_DEVICE_FRONT_CAMERA;
                                break;

                            case PackageManager.FEATURE_CAMERA_FLASH:
                                featureKey = EWS_DEVICE_CAMERA_FLASH;
                                break;

                            case PackageManager.FEATURE_TELEPHONY:
                                featureKey = EWS_DEVICE_TELEPHONY_RADIO;
                                break;

                            case PackageManager.FEATURE_TELEPHONY_GSM:
                                featureKey = EWS_DEVICE_GSM;
                                break;

                            case PackageManager.FEATURE_TELEPHONY_CDMA:
                                featureKey = EWS_DEVICE_CDMA;
                                break;

                            case PackageManager.FEATURE_MICROPHONE:
                                featureKey = EWS_DEVICE_MICROPHONE;
                                break;

                            case PackageManager.FEATURE_BLUETOOTH:
                            // Classic and low energy bluetooth share one token, so a device that
                            // declares both adds mhbt twice.
                            case "android.hardware.bluetooth_le":
                                featureKey = EWS_DEVICE_BLUETOOTH;
                                break;

                            case PackageManager.FEATURE_NFC:
                                featureKey = EWS_DEVICE_NFC;
                                break;

                            case PackageManager.FEATURE_LOCATION_GPS:
                                featureKey = EWS_DEVICE_GPS;
                                break;

                            case PackageManager.FEATURE_WIFI:
                                featureKey = EWS_DEVICE_WIFI;
                                break;

                            case PackageManager.FEATURE_SENSOR_ACCELEROMETER:
                                featureKey = EWS_DEVICE_ACCELEROMETER;
                                break;

                            case PackageManager.FEATURE_SENSOR_COMPASS:
                                featureKey = EWS_DEVICE_COMPASS;
                                break;

                            case PackageManager.FEATURE_SENSOR_AMBIENT_TEMPERATURE:
                                featureKey = EWS_DEVICE_TEMPERATURE_SENSOR;
                                break;

                            case PackageManager.FEATURE_SENSOR_BAROMETER:
                                featureKey = EWS_DEVICE_BAROMETER;
                                break;

                            case PackageManager.FEATURE_SENSOR_GYROSCOPE:
                                featureKey = EWS_DEVICE_GYROSCOPE;
                                break;

                            case PackageManager.FEATURE_HIFI_SENSORS:
                                featureKey = EWS_DEVICE_HIGH_FIDELITY_SENSOR;
                                break;

                            case PackageManager.FEATURE_SENSOR_LIGHT:
                                featureKey = EWS_DEVICE_LIGHT_SENSOR;
                                break;

                            case PackageManager.FEATURE_SENSOR_PROXIMITY:
                                featureKey = EWS_DEVICE_PROXIMITY_MONITORING;
                                break;

                            case PackageManager.FEATURE_FAKETOUCH:
                                featureKey = EWS_DEVICE_TOUCH_SCREEN_EMULATION;
                                break;

                            case PackageManager.FEATURE_AUDIO_LOW_LATENCY:
                                featureKey = EWS_DEVICE_LOW_LATENCY_AUDIO;
                                break;

                            case PackageManager.FEATURE_CAMERA:
                                featureKey = EWS_DEVICE_REAR_CAMERA;
                                break;

                        } // End switch

                        // Only matched features are appended, each followed by a comma. That comma
                        // is why the trailing-comma step below is needed.
                        if (!featureKey.isEmpty()) {

                            featuresStringList.append(featureKey);
                            featuresStringList.append(",");

                        }
                    }
                }
            }

            // Remove the trailing comma from the list of features found, if there is one.
            String featuresList = featuresStringList.toString();
            // Example: a front camera and wifi build mhcf,mhwi, and the trailing comma is cut.
            // When no feature matches, the builder is empty, this test fails, and an empty string
            // is stored.
            if (featuresList.endsWith(",")) {

                // Only the last comma is removed, which is always the one appended after the final
                // token.
                featuresStringList.replace(featuresStringList.lastIndexOf(","), featuresStringList.lastIndexOf(",") + 1, "");
            }

            // Add the device feature list to the data that will be sent up
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_DEVICE_FEATURES, featuresStringList.toString());
        }
    }

    // Dynamic device data collection method that covers data that is mostly user driven.
    public void startDynamicDataCollection(boolean stopAfter) {

        // Debug
        EwsSdk.getImplementation().debugAndroidLog("startDynamicDataCollection()");

        // These stay null without a context. Each later section checks them before use, so a
        // missing context skips the wifi and telephony sections without throwing.
        WifiManager wifiManager = null;
        WifiInfo wifiInfo = null;
        TelephonyManager tm = null;

        // Wifi
        if (mAppContext != null) {

            wifiManager = (WifiManager) mAppContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {

                // getConnectionInfo describes the current wifi connection. Its fields supply the
                // MAC, SSID and BSSID entries below.
                wifiInfo = wifiManager.getConnectionInfo();
            }

            // Now telephony objects
            tm = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);

        } else {

            EwsSdk.getImplementation().debugAndroidLog("startDataCollection() mAppContext is null");
        }

        // MAC Address, wifi ssid and bssid
        if (mAppContext != null) {

            /////////////////////////////////////////////////////////////////////////////////////////////////////////////
            // Wifi Specific Data Collection
            /////////////////////////////////////////////////////////////////////////////////////////////////////////////
            if (wifiInfo != null) {

                // Wifi MAC; when the default value is reported, read the address from the network interfaces instead
                if ((wifiInfo.getMacAddress() != null) && wifiInfo.getMacAddress().equals(DEFAULT_WIFI_MAC)) {

                    try {

                        // Every interface is scanned. Each matching interface that has a hardware
                        // address inserts its own wifiMac value, so one run can store several. A
                        // SocketException from listing the interfaces ends the scan silently and
                        // keeps any values already inserted.
                        for (Enumeration<NetworkInterface> n = NetworkInterface.getNetworkInterfaces(); n.hasMoreElements(); ) {

                            NetworkInterface ntwkInt = n.nextElement();

                            if (ntwkInt != null) {

                                String ntwkName = ntwkInt.getName();
                                // An interface is read only when its lowercased name contains one
                                // of rmnet0, rmnet1, rmnet_data0 or wlan.
                                if (((ntwkName != null) && ntwkName.toLowerCase().contains("rmnet0")) || (ntwkName.toLowerCase().contains("rmnet1")) || (ntwkName.toLowerCase().contains("rmnet_data0")) || (ntwkName.toLowerCase().contains("wlan"))) {

                                    if (ntwkInt.getHardwareAddress() != null) {

                                        // Without EwsCore.instance the hex text stays empty and
                                        // the colon loop does nothing. The checker then drops the
                                        // value too, because it also needs the core.
                                        EwsCore internalInstance = EwsCore.instance;
                                        String byteToString = "";
                                        if (internalInstance != null) {

                                            // The colon loop below treats this text as two
                                            // characters per byte of the hardware address.
                                            byteToString = internalInstance.byteArrayToString(ntwkInt.getHardwareAddress());
                                        }

                                        // Inserts a colon after each pair of hex digits
                                        StringBuilder wifiMACAddress = new StringBuilder(byteToString);

                                        int colonDelimiter;
                                        // For a 12-character string the loop runs 5 times and
                                        // inserts colons at positions 2, 5, 8, 11 and 14. Each
                                        // earlier colon shifts the next pair one place to the
                                        // right. So a0b1c2d3e4f5 becomes a0:b1:c2:d3:e4:f5.
                                        for (int index = 0; index < byteToString.length() / 2 - 1; index++) {

                                            colonDelimiter = index + 1;
                                            wifiMACAddress.insert(colonDelimiter * 2 + index, ':');
                                        }

                                        // Insert the data collection item in a category, key, and value.
                                        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PRIMARY_IDENTIFIERS, EWS_COLLECTION_KEY_WIFI_MAC, wifiMACAddress.toString());
                                    }
                                }
                            }
                        }
                    } catch (SocketException ex) {

                    }
                } else {
                    // Insert the data collection item in a category, key, and value.
                    startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PRIMARY_IDENTIFIERS, EWS_COLLECTION_KEY_WIFI_MAC, wifiInfo.getMacAddress());
                }
            }

            // Only collect network names if allowed by library user.
            if (EwsSdk.getImplementation().getConfig().getDeviceProfilingNetworkNames()) {

                // Storing the SSID and BSSID needs both the network names config flag and a
                // non-null connection info.
                if (wifiInfo != null) {
                    String ssidName = wifiInfo.getSSID();

                    // An empty or null SSID is only logged, but the BSSID below is still inserted.
                    if ((ssidName == null) || (ssidName.isEmpty())) {
                        EwsSdk.getImplementation().debugAndroidLog("ssid is empty");
                    } else {

                        // Removes every double quote, because getSSID wraps a UTF-8 network name
                        // in quotes. For example, "home" becomes home.
                        Pattern pattern = Pattern.compile("\"");
                        if (pattern != null) {

                            Matcher matcher = pattern.matcher(ssidName);
                            if (matcher != null) {

                                ssidName = matcher.replaceAll("");
                            }
                        }

                        // Insert the data collection items in a category, key, and value.
                        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_SSID, ssidName);
                    }

                    // A null BSSID, as reported with no connection, is stored as EmptyString by
                    // the checker.
                    startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_BSSID, wifiInfo.getBSSID());


                }
            } else {
                EwsSdk.getImplementation().debugAndroidLog("startDynamicDataCollection() network name collection is disabled");
            }

            ////////////////////////////////////////////////////////////////////////////////////////////////////////////
            // End of Wifi Specific Data Collection
            ////////////////////////////////////////////////////////////////////////////////////////////////////////////
        }

        // Device Name
        if (EwsSdk.getImplementation().getConfig().getDeviceProfilingDeviceNames()) {

            // The default bluetooth adapter's name is used as the device name. On a device without
            // bluetooth the adapter is null and only a log line is written.
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            if (myDevice != null) {

                String deviceName = myDevice.getName();
                if (deviceName != null) {

                    // Insert the data collection item in a category, key, and value.
                    startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_DEVICE_NAME, deviceName);

                } else {
                    EwsSdk.getImplementation().debugAndroidLog("startDynamicDataCollection() device name is null");
                }

            } else {
                EwsSdk.getImplementation().debugAndroidLog("startDynamicDataCollection() bluetooth adapter is null");
            }

        } else {

            EwsSdk.getImplementation().debugAndroidLog("startDynamicDataCollection() device name collecation is disabled");
        }

        // Device Timezone
        GregorianCalendar cal = new GregorianCalendar();
        // A new GregorianCalendar uses the default time zone of the JVM.
        TimeZone timeZone = cal.getTimeZone();
        if (timeZone != null) {

            int timezoneOffsetInSeconds;
            timezoneOffsetInSeconds = timeZone.getRawOffset();
            // getRawOffset returns milliseconds without daylight saving. Converting from
            // MILLISECONDS to SECONDS divides by 1000, so UTC+5:30 gives 19800000 and then 19800.
            // The stored number is in seconds and is stored under the deviceTimezoneId key.
            long timezoneOffsetInMilliseconds = TimeUnit.SECONDS.convert(timezoneOffsetInSeconds, TimeUnit.MILLISECONDS);

            // Insert the data collection item in a category, key, and value.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_SOFTWARE_ATTRIBUTES, EWS_COLLECTION_KEY_DEVICE_TIMEZONE_ID, Long.toString(timezoneOffsetInMilliseconds));
        }

        // Device Language
        Locale currentLocale = Locale.getDefault();
        // Example: a default locale of en_US becomes en-us; a locale with no country, such as fr,
        // stays fr.
        String deviceLanguageString = currentLocale.toString().toLowerCase().replace("_", "-");
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_SOFTWARE_ATTRIBUTES, EWS_COLLECTION_KEY_DEVICE_LANGUAGE, deviceLanguageString);

        // Phone Number
        if (tm != null) {

            try {

                // Without phone permission getLine1Number throws a SecurityException, and the
                // phone number is skipped. A null number is stored as EmptyString.
                startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_PHONE_NUMBER, tm.getLine1Number());

            } catch (SecurityException ex) {

            }
        }

        // SIM and Carrier Specific Data
        if (tm != null) {

            // Each lookup starts from the text unknown, which is stored only if the call throws. A
            // call that returns null stores EmptyString instead.
            String carrierNameString = "unknown";
            try {
                carrierNameString = tm.getNetworkOperatorName();
            } catch (Exception e) {
            }
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS_MNO_NETWORK, EWS_COLLECTION_KEY_CARRIER_NAME, carrierNameString);

            String networkOperatorNameString = "unknown";
            try {
                networkOperatorNameString = tm.getNetworkOperator();
            } catch (Exception e) {
            }
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS_MNO_NETWORK, EWS_COLLECTION_KEY_NETWORK_OPERATOR, networkOperatorNameString);

            String subscriberIdString = "unknown";
            try {
                subscriberIdString = tm.getSubscriberId();
            } catch (SecurityException ex) {
            }
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS_MNO_NETWORK, EWS_COLLECTION_KEY_SUBSCRIBER_ID, subscriberIdString);

            String isoCountryCodeString = "unknown";
            try {
                isoCountryCodeString = tm.getNetworkCountryIso();
            } catch (Exception e) {
            }
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS_MNO_NETWORK, EWS_COLLECTION_KEY_ISO_COUNTRY_CODE, isoCountryCodeString);

            // Only collect the SIM serial number if allowed by library user.
            if (EwsSdk.getImplementation().getConfig().getDeviceProfilingPhoneState()) {

                String simSerialNumberString = "unknown";
                try {
                    simSerialNumberString = tm.getSimSerialNumber();
                } catch (SecurityException ex) {
                }
                startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS_SIM_CARD, EWS_COLLECTION_KEY_SIM_SERIAL_NUMBER, simSerialNumberString);
            } else {

                EwsSdk.getImplementation().debugAndroidLog("startDynamicDataCollection() sim serial collection is disabled");
            }

            String simCountryString = "unknown";
            try {
                simCountryString = tm.getSimCountryIso();
            } catch (Exception e) {
            }
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS_SIM_CARD, EWS_COLLECTION_KEY_SIM_COUNTRY_ISO, simCountryString);

            String simOperatorNameString = "unknown";
            try {
                simOperatorNameString = tm.getSimOperatorName();
            } catch (Exception e) {
            }
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS_SIM_CARD, EWS_COLLECTION_KEY_SIM_OPERATOR_NAME, simOperatorNameString);

            String simOperatorString = "unknown";
            try {
                simOperatorString = tm.getSimOperator();
            } catch (Exception e) {
            }
            // This SIM operator code goes into the mnoNetwork category, not simCard like the two
            // SIM values above it.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS_MNO_NETWORK, EWS_COLLECTION_KEY_SIM_OPERATOR, simOperatorString);
        }

        // Battery Status
        Intent batteryStatus = null;

        if (mAppContext != null) {

            // Read the sticky battery broadcast without registering a receiver
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // With a null receiver, registerReceiver returns the last sticky
            // ACTION_BATTERY_CHANGED intent without registering anything, so there is nothing to
            // unregister later.
            batteryStatus = mAppContext.registerReceiver(null, ifilter);
        }

        if (batteryStatus != null) {

            // Level
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // The level is stored as the raw EXTRA_LEVEL value, not divided by EXTRA_SCALE. A
            // missing extra gives -1, which is stored like any other number.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS, EWS_COLLECTION_KEY_BATTERY_LEVEL, String.valueOf(level));

            // Status
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS, EWS_COLLECTION_KEY_BATTERY_STATUS, String.valueOf(status));

            // Battery Health
            int batteryHealth = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            // Health and status are stored as the BatteryManager constant numbers, not as names.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS, EWS_COLLECTION_KEY_BATTERY_HEALTH, String.valueOf(batteryHealth));

            // Battery Temperature
            int batteryTemperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 305 means 30.5 degrees.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS, EWS_COLLECTION_KEY_BATTERY_TEMPERATURE, String.valueOf(batteryTemperature));
        }

        //------------------------------------------------------------------------------------------
        // Google accounts on the device
        //------------------------------------------------------------------------------------------
        AccountManager am = null;

        if (mAppContext != null) {
            am = (AccountManager) mAppContext.getSystemService(Context.ACCOUNT_SERVICE);
        }

        if (am != null) {

            // GET_ACCOUNTS is checked before the account list is requested. Without it only a log
            // line is written.
            int getAccountPermission = ContextCompat.checkSelfPermission(mAppContext, android.Manifest.permission.GET_ACCOUNTS);
            if (getAccountPermission == PackageManager.PERMISSION_GRANTED) {

                // Only accounts of type com.google are read. Each account inserts its type and
                // name under the same two keys, so several accounts produce repeated keys.
                Account[] list = am.getAccountsByType("com.google");

                if (list != null) {
                    if (list.length > 0) {
                        for (Account account : list) {

                            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_GOOGLE_PLAY_ACCOUNT_TYPE, account.type);
                            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_GOOGLE_PLAY_ACCOUNT, account.name);
                        }
                    }
                }

            } else {

                EwsSdk.getImplementation().debugAndroidLog("startDynamicDataCollection() GET_ACCOUNTS permission is not granted but needed to call getAccountsByType()");
            }
        }
        //------------------------------------------------------------------------------------------

        // Set the device log and send the collected data when requested through the stopAfter parameter.
        if (stopAfter) {

            // Hand the device log to the core when an extension is set
            if (EwsSdk.getImplementation().getExtension() != null) {

                // The device log is passed to the core only when an extension is set and the log
                // exists. In every stopAfter case the collected data is still sent by
                // stopDataCollection.
                if (EwsSdk.getImplementation().getDeviceLog() != null) {

                    if (EwsCore.instance != null) {
                        EwsCore.instance.setOpaqueObject(EwsSdk.getImplementation().getDeviceLog());
                        EwsCore.instance.dbgPrint("startDynamicDataCollection()  mDeviceInfoLog is set");
                    }
                    EwsSdk.getImplementation().debugAndroidLog("startDynamicDataCollection()  mDeviceInfoLog is set");

                } else {

                    if (EwsCore.instance != null) {

                        EwsCore.instance.dbgPrint("startDynamicDataCollection()  mDeviceInfoLog is null");
                    }
                    EwsSdk.getImplementation().debugAndroidLog("startDynamicDataCollection() mDeviceInfoLog is null");
                }
            }

            // Stop the data collection process.
            stopDataCollection();

        }

        EwsSdk.getImplementation().debugAndroidLog("startDynamicDataCollection() end");
    }

    // Phone Profile Data Collection
    public void startPhoneProfileCollection() {

        // Read once and reused for each API-level branch below.
        int currentapiVersion = Build.VERSION.SDK_INT;
        Display defaultDisplay = null;
        PackageInfo pInfo = null;
        ActivityManager activityManager = null;
        ActivityManager.MemoryInfo memoryManager = null;

        if (mAppContext != null) {

            // Display, used for the orientation
            WindowManager windowManager = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
            // The display is kept only so its rotation can be read at the end of this method.
            defaultDisplay = windowManager.getDefaultDisplay();

            // Memory information, used for the RAM
            activityManager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            // An empty MemoryInfo that getMemoryInfo fills below when the activity manager exists.
            memoryManager = new ActivityManager.MemoryInfo();

            try {
                // Flags of 0 fetch the basic package info for this app. A missing package leaves
                // pInfo null, and the app section is skipped.
                pInfo = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException exception) {
            }

        } else {

            EwsSdk.getImplementation().debugAndroidLog("startPhoneProfileCollection() mAppContext is null");

        }

        if (mAppContext != null) {
            // Android ID
            String android_id = Settings.Secure.getString(mAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // ANDROID_ID is stored under the deviceTags category, not with the other identifiers.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_TAGS, EWS_COLLECTION_KEY_ANDROID_ID, android_id);
        }

        // Hardware Specific Information
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_MODEL, Build.MODEL);
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_MANUFACTURER, Build.MANUFACTURER);
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_PRODUCT, Build.PRODUCT);
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_DEVICE, Build.DEVICE);
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_BRAND, Build.BRAND);
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_HARDWARE, Build.HARDWARE);
        // These Build fields are static strings, so they are stored even when the context is null.
        // A null field becomes EmptyString.
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_HARDWARE_SERIAL, Build.SERIAL);
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_BOARD, Build.BOARD);
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_FINGERPRINT, Build.FINGERPRINT);

        if (mAppContext != null) {

            // Screen width and height in pixels
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_WIDTH_PIXELS, Integer.toString(mAppContext.getResources().getDisplayMetrics().widthPixels));
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_HEIGHT_PIXELS, Integer.toString(mAppContext.getResources().getDisplayMetrics().heightPixels));
        }

        // RAM
        if (activityManager != null) {

            activityManager.getMemoryInfo(memoryManager);

            // totalMem is the total RAM in bytes, written as a decimal string.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_RAM, Long.toString(memoryManager != null ? memoryManager.totalMem : 0));
        }

        // The Long block getters need API 18, so below that level no disk, storage state or SD
        // values are stored.
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            StatFs stat = new StatFs(android.os.Environment.getRootDirectory().getAbsolutePath());

            // Total bytes are block size times block count. For example, 4096 bytes times 1000000
            // blocks gives 4096000000. The long math avoids int overflow.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_TOTAL_DISK_SPACE, Long.toString(stat.getBlockSizeLong() * stat.getBlockCountLong()));
            // Free space counts only the blocks available to apps, not the blocks reserved for the
            // system.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_FREE_DISK_SPACE, Long.toString(stat.getAvailableBlocksLong() * stat.getBlockSizeLong()));

            String externalStorage = android.os.Environment.getExternalStorageState();
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_EXTERNAL_STORAGE_STATE, externalStorage);

            try {

                // StatFs throws IllegalArgumentException when the path cannot be examined. That
                // skips both SD values after a log line.
                StatFs sdFile = new StatFs(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());

                startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_TOTAL_SD_MEMORY, Long.toString(sdFile.getBlockSizeLong() * sdFile.getBlockCountLong()));
                startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_FREE_SD_MEMORY, Long.toString(sdFile.getAvailableBlocksLong() * sdFile.getBlockSizeLong()));
            } catch (IllegalArgumentException ex) {

                EwsSdk.getImplementation().debugAndroidLog("startPhoneProfileCollection() getExternalStorageDirectory() exception");
            }
        }

        // CPU info
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_CPU_COUNT, Integer.toString(Runtime.getRuntime().availableProcessors()));

        if (mAppContext != null) {

            TelephonyManager tm = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = null;

            if (tm != null) {

                networkOperator = tm.getNetworkOperatorName();
            }

            // Is Emulator
            if (networkOperator != null) {
                // The emulator test needs the operator name android, compared without case, and a
                // model containing "Android SDK built for". Anything else stores false.
                if (networkOperator.equalsIgnoreCase("android") && Build.MODEL.contains("Android SDK built for ")) {

                    startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_IS_EMULATOR, String.valueOf(true));
                    EwsSdk.getImplementation().debugAndroidLog("startDataCollection() isEmulator is true");
                } else {
                    startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_IS_EMULATOR, String.valueOf(false));
                }

            } else {
                // A null operator name, or a missing context at the outer else, stores an empty
                // string rather than false.
                startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_IS_EMULATOR, "");
            }
        } else {
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_IS_EMULATOR, "");
        }

        // Airplane Mode On
        if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // Before API 17 the airplane flag is read from Settings.System, and from API 17 on
            // from Settings.Global. A missing setting reads as 0 and counts as off.
            boolean isEnabled = (mAppContext != null) && (Settings.System.getInt(mAppContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0);
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_IS_AIRPLANE_MODE, String.valueOf(isEnabled));

        } else {

            boolean isEnabled = (mAppContext != null) && (Settings.Global.getInt(mAppContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_MODEL, EWS_COLLECTION_KEY_IS_AIRPLANE_MODE, String.valueOf(isEnabled));
        }

        // Firmware Specific Information
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES, EWS_COLLECTION_KEY_BUILD_ID, Build.ID);
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES, EWS_COLLECTION_KEY_DISPLAY_BUILD_ID, Build.DISPLAY);
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES, EWS_COLLECTION_KEY_BOOTLOADER, Build.BOOTLOADER);
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES, EWS_COLLECTION_KEY_RADIO_VERSION, Build.getRadioVersion());
        // On Android the os.version system property holds the kernel version string.
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES, EWS_COLLECTION_KEY_KERNEL_VERSION, System.getProperty("os.version"));

        // Software Specific Information
        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES, EWS_COLLECTION_KEY_ANDROID_SDK_API_LEVEL, Integer.valueOf(currentapiVersion).toString());
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            // Both values are stored only from API 23, the level at which BASE_OS exists. Below
            // that neither key is written.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES, EWS_COLLECTION_KEY_OS_VERSION, Build.VERSION.RELEASE);
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES, EWS_COLLECTION_KEY_BASE_OS, Build.VERSION.BASE_OS);
        }

        // Android version names, indexed by sdk int - 1.
        String androidBuildVersionNames[] = {
                "ANDROID BASE",
                "ANDROID BASE 1.1",
                "CUPCAKE",
                "DONUT",
                "ECLAIR",
                "ECLAIR_0_1",
                "ECLAIR_MR1",
                "FROYO",
                "GINGERBREAD",
                "GINGERBREAD_MR1",
                "HONEYCOMB",
                "HONEYCOMB_MR1",
                "HONEYCOMB_MR2",
                "ICE_CREAM_SANDWICH",
                "ICE_CREAM_SANDWICH_MR1",
                "JELLY_BEAN",
                "JELLY_BEAN_MR1",
                "JELLY_BEAN_MR2",
                "KITKAT",
                "KITKAT_WATCH",
                "LOLLIPOP",
                "LOLLIPOP_MR1",
                "M",
                "N",
                "N_MR1",
                "O",
                "O_MR1",
                "P",
                "GREATER THAN P",
        };

        // Use the SDK int, we need to subtract by 1 because the Android build versions starts at index 1 but arrays start at index 0
        int osName = currentapiVersion - 1;

        // Make sure we're within bounds
        if (osName < androidBuildVersionNames.length) {

            // Example: API 28 gives index 27, which is P. The table has 29 names, so API 29 gives
            // GREATER THAN P, and API 30 or higher falls through to UNKNOWN_VERSION.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES, EWS_COLLECTION_KEY_OS_NAME, androidBuildVersionNames[osName]);

        } else {
            // Hardcoded name we might not know what the real Android version is
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES, EWS_COLLECTION_KEY_OS_NAME, "UNKNOWN_VERSION");

        }

        //App Specific Information
        if (pInfo != null) {
            // A null versionName is stored as EmptyString. versionCode is the int field, written
            // in decimal.
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_SOFTWARE_ATTRIBUTES, EWS_COLLECTION_KEY_APP_PACKAGE_NAME, pInfo.packageName);
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_SOFTWARE_ATTRIBUTES, EWS_COLLECTION_KEY_APP_PACKAGE_VERSION, pInfo.versionName);
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_SOFTWARE_ATTRIBUTES, EWS_COLLECTION_KEY_APP_PACKAGE_VERSION_CODE, Integer.toString(pInfo.versionCode));
        }

        //------------------------------------------------------------------------
        // Device specific hardware information
        //------------------------------------------------------------------------
        if (defaultDisplay != null) {

            int rotation;
            // getRotation returns a Surface.ROTATION constant, which is stored as its number. For
            // example, 1 means a 90 degree turn.
            rotation = defaultDisplay.getRotation();
            // Device Orientation
            startDataCollectionChecker(EWS_COLLECTION_CATEGORY_DEVICE_SIGNALS, EWS_COLLECTION_KEY_DEVICE_ORIENTATION, String.valueOf(rotation));
        }
    }

    /**
     * Stores the device id and the serving cell location when their permissions are granted, then
     * stores the phone type and the data network type. Nothing is collected without a context or a
     * telephony service.
     */
    public void startTelephonyCollection() {

        TelephonyManager tm = null;
        int phoneType;
        CellLocation cellLocation = null;

        if (mAppContext != null) {

            tm = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);

            // getDeviceId() needs READ_PHONE_STATE and may still throw a SecurityException.
            try {

                // A denied permission skips the IMEI without any log. Only a thrown exception is
                // logged.
                int phoneStatePermission = ContextCompat.checkSelfPermission(mAppContext, android.Manifest.permission.READ_PHONE_STATE);
                if ((phoneStatePermission == PackageManager.PERMISSION_GRANTED) && (tm != null)) {

                    startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PRIMARY_IDENTIFIERS, EWS_COLLECTION_KEY_IMEI, tm.getDeviceId());
                }

            } catch (SecurityException ex) {
                EwsSdk.getImplementation().debugAndroidLog("startTelephonyCollection() getDeviceId exception " + ex.getMessage());
            }

            if (tm != null) {

                // Cell location needs the coarse location permission
                int fineLocationPermission = ContextCompat.checkSelfPermission(mAppContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                if (fineLocationPermission == PackageManager.PERMISSION_GRANTED) {
                    // getCellLocation can return null. A null fails both instanceof tests below,
                    // and nothing is stored for the cell.
                    cellLocation = tm.getCellLocation();
                    phoneType = tm.getPhoneType();

                    // Cell fields are read only for GSM and CDMA phones. Other phone types go
                    // straight to the type and network lines below.
                    switch (phoneType) {
                        case (TelephonyManager.PHONE_TYPE_GSM):

                            if (cellLocation instanceof GsmCellLocation) {
                                try {
                                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                                    if (gsmCellLocation != null) {

                                        // GsmCellLocation reports -1 for an unknown cid, lac or
                                        // psc, and that is stored as the text -1.
                                        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_GSM_CID, Integer.toString(gsmCellLocation.getCid()));
                                        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_GSM_LAC, Integer.toString(gsmCellLocation.getLac()));
                                        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_GSM_PSC, Integer.toString(gsmCellLocation.getPsc()));
                                    }
                                } catch (ClassCastException e) {
                                    EwsSdk.getImplementation().debugAndroidLog("startDataCollection() GSM Exception occured" + e.getLocalizedMessage());
                                }
                            }
                            break;

                        case (TelephonyManager.PHONE_TYPE_CDMA):

                            if (cellLocation instanceof CdmaCellLocation) {
                                try {
                                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                                    if (cellLocation != null) {

                                        // The CDMA ids are stored as decimal strings, in base
                                        // station, network, system order.
                                        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_CDMA_BASE_STATION_ID, Integer.toString(cdmaCellLocation.getBaseStationId()));
                                        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_CDMA_NETWORK_ID, Integer.toString(cdmaCellLocation.getNetworkId()));
                                        startDataCollectionChecker(EWS_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS, EWS_COLLECTION_KEY_CDMA_SYSTEM_ID, Integer.toString(cdmaCellLocation.getSystemId()));
                                    }
                                } catch (ClassCastException e) {
                                    EwsSdk.getImplementation().debugAndroidLog("startDataCollection() CDMA Exception occured" + e.getLocalizedMessage());
                                }
                            }
                            break;
                    }

                } else {
                    EwsSdk.getImplementation().debugAndroidLog("startDataCollection() no Cell Location data as permission to coarse location is not granted");
                }

                if (tm != null) {

                    // The phone type is read again here because the permission branch above may
                    // not have run.
                    phoneType = tm.getPhoneType();
                    String phoneTypeString = "";

                    // PHONE_TYPE_NONE and any type not listed both store an empty string.
                    switch (phoneType) {
                        case (TelephonyManager.PHONE_TYPE_NONE):
                            phoneTypeString = "";
                            break;
                        case (TelephonyManager.PHONE_TYPE_GSM):
                            phoneTypeString = "gsm";
                            break;
                        case (TelephonyManager.PHONE_TYPE_CDMA):
                            phoneTypeString = "cdma";
                            break;
                        case (TelephonyManager.PHONE_TYPE_SIP):
                            phoneTypeString = "sip";
                            break;
                    }

                    startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_PHONE_TYPE, phoneTypeString);

                    int networkType = tm.getNetworkType();
                    String networkTypeString = "";
                    // Any network type not listed here keeps the empty string. Only
                    // NETWORK_TYPE_UNKNOWN stores the text unknown.
                    switch (networkType) {

                        case (TelephonyManager.NETWORK_TYPE_1xRTT):
                            networkTypeString = "1xRTT";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_CDMA):
                            networkTypeString = "CDMA";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_EDGE):
                            networkTypeString = "EDGE";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_EHRPD):
                            networkTypeString = "eHRPD";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_EVDO_0):
                            networkTypeString = "EVDO_0";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_EVDO_A):
                            networkTypeString = "EVDO_A";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_EVDO_B):
                            networkTypeString = "EVDO_B";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_GPRS):
                            networkTypeString = "GPRS";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_HSDPA):
                            networkTypeString = "HSDPA";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_HSPA):
                            networkTypeString = "HSPA";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_HSPAP):
                            networkTypeString = "HSPAP";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_HSUPA):
                            networkTypeString = "HSUPA";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_IDEN):
                            networkTypeString = "IDEN";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_LTE):
                            networkTypeString = "LTE";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_UMTS):
                            networkTypeString = "UMTS";
                            break;

                        case (TelephonyManager.NETWORK_TYPE_UNKNOWN):
                            networkTypeString = "unknown";
                            break;
                    }

                    startDataCollectionChecker(EWS_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES, EWS_COLLECTION_KEY_DATA_PROTOCOL, networkTypeString);
                }

            }
        }
    }

    // Sends the collected on-device data for the current risk session.
    public boolean stopDataCollection() {

        // Sends the data for the session id that EwsCore reports. Without a core nothing is sent,
        // and the result is still true.
        if (EwsCore.instance != null) {

            EwsCore.instance.sendOnDeviceData(EwsCore.instance.getRiskSessionId(), 7);
        }

        return true;
    }

    /**
     * Synchronized so that two threads cannot interleave the collectors on one instance. The
     * advertising id can still arrive after this method returns, because it is fetched on its own
     * thread.
     */
    public synchronized void startStaticDataCollection() {

        startActivityUpdates();
        startAdvertisingIdCollection();
        startTelephonyCollection();
        startPhoneProfileCollection();
        startDeviceFeatureCollection();

        // The finished flag is set after the collectors return, even though the advertising id
        // thread and the activity updates may still be running.
        EwsSdk.getImplementation().mFinishedOnDeviceData = true;

        // A pending risk moment is cleared before it is resumed, so it runs once. A session type
        // equal to adddevice in lower case starts add device, any other non-empty type starts a
        // risk session, and an empty type only logs.
        if (EwsSdk.getImplementation().mNeedToResumeRiskMoment) {

            EwsSdk.getImplementation().mNeedToResumeRiskMoment = false;

            // Is this a foreground risk session or a device add?
            if ((EwsSdk.getImplementation().getSessionType() != null) && (EwsSdk.getImplementation().getSessionType().toLowerCase().equals("adddevice"))) {

                // Device add
                EwsSdk.getImplementation().debugAndroidLog("startStaticDataCollection() starting mSessionType: " + EwsSdk.getImplementation().getSessionType() + " setting state...");

                // The SDK state is set before the core call, and it is set even when
                // EwsCore.instance is null and no add device starts.
                EwsSdk.getImplementation().setCurrentSdkState(28);
                if (EwsCore.instance != null) {
                    EwsCore.instance.startAddDevice(EwsSdk.getImplementation().getUserToken(), EwsSdk.getImplementation().getGenerateSecret());
                }
            } else if ((EwsSdk.getImplementation().getSessionType() != null) &&
                    (EwsSdk.getImplementation().getSessionType().length() > 0)) {

                // Risk Session
                EwsSdk.getImplementation().debugAndroidLog("startStaticDataCollection() starting mSessionType: " + EwsSdk.getImplementation().getSessionType() + " setting state...");

                // As with add device, the state changes even when no core exists to start the risk
                // session.
                EwsSdk.getImplementation().setCurrentSdkState(27);
                if (EwsCore.instance != null) {
                    EwsCore.instance.startRiskSession(EwsSdk.getImplementation().getSessionType(), EwsSdk.getImplementation().getGenerateSecret());
                }
            } else {
                EwsSdk.getImplementation().debugAndroidLog("startStaticDataCollection()");
            }
        } else {
            // Reached whenever no risk moment was pending, whatever the session type is.
            EwsSdk.getImplementation().debugAndroidLog("startStaticDataCollection() no session type");
        }
    }

} // End Class
