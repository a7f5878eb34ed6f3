/*
 * Builds a merchant query whose body holds IsvOrgId, read from HttpsMain when the object is
 * constructed, and the given merchant id. query sends it through AbstractReq.result, which returns
 * a failed ApiResult with a fixed message on any error.
 */
package com.zentaro.bkmerchant.merchant;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户信息查询。
 */
public class MerchantQuery extends AbstractReq {

    private Map<String, String> body = new HashMap<>();

    public MerchantQuery(String merchantId) {
        super("ant.mybank.merchantprod.merchant.query");
        body.put("IsvOrgId", HttpsMain.IsvOrgId);
        body.put("MerchantId", merchantId);
    }

    /**
     * @param merchantId 商户ID
     * @return
     */
    public static ApiResult query(String merchantId) {
        return new MerchantQuery(merchantId).result("查询商户出错");
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
