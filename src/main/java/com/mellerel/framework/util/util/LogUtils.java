/*
 * Adds nothing to the base LogUtils; EventListenerManager logs its failures through this type.
 */
package com.mellerel.framework.util.util;

public class LogUtils extends com.elvano.android.framework.util.LogUtils
{
}
