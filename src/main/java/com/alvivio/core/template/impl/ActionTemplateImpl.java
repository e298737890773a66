/*
 * Runs an action through a fixed sequence: check the stored parameter, then call doAction with
 * that same parameter, and time and log the call. The facade path turns every outcome into a
 * response code and never throws. The remote path returns the raw result, fires the action's
 * lifecycle hooks, and rethrows failures. A null parameter is logged as empty text.
 */
package com.alvivio.core.template.impl;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.common.exception.BaseRuntimeException;
import com.alvivio.common.reponse.Reponse;
import com.alvivio.common.reponse.ResponseUtil;
import com.alvivio.core.template.ActionTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionTemplateImpl implements ActionTemplate {
    protected static final Logger logger = LoggerFactory.getLogger(ActionTemplateImpl.class);

    @Override
    public <R, P> Reponse<R> execute(AbstractFacadeAction<R, P> action) {
        // The log message is built before the work starts, so the parameter's toString runs even
        // when the call succeeds.
        long startTime = System.currentTimeMillis();
        String serviceName = action.getServiceName();
        String message = "FacadeServiceName:" + serviceName +
                ", request:" + (action.getParameter() == null ? "" : action.getParameter().toString());
        R result = null;
        try{
            action.checkParams(action.getParameter());
            result = action.doAction(action.getParameter());
            return ResponseUtil.buildReponse(CommonCodeEnum.SUCCESS, result);
        }catch (BaseRuntimeException e) {
            logger.error(message + " ,errCode:" + e.getCode() + " ,errMsg:" + e.getMessage());
            return ResponseUtil.buildReponse(e.getCode(), e.getMessage(), result);
        } catch (Exception e) {
            logger.error(message, e);
            return ResponseUtil.buildReponse(CommonCodeEnum.SYSTEM_ERROR, result);
        } finally {
            long useTime = System.currentTimeMillis() - startTime;
            // This log line runs after the return value has been built. The result is empty text
            // unless doAction returned a non-null value.
            logger.info(message+", response:{}, useTime:{}",  result == null ? "" : result.toString(), useTime);
        }
    }

    @Override
    public <R, P> R execute(AbstractCallRemoteAction<R, P> action) throws BaseRuntimeException {
        long startTime = System.currentTimeMillis();
        String apiServiceName = action.getServiceName();
        String message = "call remote ServiceName:" + apiServiceName +
                ", request:" + (action.getParameter() == null ? "" : action.getParameter().toString());
        R result = null;
        try {
            action.checkParams(action.getParameter());
            result = action.doAction(action.getParameter());
            // onSuccess runs only after doAction returns without throwing.
            action.onSuccess();
            return result;
        } catch (BaseRuntimeException e) {
            logger.error(message + " ,errCode:" + e.getCode() + ", errMsg:" + e.getMessage());
            action.onError();
            // A business exception is rethrown unchanged after onError.
            throw e;
        } catch (Exception e) {
            logger.error(message, e);
            action.onException();
            // Any other exception becomes a REMOTE_CALL_ERROR exception. Its cause appears only in
            // the log above.
            throw new BaseRuntimeException(CommonCodeEnum.REMOTE_CALL_ERROR);
        } finally {
            // onFinally runs on success and on both failure paths, before the timing is logged.
            action.onFinally();
            long useTime = System.currentTimeMillis() - startTime;
            logger.info(message + " ,response:" + (result == null ? "": result.toString())+ " ,useTime(ms):" + useTime);
        }
    }
}
