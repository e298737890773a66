/*
 * Shared log4j loggers, one per log category, fetched by name when the interface is initialised.
 * Interface fields are implicitly public static final. A class that implements this interface, as
 * ServiceDigestInteceptor does, can use these loggers as if they were its own fields. The category
 * names must match those in the log4j configuration for output to go where intended.
 */
package com.alvivio.core.common.configration;

import org.apache.log4j.Logger;

/**
 *日志
 */
public interface DirectiveLogger {
    Logger dalDigestLog = Logger.getLogger("");  // DAL
    Logger integrationDigestLog = Logger.getLogger("SYS-INTEGRATION-DIGEST");  //  Intergration
    Logger integrationCollectLog = Logger.getLogger("SYS-INTEGRATION-COLLECT");  //  Intergration
    Logger bizDigestLog = Logger.getLogger("SYS-BIZ-SERVICE-DIGEST");  // SERVICE
    Logger pageDigestLog = Logger.getLogger("SYS-PAGE-DIGEST"); // page
    Logger webReqeustlog = Logger.getLogger("SYS-WEB-LOGGER");  // WEB
    Logger sysTaskDigestLog = Logger.getLogger("SYS-TASK-DIGEST"); //task
    Logger syncDataLog = Logger.getLogger("SYNC_DATA_LOGGER"); //  同步数据
    Logger cachelog = Logger.getLogger("SYS-CACHE-LOGGER");//缓存
    Logger msgSendLogger = Logger.getLogger("SYS-MSG-SEND-LOG");//消息
    Logger msgReceiveLogger = Logger.getLogger("SYS-MSG-RECEIVE-LOG");//消息

    Logger frameWorkLogger = Logger.getLogger("SYS-FRAMEWORK-LOG");//框架配置

    Logger tair_digest_logger = Logger.getLogger("TAIR-DIGEST");// TAIR
    Logger tairOperationLogger = Logger.getLogger("TAIR-OPERATION-DIGEST");// TAIR 操作日志

    Logger taskDigestlog = Logger.getLogger("SYS-TASK-LOGGER");//TASK
    Logger coreDigestlog = Logger.getLogger("SYS-CORE-LOGGER");//CORE
    Logger sharedDigestlog = Logger.getLogger("SYS-SHARED-LOGGER");//shared
    Logger appDigestlog = Logger.getLogger("SYS-APP-LOGGER");//app


    /**
     * Logger for service digest output.
     */
    Logger serviceDigestLog = Logger.getLogger("SYS-SERVICE-DIGEST");
}
