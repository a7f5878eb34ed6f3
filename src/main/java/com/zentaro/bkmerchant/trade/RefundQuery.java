/*
 * Builds a refund query from IsvOrgId, read from HttpsMain at construction, and the merchant id
 * and refund number. refundQuery sends it through AbstractReq.result and returns a failed
 * ApiResult with a fixed message on any error.
 */
package com.zentaro.bkmerchant.trade;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 退款查询
 */
public class RefundQuery extends AbstractReq {

    private Map<String, String> body = new HashMap<>();

    public RefundQuery(String merchantId, String outRefundNo) {
        super("ant.mybank.bkmerchanttrade.refundQuery");
        body.put("IsvOrgId", HttpsMain.IsvOrgId);
        body.put("MerchantId", merchantId);
        body.put("OutRefundNo", outRefundNo);
    }

    public static ApiResult refundQuery(String merchantId, String outRefundNo) {
        return new RefundQuery(merchantId, outRefundNo).result("查询退款出错");
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
