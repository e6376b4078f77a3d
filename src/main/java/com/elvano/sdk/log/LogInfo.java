/*
 * Log record handed from callers to LogHandler. The static factories fix its LogType and event id.
 * Setters add optional context such as account, role, server, description and stack detail, and
 * add() collects any extra key-value pairs. The type decides whether LogHandler stores the record
 * and which endpoint receives it.
 */
package com.elvano.sdk.log;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.serializer.SerializerFeature;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LogInfo implements Serializable {

    private static final long serialVersionUID = -2867153074571106381L;

    public static LogInfo cmd(String event) {
        return new LogInfo(LogType.CMD, event);
    }

    public static LogInfo crash() {
        return new LogInfo(LogType.CRASH, "crash");
    }

    // 开放版调试日志
    public static LogInfo externalDebug(String event) {
        return new LogInfo(LogType.CMD, event);
    }

    // 开放板错误日志
    public static LogInfo externalError() {
        // The error factories always use the event id "error". Callers add description and detail
        // through the setters.
        return new LogInfo(LogType.EXTERNAL_ERROR, "error");
    }

    // 开放版的普通日志
    public static LogInfo externalNormal(String event) {
        return new LogInfo(LogType.EXTERNAL_NORMAL, event);
    }

    // 内部调试日志
    public static LogInfo internalDebug(String event) {
        return new LogInfo(LogType.INTERNAL_DEBUG, event);
    }

    // 内部错误日志
    public static LogInfo internalError() {
        return new LogInfo(LogType.INTERNAL_ERROR, "error");
    }

    // 内部的普通日志
    public static LogInfo internalNormal(String event) {
        return new LogInfo(LogType.INTERNAL_NORMAL, event);
    }

    /**
     * Records are built only through the factories, so type and event are set from the start;
     * setEvent can still change the event later.
     */
    private LogInfo(LogType logType, String eventid) {
        type = logType;
        event = eventid;
    }

    // 当前账户
    private String account;

    private String detail;

    // 配置id
    private String configId;

    /**
     * Starts empty, so add never meets null. Adding a key again replaces its earlier value.
     */
    private Map<String, String> extras = new HashMap<String, String>();

    // 描述
    private String description;

    // 当前事件
    private String event;

    // 当前的角色id
    private String roleId;

    // 角色名字
    private String roleName;

    // 当前服务器
    private String server;

    // 当前操作类型,比如是内部错误还是普通日志等等
    private LogType type;

    public void add(String key, String value) {
        extras.put(key, value);
    }

    public String getAccount() {
        return account;
    }

    public String getConfigId() {
        return configId;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getEvent() {
        return event;
    }

    /**
     * 额外键值对转为JSON
     * 
     * @return
     */
    public String getExtras() {
        return JsonUtils.toJSONString(extras,
                SerializerFeature.BrowserCompatible);
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServer() {
        return server;
    }

    public LogType getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServer(String server) {
        this.server = server;
    }

}
