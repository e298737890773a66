/*
 * Static factories for Reponse. The enum overload copies the enum's code and Chinese description,
 * then delegates to the string overload.
 */
package com.alvivio.common.reponse;

import com.alvivio.common.enums.IEnumBase;

/**
 * 构造返回结果
 */
public class ResponseUtil {

    public static <T> Reponse<T> buildReponse(IEnumBase codeEnum, T data) {
        return buildReponse(codeEnum.getCode(), codeEnum.getMessageCN(), data);
    }

    public static <T> Reponse<T> buildReponse(String code, String message, T data) {
        return new Reponse<T>(code, message, data);
    }
}
