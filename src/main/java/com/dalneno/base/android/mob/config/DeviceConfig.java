/*
 * Mutable bag of device and app facts, with a plain getter and setter for each field and no logic
 * of its own. Fields stay null, or 0 for the ints, until a setter fills them. No access is
 * synchronized.
 */
package com.dalneno.base.android.mob.config;

/**
 * Snapshot of the device, filled once at start and read for request headers and params.
 */
public class DeviceConfig {

    /**
     * abi, density and resolution are kept as strings exactly as set, and no format is checked
     * here.
     */
    private String abi;
    private String androidId;
    private String brand;
    private String carrier;
    private String density;
    private String firmware;
    /**
     * Device and advertising identifiers, stored as plain strings.
     */
    private String googleAdvertId;
    private String imei;
    private String mac;
    private String model;
    private String resolution;
    private String sdkVersion;
    private String simId;
    /**
     * version is the name string and versionCode is the numeric code; the two are set separately
     * and never cross-checked.
     */
    private String version;
    private int versionCode;
    /**
     * timeZoneOffset is an int that is stored as given, with no unit conversion here.
     */
    private int timeZoneOffset;

    /**
     * One-line accessors with no checks; a setter accepts null, and the matching getter then
     * returns null.
     */
    public String getAbi() { return abi; }
    public void setAbi(String abi) { this.abi = abi; }
    public String getAndroidId() { return androidId; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getCarrier() { return carrier; }
    public void setCarrier(String carrier) { this.carrier = carrier; }
    public String getDensity() { return density; }
    public void setDensity(String density) { this.density = density; }
    public String getFirmware() { return firmware; }
    public void setFirmware(String firmware) { this.firmware = firmware; }
    public String getGoogleAdvertId() { return googleAdvertId; }
    public void setGoogleAdvertId(String googleAdvertId) { this.googleAdvertId = googleAdvertId; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getSimId() { return simId; }
    public void setSimId(String simId) { this.simId = simId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public int getTimeZoneOffset() { return timeZoneOffset; }
    public void setTimeZoneOffset(int timeZoneOffset) { this.timeZoneOffset = timeZoneOffset; }

    @Override
    public String toString() {
        // Omits androidId, imei, mac, simId and googleAdvertId, so logging the config does not
        // write these identifiers.
        return "DeviceConfig{model=" + model + ", brand=" + brand + ", firmware=" + firmware + ", sdkVersion=" + sdkVersion
                + ", version=" + version + ", versionCode=" + versionCode + ", resolution=" + resolution
                + ", density=" + density + ", abi=" + abi + ", carrier=" + carrier + ", timeZoneOffset=" + timeZoneOffset + '}';
    }
}
