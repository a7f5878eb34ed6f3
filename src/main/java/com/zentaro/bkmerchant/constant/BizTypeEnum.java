/*
 * Business types for SMS verification codes. Each pairs the code that SendSmsCode sends as BizType
 * with a description, and getCode returns that code.
 */
package com.zentaro.bkmerchant.constant;

/**
 * 短信验证码业务类型
 */
public enum BizTypeEnum {

    OPEN_ACCOUNT("01", "开通银行账户"),
    CHANGE_BANK_CARD("02", "换绑银行卡"),
    CHANGE_MOBILE("03", "更换银行预留手机号"),
    MERCHANT_REGISTER("04", "商户入驻申请"),
    YULIBAO_WITHDRAW("05", "余利宝提现");

    private String code;
    private String desc;

    BizTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }
}
