/*
 * Merchant types, each pairing a code "01" to "03" with a description.
 */
package com.zentaro.bkmerchant.constant;

import java.util.Arrays;

/**
 * 商户类型
 */
public enum MerchantTypeEnum {

    NATURAL_PERSON("01", "自然人"),
    INDIVIDUAL_BUSINESS("02", "个体工商户"),
    ENTERPRISE("03", "企业商户");

    private String mchCode;
    private String desc;

    MerchantTypeEnum(String mchCode, String desc) {
        this.mchCode = mchCode;
        this.desc = desc;
    }

    public String getMchCode() {
        return mchCode;
    }

    /**
     * Linear search by code. Unknown or null codes give null, which MerchantType.contains relies
     * on.
     */
    public static MerchantTypeEnum getEnum(String code) {
        return Arrays.stream(values()).filter(type -> type.mchCode.equals(code)).findFirst().orElse(null);
    }
}
