/*
 * Industry categories, each pairing an id string with a description; the only constant shown is
 * EDUCATION.
 */
package com.zentaro.bkmerchant.constant;

import java.util.Arrays;

/**
 * 行业类目
 */
public enum MccEnum {

    EDUCATION("2016042200000148", "教育培训");

    private String mccId;
    private String desc;

    MccEnum(String mccId, String desc) {
        this.mccId = mccId;
        this.desc = desc;
    }

    public String getMccId() {
        return mccId;
    }

    /**
     * Returns the constant whose id equals code; any other value, or null, gives null.
     */
    public static MccEnum getEnum(String code) {
        return Arrays.stream(values()).filter(type -> type.mccId.equals(code)).findFirst().orElse(null);
    }
}
