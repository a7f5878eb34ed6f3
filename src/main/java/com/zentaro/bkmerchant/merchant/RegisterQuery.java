/*
 * Builds a register-result query from IsvOrgId, read from HttpsMain at construction, and the given
 * order number. query sends it through AbstractReq.result and gets a failed ApiResult with a fixed
 * message on any error.
 */
package com.zentaro.bkmerchant.merchant;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户入驻结果查询。
 */
public class RegisterQuery extends AbstractReq {

    private Map<String, String> body = new HashMap<>();

    public RegisterQuery(String orderNo) {
        super("ant.mybank.merchantprod.merchant.register.query");
        body.put("IsvOrgId", HttpsMain.IsvOrgId);
        body.put("OrderNo", orderNo);
    }

    /**
     * @param orderNo 入驻申请单号
     * @return
     */
    public static ApiResult query(String orderNo) {
        return new RegisterQuery(orderNo).result("查询入驻申请出错");
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
