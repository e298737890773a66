/*
 * Categories of intercepted calls; checkService is true only for SERVICE and QUERY.
 */
package com.alvivio.core.common.log.digest;

public enum ServiceTypeEnum {
    WEB, SERVICE, QUERY, SAL, DAL , SERVICEDIGESTLOG ,APP ,SHARED ,CORE ,TASK;

    public static boolean checkService(ServiceTypeEnum serviceType) {
        return serviceType == SERVICE || serviceType == QUERY;
    }
}
