/*
 * Mutable business result that starts from a result-code enum and a payload. markResult overwrites
 * the code and message together, and setMessage replaces only the text. isSuccess holds only while
 * the code equals SUCCESS's code.
 */
package com.alvivio.core.base;

import com.alvivio.common.enums.CommonCodeEnum;
import com.alvivio.common.enums.IEnumBase;

/**
 * 业务处理结果：结果码、描述和数据
 */
public class Result<T> extends ToString {
    private static final long serialVersionUID = -1693467240519437717L;

    private String code;

    private String message;

    private T data;

    public Result(IEnumBase codeEnum, T data) {
        markResult(codeEnum);
        this.data = data;
    }

    public boolean isSuccess() {
        // Comparing from the constant's side means a result whose code is null reads as a failure
        // instead of throwing.
        return CommonCodeEnum.SUCCESS.getCode().equals(code);
    }

    /**
     * 按结果码枚举设置结果码和描述
     */
    public void markResult(IEnumBase codeEnum) {
        this.code = codeEnum.getCode();
        this.message = codeEnum.getMessageCN();
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
