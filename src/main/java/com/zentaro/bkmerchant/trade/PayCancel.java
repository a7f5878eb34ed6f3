/*
 * Builds a payment-cancel request from IsvOrgId, read from HttpsMain at construction, and the
 * merchant id and order number. payCancel sends it through AbstractReq.result and returns a failed
 * ApiResult with a fixed message on any error.
 */
package com.zentaro.bkmerchant.trade;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付撤销
 */
public class PayCancel extends AbstractReq {

    private Map<String, String> body = new HashMap<>();

    public PayCancel(String merchantId, String outTradeNo) {
        super("ant.mybank.bkmerchanttrade.payCancel");
        body.put("IsvOrgId", HttpsMain.IsvOrgId);
        body.put("MerchantId", merchantId);
        body.put("OutTradeNo", outTradeNo);
    }

    public static ApiResult payCancel(String merchantId, String outTradeNo) {
        return new PayCancel(merchantId, outTradeNo).result("撤销订单出错");
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
