package com.alvivio.core.common.service.template;

/**
 * @class desc:加锁计算接口
 */
public interface ServiceWithLockCallback extends ServiceCheckCallback {

    /**
     * 实现锁的动作
     */
    void lock();
}
