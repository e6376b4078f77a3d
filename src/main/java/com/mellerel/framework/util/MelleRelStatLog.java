/*
 * Builds statistics records of three kinds (custom, debug and error) and hands them to
 * LogCollector to be saved. init must run first: each send method does nothing while isInit is
 * false or while openStat has been switched off. Each record carries the platform config id from
 * MelleRelManager, and the server, account and role values of the current game data when that is
 * set. It also carries the shared userInfoMap merged with the per-call parameters, where the
 * description and detail keys fill dedicated fields. log() picks one of the three paths by
 * StatType.
 */
package com.mellerel.framework.util;

import android.content.Context;

import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 日志统计管理类
 */
public class MelleRelStatLog
{
    /**统计类型定义*/
    public enum StatType
    {
        /**自定义统计*/
        CUSTOM("internalNormal"),
        /**错误统计*/
        ERROR("internalError"),
        /**调试统计*/
        DEBUG("internalDebug"),
        /**未定义错误类型*/
        UNDO("undo"),
        ;

        /**
         * This is the string that toString returns in place of the constant name.
         */
        private String value;

        StatType(String value)
        {
            this.value = value;
        }

        /**
         * For example, StatType.ERROR prints as "internalError", not "ERROR".
         */
        @Override
        public String toString() {
            return value;
        }
    }

    /**初始化状态*/
    private static boolean isInit = false;
    /**日志开关*/
    private static boolean openStat = true;
    /**
     * The value is "MelleRelStatLog"; the begin/end lines tagged with it only appear once
     * MelleRelLog has been switched on.
     */
    private static String sLogTag = MelleRelStatLog.class.getSimpleName();
    /**统计信息参数*/
    private static Map<String, String> userInfoMap = new HashMap<String, String>();

    /**
     *  初始化
     * @param context 上下文对象
     * @param bDebug 是否调试模式
     */
    public static void init(Context context, boolean bDebug)
    {
        MelleRelLog.d(sLogTag, "init");
        LogCollector.init(context, bDebug);
        // The flag is set only after LogCollector.init returns, so if that call throws, the send
        // methods stay inert.
        isInit = true;
    }
    /**
     * 发送自定义数据接口
     * @param event 事件
     * @param desc 事件描述
     * @param detail 详细信息
     */
    public static void customLog(String event, String desc, String detail)
    {
        // Null desc or detail become empty strings, so both reserved keys are always present and
        // the record's description and detail are always set.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(MelleRelPublicVariables.STAT_EVENT_DESC, desc == null ? "" : desc);
        paramMap.put(MelleRelPublicVariables.STAT_EVENT_DETAIL, detail == null ? "" : detail);
        customLog(event, paramMap);
    }

    /**
     * 发送自定义数据接口
     * @param event 事件内容
     * @param paramMap 事件参数信息
     */
    public static void customLog(String event, Map<String, String> paramMap)
    {
        // Nothing happens, not even the debug line, unless init has run and the switch is on.
        if (openStat && isInit)
        {
            MelleRelLog.d(sLogTag, "customLog begin");
            // The event name is passed to the factory as is; errorLog instead sets it afterwards.
            LogInfo logInfo = LogInfo.internalNormal(event);
            String configId = MelleRelManager.getInstance().getPlatformConfig(MelleRelPublicVariables.OSDK_CONFIG_ID, "");
            logInfo.setConfigId(configId);
            // Game data is optional; before it is set, the record simply carries no server,
            // account or role values.
            if(MelleRelManager.sFrameworkGameData != null)
            {
                logInfo.setServer(MelleRelManager.sFrameworkGameData.getServerId());
                logInfo.setAccount(MelleRelManager.sFrameworkGameData.getAccountId());
                logInfo.setRoleName(MelleRelManager.sFrameworkGameData.getRoleName());
                logInfo.setRoleId(MelleRelManager.sFrameworkGameData.getRoleId());
            }
            // Per-call entries are put after userInfoMap entries, so a key in both takes the
            // per-call value. For example, userInfoMap {channel=a} with paramMap {channel=b}
            // yields channel=b.
            Map<String, String> tmp = mergeMap(userInfoMap, paramMap);

            if(tmp != null)
            {
                for (Entry<String, String> entry : tmp.entrySet())
                {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // The two reserved keys fill the record's description and detail fields; every
                    // other key becomes a plain attribute through add.
                    if(key.equals(MelleRelPublicVariables.STAT_EVENT_DESC))
                    {
                        logInfo.setDescription(value);
                    }
                    else if(key.equals(MelleRelPublicVariables.STAT_EVENT_DETAIL))
                    {
                        logInfo.setDetail(value);
                    }
                    else
                    {
                        logInfo.add(key, value);
                    }

                }
            }
            // The finished record is handed to LogCollector; this class keeps no reference to it.
            LogCollector.save(logInfo);
            MelleRelLog.d(sLogTag, "customLog end");
        }
    }

