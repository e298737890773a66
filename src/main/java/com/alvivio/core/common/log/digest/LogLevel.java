/*
 * Levels for a digest entry; ServiceDigestInteceptor switches to WARN when the call throws.
 */
package com.alvivio.core.common.log.digest;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}
