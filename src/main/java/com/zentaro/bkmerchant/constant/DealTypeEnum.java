/*
 * Business types of a merchant: each constant pairs a code, such as "01", with a description.
 */
package com.zentaro.bkmerchant.constant;

import java.util.Arrays;

/**
 * 经营类型
 */
public enum DealTypeEnum {

    ENTITY("01", "实体特约商户"),
    ONLINE("02", "网络特约商户"),
    ENTITY_AND_ONLINE("03", "实体兼网络特约商户");

    private String dealCode;
    private String desc;

    DealTypeEnum(String dealCode, String desc) {
        this.dealCode = dealCode;
        this.desc = desc;
    }

    public String getDealCode() {
        return dealCode;
    }

    /**
     * Linear search by code. An unknown or null code gives null, for example getEnum("04").
     */
    public static DealTypeEnum getEnum(String code) {
        return Arrays.stream(values()).filter(type -> type.dealCode.equals(code)).findFirst().orElse(null);
    }
}
