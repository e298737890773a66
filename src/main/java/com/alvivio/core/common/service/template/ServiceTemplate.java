/*
 * Contract for running a callback's business step and recording its outcome in a Result. The step
 * can run with or without a transaction, into a Result the caller supplies or a newly returned
 * one, or with a lock step first.
 */
package com.alvivio.core.common.service.template;

import com.alvivio.core.base.Result;

import org.springframework.transaction.support.TransactionTemplate;

/**
 * 采用spring编程式事务管理的业务处理模板
 * 
 */
public interface ServiceTemplate {

    /**
     * 不开启事务执行业务操作
     * 
     * @param baseResult
     * @param action
     */
    public void executeWithoutTransaction(Result baseResult, ServiceCallback action);

    public void execute(Result baseResult, ServiceCallback action);

    public Result execute(ServiceCallback action);

    /**
     * 在事务中先加锁再执行业务操作
     * 
     * @param baseResult
     * @param action
     */
    public void executeWithLock(Result baseResult, ServiceWithLockCallback action);

    public TransactionTemplate getTransactionTemplate();
}
