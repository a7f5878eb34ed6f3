/*
 * Builds a payment query from IsvOrgId, read from HttpsMain at construction, and the merchant id
 * and order number. payQuery sends it through AbstractReq.result and returns a failed ApiResult
 * with a fixed message on any error.
 */
package com.zentaro.bkmerchant.trade;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果查询
 */
public class PayQuery extends AbstractReq {

    private Map<String, String> body = new HashMap<>();

    public PayQuery(String merchantId, String outTradeNo) {
        super("ant.mybank.bkmerchanttrade.payQuery");
        body.put("IsvOrgId", HttpsMain.IsvOrgId);
        body.put("MerchantId", merchantId);
        body.put("OutTradeNo", outTradeNo);
    }

    public static ApiResult payQuery(String merchantId, String outTradeNo) {
        return new PayQuery(merchantId, outTradeNo).result("查询订单出错");
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
