package com.alvivio.common.enums;

/**
 * 结果码枚举的公共接口
 */
public interface IEnumBase {

    /** 结果码 */
    String getCode();

    /** 中文描述 */
    String getMessageCN();
}
