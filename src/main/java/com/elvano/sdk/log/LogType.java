/*
 * Enumerates log kinds, each pairing an event_type string with a distinct bit, so one integer mask
 * can switch every kind on or off.
 */
package com.elvano.sdk.log;

/**
 * 日志类型: name 作为 event_type 上报, value 是与上报级别(默认 0xb7)相与的位,
 * 默认上报普通、错误、崩溃和 cmd 日志, 不上报调试日志(0x08)
 */
public enum LogType {
    INTERNAL_NORMAL("internal_normal", 0x01),
    INTERNAL_ERROR("internal_error", 0x02),
    EXTERNAL_NORMAL("external_normal", 0x04),
    INTERNAL_DEBUG("internal_debug", 0x08),
    EXTERNAL_ERROR("external_error", 0x10),
    CRASH("crash", 0x20),
    CMD("cmd", 0x80);

    private final String name;
    /**
     * One bit per type; ANDing with 0xb7 (1011 0111) leaves 0x20 for CRASH, so it is kept, and
     * leaves 0 for INTERNAL_DEBUG 0x08, so it is dropped.
     */
    private final int value;

    LogType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
