/*
 * Maps two partner type codes to descriptions of whose official account is used, with lookup by
 * code.
 */
package com.zentaro.bkmerchant.constant;

import org.apache.commons.lang3.StringUtils;

public enum PartnerTypeEnum {

    MERCHANT("01", "商户自有公众号"),
    ISV("03", "合作机构对接网商时留存公众号");

    private String code;
    private String desc;

    PartnerTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Mutates the shared constant, which getEnum then matches against.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns null for null, empty or unknown codes; e.g. "03" gives ISV and "02" gives null.
     */
    public static PartnerTypeEnum getEnum(String code) {
        if (StringUtils.isEmpty(code)) {
            return null;
        }

        for (PartnerTypeEnum type : PartnerTypeEnum.values()) {
            if (StringUtils.equals(code, type.getCode())) {
                return type;
            }
        }

        return null;
    }

}
