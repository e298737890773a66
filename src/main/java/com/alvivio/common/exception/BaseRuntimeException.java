/*
 * Unchecked exception that carries a result-code enum next to its message, so a caller can turn a
 * failure into a code. getCode reads through that enum and yields null when the enum is null.
 */
package com.alvivio.common.exception;

import com.alvivio.common.enums.IEnumBase;

/**
 * 带结果码的业务异常
 */
public class BaseRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -4562219283570381204L;

    private final IEnumBase errorEnum;

    public BaseRuntimeException(IEnumBase errorEnum) {
        // The message defaults to the enum's description, so a null enum throws
        // NullPointerException on this line.
        this(errorEnum, errorEnum.getMessageCN());
    }

    public BaseRuntimeException(IEnumBase errorEnum, String message) {
        super(message);
        this.errorEnum = errorEnum;
    }

    public IEnumBase getErrorEnum() {
        return errorEnum;
    }

    public String getCode() {
        return errorEnum == null ? null : errorEnum.getCode();
    }
}