    /**
     * 发送调试日志信息
     * @param event 事件
     * @param desc 事件描述
     * @param detail 详细信息
     */
    public static void debugLog(String event, String desc, String detail)
    {
        // Same wrapping as the three-string customLog: null desc or detail become empty strings.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(MelleRelPublicVariables.STAT_EVENT_DESC, desc == null ? "" : desc);
        paramMap.put(MelleRelPublicVariables.STAT_EVENT_DETAIL, detail == null ? "" : detail);
        debugLog(event, paramMap);
    }

    /**
     * 发送调试日志信息
     * @param event 事件内容
     * @param paramMap 事件参数信息
     */
    public static void debugLog(String event, Map<String, String> paramMap)
    {
        if (openStat && isInit)
        {
            MelleRelLog.d(sLogTag, "debugLog begin");
            // This differs from customLog only in creating the record with LogInfo.internalDebug;
            // the remaining steps are identical.
            LogInfo logInfo = LogInfo.internalDebug(event);
            String configId = MelleRelManager.getInstance().getPlatformConfig(MelleRelPublicVariables.OSDK_CONFIG_ID, "");
            logInfo.setConfigId(configId);
            if(MelleRelManager.sFrameworkGameData != null)
            {
                logInfo.setServer(MelleRelManager.sFrameworkGameData.getServerId());
                logInfo.setAccount(MelleRelManager.sFrameworkGameData.getAccountId());
                logInfo.setRoleName(MelleRelManager.sFrameworkGameData.getRoleName());
                logInfo.setRoleId(MelleRelManager.sFrameworkGameData.getRoleId());
            }
            Map<String, String> tmp = mergeMap(userInfoMap, paramMap);

            if(tmp != null)
            {
                for (Entry<String, String> entry : tmp.entrySet())
                {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if(key.equals(MelleRelPublicVariables.STAT_EVENT_DESC))
                    {
                        logInfo.setDescription(value);
                    }
                    else if(key.equals(MelleRelPublicVariables.STAT_EVENT_DETAIL))
                    {
                        logInfo.setDetail(value);
                    }
                    else
                    {
                        logInfo.add(key, value);
                    }
                }
            }
            LogCollector.save(logInfo);
            MelleRelLog.d(sLogTag, "debugLog end");
        }
    }


    /**
     * 发送错误日志信息
     *
     * @param event 事件
     * @param desc 事件描述
     * @param detail 详细信息
     */
    public static void errorLog(String event, String desc, String detail)
    {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(MelleRelPublicVariables.STAT_EVENT_DESC, desc == null ? "" : desc);
        paramMap.put(MelleRelPublicVariables.STAT_EVENT_DETAIL, detail == null ? "" : detail);
        errorLog(event, paramMap);
    }

