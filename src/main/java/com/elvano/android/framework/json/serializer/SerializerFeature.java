/*
 * Options that change how JSON is written; one is defined.
 */
package com.elvano.android.framework.json.serializer;

public enum SerializerFeature {
    /** 非 ASCII 字符输出为 \\uXXXX */
    BrowserCompatible
}
