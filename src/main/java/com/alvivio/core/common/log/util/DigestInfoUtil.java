/*
 * Writes digest log lines and fills in the missing fields of a DigestInfo. logDigest picks one of
 * the loggers inherited from DirectiveLogger by service type and writes the message at the given
 * level. fillInfo derives the service type first and then the system name from it. setTimeKey and
 * clearTimeKey start and clear TimeKey only for types that ServiceTypeEnum.checkService accepts.
 */
package com.alvivio.core.common.log.util;

import com.alvivio.core.common.configration.DirectiveLogger;
import com.alvivio.core.common.helper.TimeKey;
import com.alvivio.core.common.log.digest.LogLevel;
import com.alvivio.core.common.log.digest.ServiceTypeEnum;
import com.alvivio.core.lang.ClassUtils;
import com.alvivio.core.lang.StringUtils;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

/**
 * @class desc:摘要日志的记录
 */
public class DigestInfoUtil implements DirectiveLogger {

    /**
     * @param logMsg
     * @param logLevel
     * @param serviceType 记录日志
     */
    public static void logDigest(String logMsg, LogLevel logLevel, ServiceTypeEnum serviceType) {
        // SERVICE and QUERY share the business logger; any other type, null included, throws.
        Logger log = null;
        if (serviceType == ServiceTypeEnum.DAL) {
            log = dalDigestLog;
        } else if (serviceType == ServiceTypeEnum.SERVICE) {
            log = bizDigestLog;
        } else if (serviceType == ServiceTypeEnum.QUERY) {
            log = bizDigestLog;
        } else if (serviceType == ServiceTypeEnum.SAL) {
            log = integrationDigestLog;
        } else if (serviceType == ServiceTypeEnum.SERVICEDIGESTLOG) {
            log = serviceDigestLog;
        } else if (serviceType == ServiceTypeEnum.APP) {
            log = appDigestlog;
        } else if (serviceType == ServiceTypeEnum.SHARED) {
            log = sharedDigestlog;
        } else if (serviceType == ServiceTypeEnum.CORE) {
            log = coreDigestlog;
        } else if (serviceType == ServiceTypeEnum.TASK) {
            log = taskDigestlog;
        } else {
            throw new RuntimeException("\ufffd\ufffd\u05be\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3");
        }

        // INFO and DEBUG are written only when that level is enabled; ERROR is written
        // unconditionally, and any other level, null included, goes to warn.
        if (logLevel == LogLevel.INFO) {
            if (log.isInfoEnabled()) {
                log.info(logMsg);
            }
        } else if (logLevel == LogLevel.ERROR) {
            log.error(logMsg);
        } else if (logLevel == LogLevel.DEBUG) {
            if (log.isDebugEnabled()) {
                log.debug(logMsg);
            }
        } else {
            log.warn(logMsg);
        }
    }

    public static void fillInfo(MethodInvocation invocation, DigestInfo digestInfo) {
        // Order matters: fillSystemName branches on the service type that fillServiceType has just
        // set.
        fillServiceType(digestInfo);
        fillSystemName(invocation, digestInfo);
    }

    public static void setTimeKey(ServiceTypeEnum serviceType) {
        if (ServiceTypeEnum.checkService(serviceType)) {
            TimeKey.start();
        }
    }

    public static void clearTimeKey(ServiceTypeEnum serviceType) {
        if (ServiceTypeEnum.checkService(serviceType)) {
            TimeKey.clear();
        }
    }

    private static void fillServiceType(DigestInfo digestInfo) {
        ServiceTypeEnum serviceType = digestInfo.getServiceType();
        // An existing type is kept; otherwise a service name ending in DAO, such as UserDAO, gives
        // DAL, and any other name gives SAL.
        if (digestInfo.getServiceType() == null) {
            if (digestInfo.getServiceName().endsWith("DAO")) {
                serviceType = ServiceTypeEnum.DAL;
            } else {
                serviceType = ServiceTypeEnum.SAL;
            }
        }
        digestInfo.setServiceType(serviceType);
    }

    private static void fillSystemName(MethodInvocation invocation, DigestInfo digestInfo) {
        // A system name that is already set to something other than blank or the placeholder - is
        // left unchanged.
        if (StringUtils.isNotBlank(digestInfo.getSystemName()) && !StringUtils.equals("-", digestInfo.getSystemName())) {
            return;
        }

        String systemName = "-";
        if (digestInfo.getServiceType() == ServiceTypeEnum.WEB || digestInfo.getServiceType() == ServiceTypeEnum.SERVICE
                || digestInfo.getServiceType() == ServiceTypeEnum.QUERY) {
            // The third package segment is taken, e.g. a class in com.alvivio.order.service yields
            // order; with fewer than three segments the name stays -.
            String packageName = ClassUtils.getPackageName(invocation.getMethod().getDeclaringClass());
            String[] packageParts = StringUtils.split(packageName, '.');
            if (packageParts != null && packageParts.length >= 3) {
                systemName = packageParts[2];
            }
        }

        if (digestInfo.getServiceType() == ServiceTypeEnum.SAL) {
            String packageName = ClassUtils.getPackageName(invocation.getMethod().getDeclaringClass());
            // SAL uses the last package segment, e.g. com.alvivio.integration.pay yields pay.
            systemName = StringUtils.substringAfterLast(packageName, ".");
        }
        // DAL always gets -, as does any type not handled above.
        if (digestInfo.getServiceType() == ServiceTypeEnum.DAL) {
            systemName = "-";
        }
        digestInfo.setSystemName(systemName);
    }

}
