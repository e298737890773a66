/*
 * Per-thread start timestamp. start records the current time and clear removes it; the class has
 * no getter.
 */
package com.alvivio.core.common.helper;

/**
 * 记录当前线程服务调用的开始时间
 */
public class TimeKey {

    private static final ThreadLocal<Long> START_TIME = new ThreadLocal<Long>();

    public static void start() {
        START_TIME.set(System.currentTimeMillis());
    }

    public static void clear() {
        START_TIME.remove();
    }
}
