/*
 * Runs service callbacks inside the injected TransactionTemplate and records the outcome in a
 * Result instead of throwing. Each method runs the optional check, then the lock step for
 * executeWithLock, then executeService, marking each step as a ProfilerHelper section. A
 * BaseRuntimeException sets a code from its error enum, else one looked up from its code, else
 * SYSTEM_FAILURE, and its message replaces the Result's message when non-blank. Any other
 * Throwable sets SYSTEM_ERROR. In the transactional methods, either case also marks the
 * transaction rollback-only.
 */
package com.alvivio.core.common.service.template.impl;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.common.enums.IEnumBase;
import com.alvivio.common.exception.BaseRuntimeException;
import com.alvivio.core.base.Result;
import com.alvivio.core.common.helper.ProfilerHelper;
import com.alvivio.core.common.service.template.ServiceCallback;
import com.alvivio.core.common.service.template.ServiceCheckCallback;
import com.alvivio.core.common.service.template.ServiceTemplate;
import com.alvivio.core.common.service.template.ServiceWithLockCallback;
import com.alvivio.core.lang.StringUtils;

import org.apache.log4j.Logger;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 业务处理模板，提供常见BLC层处理逻辑（主要是处理事务） <br />
 * 
 */
public class ServiceTemplateImpl implements ServiceTemplate {

	private static final Logger logger = Logger.getLogger(ServiceTemplateImpl.class);

	/**
	 * Set through setTransactionTemplate, which must be called before execute or executeWithLock;
	 * executeWithoutTransaction does not use it.
	 */
	private TransactionTemplate localNewTransTransactionTemplate;