    /**
     * 发送错误日志信息
     * @param event
     * @param paramMap
     */
    public static void errorLog(String event, Map<String, String> paramMap)
    {
        if (openStat && isInit)
        {
            MelleRelLog.d(sLogTag, "errorLog begin");
            // The error factory takes no event, so the event is set here, with null turned into an
            // empty string.
            LogInfo logInfo = LogInfo.internalError();
            logInfo.setEvent(event == null ? "" : event);
            String configId = MelleRelManager.getInstance().getPlatformConfig(MelleRelPublicVariables.OSDK_CONFIG_ID, "");
            logInfo.setConfigId(configId);
            if(MelleRelManager.sFrameworkGameData != null)
            {
                logInfo.setServer(MelleRelManager.sFrameworkGameData.getServerId());
                logInfo.setAccount(MelleRelManager.sFrameworkGameData.getAccountId());
                logInfo.setRoleName(MelleRelManager.sFrameworkGameData.getRoleName());
                logInfo.setRoleId(MelleRelManager.sFrameworkGameData.getRoleId());
            }
            
            Map<String, String> tmp = mergeMap(userInfoMap, paramMap);
            if(tmp != null)
            {
                for (Entry<String, String> entry : tmp.entrySet())
                {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if(key.equals(MelleRelPublicVariables.STAT_EVENT_DESC))
                    {
                        logInfo.setDescription(value);
                    }
                    else if(key.equals(MelleRelPublicVariables.STAT_EVENT_DETAIL))
                    {
                        logInfo.setDetail(value);
                    }
                    else
                    {
                        logInfo.add(key, value);
                    }
                }
            }
            LogCollector.save(logInfo);
            MelleRelLog.d(sLogTag, "errorLog end");
        }
    }
    
    /**
     * Returns a new HashMap holding first's entries and then second's, so second wins on a
     * duplicate key. Either argument may be null; with both null the result is empty, and neither
     * input is modified.
     */
    private static Map<String, String> mergeMap(Map<String, String> first, Map<String, String> second)
    {
        Map<String, String> tmp = new HashMap<String, String>();
        if(first != null)
        {
            for (Entry<String, String> entry : first.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();

                tmp.put(key, value);
            }
        }
        
        if(second != null)
        {
            for (Entry<String, String> entry : second.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();

                tmp.put(key, value);
            }
            return tmp;
        }
        return tmp;
    }
    
    /**
     * 设置附加到每条统计日志中的参数，第二个参数不使用
     * @param appParam 应用参数信息
     * @param deviceInfo 设备信息
     */
    public static void setAccountInfo(Map<String, String> appParam, Map<String, String> deviceInfo)
    {
        MelleRelLog.d(sLogTag, "statisticsSetAccountInfo begin");
        // A null appParam keeps the previous map rather than clearing it. deviceInfo is never
        // read.
        if(appParam != null)
        {
            userInfoMap = appParam;
        }
        MelleRelLog.d(sLogTag, "statisticsSetAccountInfo end");
    }

    /**
     * 更改日志发送地址
     * @param url 日志地址
     */
    public static void changeUrl(String url)
    {
        MelleRelLog.d(sLogTag, "changeUrl");
        // This only delegates to LogCollector; no copy of the url is kept here.
        LogCollector.changeUrl(url);
    }

    /**
     * 设置统计日志开关
     *
     * @param openStatLog
     */
    public static void setopenStatLog(boolean openStatLog)
    {
        // Only the send paths are gated; isInit is untouched, so switching back on resumes sending
        // without another init.
        openStat = openStatLog;
    }

    /**
     * 通用日志发送接口
     *
     * @param logType 日志类型定义
     * @param event 事件
     * @param desc 描述
     * @param detail 详细信息
     */
    public static void log(StatType logType, String event, String desc, String detail)
    {
        // UNDO matches no branch and is dropped silently. logType must not be null, since equals
        // is called on it.
        if (logType.equals(StatType.ERROR))
        {
            errorLog(event, desc, detail);
        }
        else if (logType.equals(StatType.CUSTOM))
        {
            customLog(event, desc, detail);
        }
        else if (logType.equals(StatType.DEBUG))
        {
            debugLog(event, desc, detail);
        }
    }
}
