/*
 * Three deployment stages, with no fields or behavior of their own.
 */
package com.alvivio.common.enums;

/**
 * 运行环境
 */
public enum RunMode {
    DEV, TEST, PROD
}
