/*
 * Mutable bean describing one intercepted call: when it ran, whether it threw, how and where to
 * log it, and what went in and came out. It has only accessors, so each value is set through its
 * setter and read back unchanged.
 */
package com.alvivio.core.common.log.util;

import com.alvivio.core.common.log.digest.LogLevel;
import com.alvivio.core.common.log.digest.ServiceTypeEnum;

/**
 * 一次调用的摘要信息
 */
public class DigestInfo {

    /**
     * Stays zero until set. No duration field exists, so a reader has to derive the duration as
     * endTime minus startTime.
     */
    private long startTime;

    private long endTime;

    /**
     * True when the call ended by throwing; it defaults to false.
     */
    private boolean exceptional;

    /**
     * Defaults to INFO, so a digest uses that level unless setLogLevel changes it.
     */
    private LogLevel logLevel = LogLevel.INFO;

    private ServiceTypeEnum serviceType;

    private String bizKey;

    private String systemName;

    private String serviceName;

    private String methodName;

    /**
     * The array is stored as given and returned as is, with no copy here or in getArgs, so later
     * changes by the caller show through.
     */
    private Object[] args;

    /**
     * A null value cannot tell a call that returned null apart from one whose result was never
     * set.
     */
    private Object result;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isExceptional() {
        return exceptional;
    }

    public void setExceptional(boolean exceptional) {
        this.exceptional = exceptional;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public ServiceTypeEnum getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceTypeEnum serviceType) {
        this.serviceType = serviceType;
    }

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
