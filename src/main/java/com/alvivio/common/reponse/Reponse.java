/*
 * Immutable, serializable response envelope holding a code, a message and a typed payload. All
 * three are set once in the constructor and are only read afterwards.
 */
package com.alvivio.common.reponse;

import java.io.Serializable;

/**
 * 对外接口的返回结果
 */
public class Reponse<T> implements Serializable {
    private static final long serialVersionUID = 6410279312848745530L;

    private final String code;

    private final String message;

    private final T data;

    public Reponse(String code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
