/*
 * Closes a merchant order at the bank. It builds a request form, renders it as XML with XmlUtil,
 * signs it, posts it over HTTPS to HttpsMain.reqUrl, checks the reply's signature and converts the
 * parsed reply into an ApiResult. Any exception on that path, including a failed signature check,
 * is caught and returns a failed ApiResult with a fixed message, so callers never see an
 * exception.
 */
package com.zentaro.bkmerchant.trade;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.util.RespUtils;
import com.zentaro.bkmerchant.util.XmlSignUtil;
import com.zentaro.bkmerchant.util.XmlUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PayClose {
    /**
     * 订单关闭
     * @param merchantId 商户
     * @param outTradeNo 订单号
     */
    public static ApiResult payClose(String merchantId, String outTradeNo){
        final String function = "ant.mybank.bkmerchanttrade.payClose";
        XmlUtil xmlUtil = new XmlUtil();
        Map<String, String> form = new HashMap<>();
        form.put("Function", function);
        form.put("ReqTime", new Timestamp(System.currentTimeMillis()).toString());
        // A fresh random UUID per call means a retried close is sent as a new message ID.
        form.put("ReqMsgId", UUID.randomUUID().toString());
        form.put("MerchantId", merchantId);
        form.put("OutTradeNo", outTradeNo);
        form.put("IsvOrgId", HttpsMain.IsvOrgId);

        try {
            String param = xmlUtil.format(form, function);
            param = XmlSignUtil.sign(param);

            log.info("[网商银行][订单关闭参数]\n,{}", param);

            String response = HttpsMain.httpsReq(HttpsMain.reqUrl, param);

            log.info("[网商银行][订单关闭结果]\n,{}", response);

            // The reply is parsed only after its signature checks out; the exception thrown here
            // is caught below and becomes the generic failure result.
            if (!XmlSignUtil.verify(response)) {
                log.error("[网商银行][订单关闭]验签失败");
                throw new Exception("验签失败");
            }

            Map<String, Object> resMap = xmlUtil.parse(response, function);

            return RespUtils.convertTo(resMap);
        } catch (Exception e) {
            return new ApiResult(false, null, "关闭订单失败");
        }
    }
}
