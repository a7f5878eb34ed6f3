/*
 * Settlement modes, each pairing a code "01" or "02" with a description.
 */
package com.zentaro.bkmerchant.constant;

import java.util.Arrays;

/**
 * 结算方式
 */
public enum SettleModeEnum {

    OTHER_BANK_CARD("01", "结算到他行卡"),
    YULIBAO("02", "结算到余利宝");

    private String settleCode;
    private String desc;

    SettleModeEnum(String settleCode, String desc) {
        this.settleCode = settleCode;
        this.desc = desc;
    }

    public String getSettleCode() {
        return settleCode;
    }

    /**
     * Returns the matching constant by code; any other value, or null, gives null rather than an
     * exception.
     */
    public static SettleModeEnum getEnum(String code) {
        return Arrays.stream(values()).filter(type -> type.settleCode.equals(code)).findFirst().orElse(null);
    }
}
