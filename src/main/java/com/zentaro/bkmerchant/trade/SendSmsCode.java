/*
 * Builds an SMS verification-code request from IsvOrgId, the merchant id, the request number, a
 * BizTypeEnum code and the mobile number. sendSmsCode sends it through AbstractReq.result.
 */
package com.zentaro.bkmerchant.trade;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.constant.BizTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送短信验证码
 */
public class SendSmsCode extends AbstractReq {

    private Map<String, String> body = new HashMap<>();

    public SendSmsCode(String merchantId, String outTradeNo, BizTypeEnum bizType, String mobile) {
        super("ant.mybank.merchantprod.sendsmscode");
        body.put("IsvOrgId", HttpsMain.IsvOrgId);
        body.put("MerchantId", merchantId);
        body.put("OutTradeNo", outTradeNo);
        // bizType must not be null. getCode is called in the constructor, which runs before
        // result's try block, so a null throws NullPointerException to the caller instead of
        // returning a failed ApiResult.
        body.put("BizType", bizType.getCode());
        body.put("Mobile", mobile);
    }

    public static ApiResult sendSmsCode(String merchantId, String outTradeNo, BizTypeEnum bizType, String mobile) {
        return new SendSmsCode(merchantId, outTradeNo, bizType, mobile).result("发送短信验证码出错");
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
