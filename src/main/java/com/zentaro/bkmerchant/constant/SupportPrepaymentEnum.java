/*
 * Prepaid-card support flag as the codes "Y" and "N", each with a description.
 */
package com.zentaro.bkmerchant.constant;

import java.util.Arrays;

/**
 * 是否支持预付卡
 */
public enum SupportPrepaymentEnum {

    YES("Y", "支持预付卡"),
    NO("N", "不支持预付卡");

    private String supCode;
    private String desc;

    SupportPrepaymentEnum(String supCode, String desc) {
        this.supCode = supCode;
        this.desc = desc;
    }

    public String getSupCode() {
        return supCode;
    }

    /**
     * The match is exact and case sensitive, so "y", "n" or null give null.
     */
    public static SupportPrepaymentEnum getEnum(String code) {
        return Arrays.stream(values()).filter(type -> type.supCode.equals(code)).findFirst().orElse(null);
    }
}
