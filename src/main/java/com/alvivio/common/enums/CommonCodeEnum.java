/*
 * Result codes, each pairing a code string with a Chinese description. Result.isSuccess compares a
 * result's code against SUCCESS's code.
 */
package com.alvivio.common.enums;

/**
 * 通用结果码
 */
public enum CommonCodeEnum implements IEnumBase {
    SUCCESS("0000", "操作成功"),
    SYSTEM_ERROR("9999", "系统异常"),
    SYSTEM_FAILURE("9998", "系统处理失败"),
    NULL_ARGUMENT("1001", "参数为空"),
    ILLEGAL_ARGUMENT("1002", "参数不合法"),
    REMOTE_CALL_ERROR("2001", "远程调用异常");

    private final String code;

    private final String messageCN;

    CommonCodeEnum(String code, String messageCN) {
        this.code = code;
        this.messageCN = messageCN;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessageCN() {
        return messageCN;
    }

    /**
     * 按结果码查找枚举，找不到时返回null
     */
    public static CommonCodeEnum getResultCodeEnumByCode(String code) {
        // Scans every constant in turn. Because equals is called on the constant's code, a null
        // argument matches nothing and returns null instead of throwing.
        for (CommonCodeEnum codeEnum : values()) {
            if (codeEnum.code.equals(code)) {
                return codeEnum;
            }
        }
        return null;
    }
}
