/*
 * Holds the settings handed to the SDK as plain fields with getters and setters. Nothing is
 * validated here, and objects are stored by reference, so each getter returns exactly what the
 * last setter stored, or the field's default when it was never set. Callers build an instance with
 * the empty constructor and fill it in through the setters.
 */
package com.gartavio.sdk;

import android.app.Application;

import app.util.xml.XmlElement;

/**
 * The config is a management object to provide all configurable settings to the base SDK
 */
public class EwsConfig {

    /**
     * Stays null until setApplicationContext is called.
     */
    Application applicationContext = null;
    /**
     * Starts as an empty string; no format or length is checked when it is set.
     */
    String sdkLicenseKey = "";
    /**
     * Stays -1 until setEnvironmentEnum is called, and any int is accepted.
     */
    int environmentEnum = -1;
    String environmentUrlForDebugging = "";
    /**
     * The extension and the theme element are both held by reference and stay null until they are
     * set.
     */
    EwsExtensionInterface sdkMobileHealthExtension = null;
    XmlElement uiTheme = null;

    /**
     * Every profiling flag and the background auth flag start false. Because they are boxed
     * Boolean values, a setter given null stores null, and the matching getter then returns null.
     */
    Boolean deviceProfilingLocation = false;
    Boolean deviceProfilingPhoneState = false;
    Boolean deviceProfilingAdvertisingId = false;
    Boolean deviceProfilingNetworkNames = false;
    Boolean deviceProfilingDeviceNames = false;
    Boolean enableBackgroundMobileAuth = false;

    public EwsConfig() { }

    public Application getApplicationContext() {
        return applicationContext;
    }

    public Boolean getDeviceProfilingAdvertisingId() {
        return deviceProfilingAdvertisingId;
    }

    public Boolean getDeviceProfilingDeviceNames() {
        return deviceProfilingDeviceNames;
    }

    public Boolean getDeviceProfilingLocation() {
        return deviceProfilingLocation;
    }

    public Boolean getDeviceProfilingNetworkNames() {
        return deviceProfilingNetworkNames;
    }

    public Boolean getDeviceProfilingPhoneState() {
        return deviceProfilingPhoneState;
    }

    public Boolean getEnableBackgroundMobileAuth() { return enableBackgroundMobileAuth; }

    public int getEnvironmentEnum() {
        return environmentEnum;
    }

    public String getEnvironmentUrlForDebugging() {
        return environmentUrlForDebugging;
    }

    public String getSdkLicenseKey() {
        return sdkLicenseKey;
    }

    public EwsExtensionInterface getSdkMobileHealthExtension() {
        return sdkMobileHealthExtension;
    }

    public XmlElement getUiTheme() {
        return uiTheme;
    }

    public void setApplicationContext(Application applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setDeviceProfilingAdvertisingId(Boolean deviceProfilingAdvertisingId) {
        this.deviceProfilingAdvertisingId = deviceProfilingAdvertisingId;
    }

    public void setDeviceProfilingDeviceNames(Boolean deviceProfilingDeviceNames) {
        this.deviceProfilingDeviceNames = deviceProfilingDeviceNames;
    }

    public void setDeviceProfilingLocation(Boolean deviceProfilingLocation) {
        this.deviceProfilingLocation = deviceProfilingLocation;
    }

    public void setDeviceProfilingNetworkNames(Boolean deviceProfilingNetworkNames) {
        this.deviceProfilingNetworkNames = deviceProfilingNetworkNames;
    }

    public void setDeviceProfilingPhoneState(Boolean deviceProfilingPhoneState) {
        this.deviceProfilingPhoneState = deviceProfilingPhoneState;
    }

    public void setEnableBackgroundMobileAuth(Boolean enableBackgroundMobileAuth) {
        this.enableBackgroundMobileAuth = enableBackgroundMobileAuth;
    }

    public void setEnvironmentEnum(int environmentEnum) {
        this.environmentEnum = environmentEnum;
    }

    public void setEnvironmentUrlForDebugging(String environmentUrlForDebugging) {
        this.environmentUrlForDebugging = environmentUrlForDebugging;
    }

    public void setSdkLicenseKey(String sdkLicenseKey) {
        this.sdkLicenseKey = sdkLicenseKey;
    }

    public void setSdkMobileHealthExtension(EwsExtensionInterface sdkMobileHealthExtension) {
        this.sdkMobileHealthExtension = sdkMobileHealthExtension;
    }

    public void setUiTheme(XmlElement uiTheme) {
        this.uiTheme = uiTheme;
    }
}
