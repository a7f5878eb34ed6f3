/*
 * Handles a pushed payment notice: the signature is checked with XmlSignUtil.verify, then the
 * notice is parsed with the fixed notice function. An invalid signature throws an exception
 * instead of returning data.
 */
package com.zentaro.bkmerchant.trade;

import com.zentaro.bkmerchant.util.XmlSignUtil;
import com.zentaro.bkmerchant.util.XmlUtil;

import java.util.Map;

/**
 * 网商银行支付结果通知：验签后解析
 */
public class ReceiveOrderResultNotify {
    public static final String function = "ant.mybank.bkmerchanttrade.prePayNotice";

    public static Map<String, Object> orderResultNotify(String xml) throws Exception {
        if (!XmlSignUtil.verify(xml)) {
            throw new Exception("验签失败");
        }
        return new XmlUtil().parse(xml, function);
    }
}
