/*
 * Holds one log record waiting for upload. Records are built from a LogInfo through create, or an
 * existing record is refilled through copy. The log content comes only from that LogInfo. Device,
 * app and network fields are filled in separately through setters before upload. osType has no
 * setter, so it always reports "android".
 */
package com.elvano.sdk.log;

/**
 * 待上报的一条日志, 保存在 LogCollector 数据库中
 */
public class UploadInfo {

    private int id;
    private int uploadTimes;
    private String event;
    private String eventType;
    private String description;
    private String detail;
    private String server;
    private String account;
    private String roleName;
    private String roleId;
    private String extras;
    private String configId;
    private String packageName;
    private String version;
    private String deviceId;
    private String deviceCookie;
    private String networkType;
    private String phoneModel;
    private String os;
    /**
     * Has no setter, so every record carries "android".
     */
    private String osType = "android";
    private long ts;
    private String deviceName;
    private String channelId;
    private String netOperator;
    private String language;
    private String phoneNumber;

    /**
     * Starts from a blank record, so device fields stay null until their setters run.
     */
    public static UploadInfo create(LogInfo logInfo) {
        return new UploadInfo().copy(logInfo);
    }

    /** 复用这条记录保存 logInfo: 复制其内容, 上报次数清零 */
    public UploadInfo copy(LogInfo logInfo) {
        // The upload count restarts at 0, so a reused record is not treated as already retried.
        uploadTimes = 0;
        event = logInfo.getEvent();
        // Stores the enum's name string, not the enum, for example "crash" for LogType.CRASH; a
        // null type in logInfo throws here.
        eventType = logInfo.getType().getName();
        description = logInfo.getDescription();
        detail = logInfo.getDetail();
        server = logInfo.getServer();
        account = logInfo.getAccount();
        roleName = logInfo.getRoleName();
        roleId = logInfo.getRoleId();
        // copy never touches packageName, version, deviceId, ts or the other device fields, so a
        // reused record keeps the previous values until the setters overwrite them.
        extras = logInfo.getExtras();
        configId = logInfo.getConfigId();
        return this;
    }

    public int getUploadTimes() {
        return uploadTimes;
    }

    /**
     * The caller increments this on each failed attempt; nothing in this class limits it.
     */
    public void setUploadTimes(int uploadTimes) {
        this.uploadTimes = uploadTimes;
    }

    public String getEvent() {
        return event;
    }

    public String getEventType() {
        return eventType;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getServer() {
        return server;
    }

    public String getAccount() {
        return account;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExtras() {
        return extras;
    }

    public String getConfigId() {
        return configId;
    }

    /**
     * Overrides the configId that copy took from LogInfo.
     */
    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceCookie() {
        return deviceCookie;
    }

    public void setDeviceCookie(String deviceCookie) {
        this.deviceCookie = deviceCookie;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsType() {
        return osType;
    }

    public long getTs() {
        return ts;
    }

    /**
     * Timestamp of the record; copy does not set it, so it stays 0 unless assigned here.
     */
    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getNetOperator() {
        return netOperator;
    }

    public void setNetOperator(String netOperator) {
        this.netOperator = netOperator;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
