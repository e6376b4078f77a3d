package com.elvano.sdk.gtarcade.common.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 线程间共享的开关 (同 AtomicBoolean)
 */
public class AutomicBoolean extends AtomicBoolean {
}
