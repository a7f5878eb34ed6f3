/*
 * Builds an unfreeze request from IsvOrgId and the caller's merchant id, reason and request
 * number. unfreeze sends it through AbstractReq.result, so errors come back as a failed ApiResult
 * rather than an exception.
 */
package com.zentaro.bkmerchant.merchant;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 开启商户请求（Freeze 的反向操作）。
 */
public class Unfreeze extends AbstractReq {

    private Map<String, String> body = new HashMap<>();

    /**
     * IsvOrgId is copied from HttpsMain here, so a later change to that setting does not affect a
     * request already built.
     */
    public Unfreeze(String merchantId, String unfreezeReason, String outTradeNo) {
        super("ant.mybank.merchantprod.merchant.unfreeze");
        body.put("IsvOrgId", HttpsMain.IsvOrgId);
        body.put("MerchantId", merchantId);
        body.put("UnfreezeReason", unfreezeReason);
        body.put("OutTradeNo", outTradeNo);
    }

    /**
     * 开启商户
     *
     * @param merchantId 商户ID
     * @param unfreezeReason 开启原因
     * @param outTradeNo 商户请求流水号
     * @return
     */
    public static ApiResult unfreeze(String merchantId, String unfreezeReason, String outTradeNo) {
        return new Unfreeze(merchantId, unfreezeReason, outTradeNo).result("开启商户出错");
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
