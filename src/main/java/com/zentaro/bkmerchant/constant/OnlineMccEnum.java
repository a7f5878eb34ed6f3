/*
 * Enumerates three online MCC codes, each paired with a Chinese category label, and finds a
 * constant by its code.
 */
package com.zentaro.bkmerchant.constant;

import org.apache.commons.lang3.StringUtils;

public enum OnlineMccEnum {

    LifeProduct("5411", "生活百货"),
    SOFTWARE("5734", "计算机软件"),
    SOFTWARE_PROVIDER("7372", "软件系统商");

    private String onlineMccId;
    private String onlineMccCate;

    OnlineMccEnum(String onlineMccId, String mccCate) {
        this.onlineMccId = onlineMccId;
        this.onlineMccCate = mccCate;
    }

    public String getOnlineMccId() {
        return onlineMccId;
    }

    /**
     * Mutates the single enum constant, so every user of it, including getEnum, sees the new
     * value.
     */
    public void setOnlineMccId(String onlineMccId) {
        this.onlineMccId = onlineMccId;
    }

    public String getOnlineMccCate() {
        return onlineMccCate;
    }

    public void setOnlineMccCate(String onlineMccCate) {
        this.onlineMccCate = onlineMccCate;
    }

    /**
     * Scans in declaration order; a null, empty or unmatched code returns null, so callers must
     * check. Example: "5734" returns SOFTWARE.
     */
    public static OnlineMccEnum getEnum(String code) {
        if (StringUtils.isEmpty(code)) {
            return null;
        }

        for (OnlineMccEnum type : OnlineMccEnum.values()) {
            if (StringUtils.equals(code, type.getOnlineMccId())) {
                return type;
            }
        }

        return null;
    }

}