	@Override
	public void execute(final Result baseResult, final ServiceCallback action) {
		ProfilerHelper.enter("开始模板操作处理");
		localNewTransTransactionTemplate.execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				try {
					if (action instanceof ServiceCheckCallback) {
						ProfilerHelper.enter("参数校验");
						((ServiceCheckCallback) action).check();
						ProfilerHelper.release();
					}
					ProfilerHelper.enter("执行业务操作");
					action.executeService();
					ProfilerHelper.release();
					if (baseResult.isSuccess()) {
						baseResult.setMessage(CommonCodeEnum.SUCCESS.getMessageCN());
					}
				} catch (BaseRuntimeException ce) {
					ProfilerHelper.release();
					// 异常回滚事务
					logger.warn("业务处理业务异常", ce);
					// Rollback-only makes the template roll back even though the exception is
					// caught here and doInTransaction returns normally.
					status.setRollbackOnly();
					IEnumBase resultCodeEnum = ce.getErrorEnum();
					// 若无法识别服务, 则按规则定义系统失败码
					if (resultCodeEnum == null) {
						// E.g. an exception with no error enum and a code that CommonCodeEnum does
						// not know ends in SYSTEM_FAILURE.
						resultCodeEnum = CommonCodeEnum.getResultCodeEnumByCode(ce.getCode());
					}
					if (resultCodeEnum == null) {
						resultCodeEnum = CommonCodeEnum.SYSTEM_FAILURE;
					}
					baseResult.markResult(resultCodeEnum);
					// A blank exception message keeps whatever message markResult left.
					if (!StringUtils.isBlank(ce.getMessage())) {
						baseResult.setMessage(ce.getMessage());
					}
				} catch (Throwable e) {
					// Catching Throwable means errors as well as unchecked exceptions end as
					// SYSTEM_ERROR instead of propagating out of the callback.
					ProfilerHelper.release();
					logger.error("业务处理系统异常", e);
					status.setRollbackOnly();
					baseResult.markResult(CommonCodeEnum.SYSTEM_ERROR);
				} finally {
					// The final result is logged on every path.
					if (logger.isInfoEnabled()) {
						logger.info("业务处理系统操作结果：" + baseResult);
					}
					ProfilerHelper.release();
				}
				return baseResult;
			}

		});
	}

	@Override
	public Result execute(final ServiceCallback action) {
		ProfilerHelper.enter("开始模板操作处理");
		// 默认成功对象,如果有异常会被改变
		final Result baseResult = new Result<Object>(CommonCodeEnum.SUCCESS, null);
		localNewTransTransactionTemplate.execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				try {
					if (action instanceof ServiceCheckCallback) {
						ProfilerHelper.enter("参数校验");
						((ServiceCheckCallback) action).check();
						ProfilerHelper.release();
					}
					ProfilerHelper.enter("执行业务操作");
					action.executeService();
					ProfilerHelper.release();
				} catch (BaseRuntimeException ce) {
					ProfilerHelper.release();
					logger.warn("业务处理业务异常", ce);
					status.setRollbackOnly();
					IEnumBase resultCodeEnum = ce.getErrorEnum();
					// 若无法识别服务, 则按规则定义系统失败码
					if (resultCodeEnum == null) {
						resultCodeEnum = CommonCodeEnum.getResultCodeEnumByCode(ce.getCode());
					}
					if (resultCodeEnum == null) {
						resultCodeEnum = CommonCodeEnum.SYSTEM_FAILURE;
					}
					baseResult.markResult(resultCodeEnum);
					if (!StringUtils.isBlank(ce.getMessage())) {
						baseResult.setMessage(ce.getMessage());
					}
				} catch (Throwable e) {
					ProfilerHelper.release();
					logger.error("业务处理系统异常", e);
					status.setRollbackOnly();
					baseResult.markResult(CommonCodeEnum.SYSTEM_ERROR);
				}
				return status;
			}
		});
		// Closes the section entered before the transaction, after it has committed or rolled
		// back.
		ProfilerHelper.release();
		// The value that TransactionTemplate.execute returns is ignored; the outcome is read from
		// baseResult.
		return baseResult;
	}

	@Override
	public void executeWithLock(final Result baseResult, final ServiceWithLockCallback action) {
		ProfilerHelper.enter("开始加锁模板操作处理");
		localNewTransTransactionTemplate.execute(new TransactionCallback() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				try {
					if (action instanceof ServiceCheckCallback) {
						ProfilerHelper.enter("参数校验");
						action.check();
						ProfilerHelper.release();
					}

					ProfilerHelper.enter("执行锁操作");
					// lock runs in the same transaction, after check and before executeService; if
					// it throws, executeService is skipped and the transaction is marked for
					// rollback.
					action.lock();
					ProfilerHelper.release();

					ProfilerHelper.enter("执行业务操作");
					action.executeService();
					ProfilerHelper.release();

					if (baseResult.isSuccess()) {
						baseResult.setMessage(CommonCodeEnum.SUCCESS.getMessageCN());
					}
				} catch (BaseRuntimeException ce) {
					ProfilerHelper.release();
					// 异常回滚事务
					logger.warn("业务处理业务异常", ce);
					status.setRollbackOnly();
					IEnumBase resultCodeEnum = ce.getErrorEnum();
					// 若无法识别服务, 则按规则定义系统失败码
					if (resultCodeEnum == null) {
						resultCodeEnum = CommonCodeEnum.getResultCodeEnumByCode(ce.getCode());
					}
					if (resultCodeEnum == null) {
						resultCodeEnum = CommonCodeEnum.SYSTEM_FAILURE;
					}
					baseResult.markResult(resultCodeEnum);
					if (!StringUtils.isBlank(ce.getMessage())) {
						baseResult.setMessage(ce.getMessage());
					}
				} catch (Throwable e) {
					ProfilerHelper.release();
					logger.error("业务处理系统异常", e);
					status.setRollbackOnly();
					baseResult.markResult(CommonCodeEnum.SYSTEM_ERROR);
				} finally {
					if (logger.isInfoEnabled()) {
						logger.info("业务处理系统操作结果：" + baseResult);
					}
					ProfilerHelper.release();
				}
				return baseResult;
			}
		});
	}

	@Override
	public void executeWithoutTransaction(final Result baseResult, final ServiceCallback action) {
		ProfilerHelper.enter("开始模板操作处理");
		try {
			if (action instanceof ServiceCheckCallback) {
				ProfilerHelper.enter("参数校验");
				((ServiceCheckCallback) action).check();
				ProfilerHelper.release();
			}
			ProfilerHelper.enter("执行业务操作");
			action.executeService();
			ProfilerHelper.release();
			if (baseResult.isSuccess()) {
				baseResult.setMessage(CommonCodeEnum.SUCCESS.getMessageCN());
			}
		} catch (BaseRuntimeException ce) {
			ProfilerHelper.release();
			logger.warn("业务处理业务异常", ce);
			IEnumBase resultCodeEnum = ce.getErrorEnum();
			// 若无法识别服务, 则按规则定义系统失败码
			if (resultCodeEnum == null) {
				resultCodeEnum = CommonCodeEnum.getResultCodeEnumByCode(ce.getCode());
			}
			if (resultCodeEnum == null) {
				resultCodeEnum = CommonCodeEnum.SYSTEM_FAILURE;
			}
			baseResult.markResult(resultCodeEnum);
			if (!StringUtils.isBlank(ce.getMessage())) {
				baseResult.setMessage(ce.getMessage());
			}
		} catch (Throwable e) {
			ProfilerHelper.release();
			logger.error("业务处理系统异常", e);
			baseResult.markResult(CommonCodeEnum.SYSTEM_ERROR);
		} finally {
			if (logger.isInfoEnabled()) {
				logger.info("业务处理系统操作结果：" + baseResult);
			}
			ProfilerHelper.release();
		}
	}

	/**
	 * Exposes the field as the transactionTemplate property, which is the name that setter-based
	 * wiring must use.
	 */
	public void setTransactionTemplate(TransactionTemplate localNewTransTransactionTemplate) {
		this.localNewTransTransactionTemplate = localNewTransTransactionTemplate;
	}

	@Override
	public TransactionTemplate getTransactionTemplate() {
		return this.localNewTransTransactionTemplate;
	}

}
