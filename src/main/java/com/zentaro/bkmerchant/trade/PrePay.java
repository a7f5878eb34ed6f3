/*
 * Builds a prepay order request, with the currency fixed to CNY and the amount sent as text, and
 * sends it through AbstractReq.result. Errors, including signature failures, come back as a failed
 * ApiResult with a fixed message.
 */
package com.zentaro.bkmerchant.trade;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.constant.ChannelType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 预下单（二维码 / 公众号、小程序支付）
 */
public class PrePay extends AbstractReq {

    private Map<String, String> body = new HashMap<>();

    /**
     * The parameter body shadows the field, so the map is reached through this.body, and the
     * parameter is the order description sent as Body. For WX, a null, empty or whitespace
     * subAppId is replaced with HttpsMain.wxAppId; other channels send subAppId as given, null
     * included.
     */
    public PrePay(String merchantId, String outTradeNo, String body, Integer totalAmount, String channelType,
                  String openId, String settleType, String attach, String subAppId) {
        super("ant.mybank.bkmerchanttrade.prePay");
        this.body.put("IsvOrgId", HttpsMain.IsvOrgId);
        this.body.put("MerchantId", merchantId);
        this.body.put("OutTradeNo", outTradeNo);
        this.body.put("Body", body);
        // Objects.toString keeps a null amount as null instead of the string "null"; 100 becomes
        // "100", with no unit change.
        this.body.put("TotalAmount", Objects.toString(totalAmount, null));
        this.body.put("Currency", "CNY");
        this.body.put("ChannelType", channelType);
        this.body.put("OpenId", openId);
        this.body.put("SettleType", settleType);
        this.body.put("Attach", attach);
        // 微信支付未指定公众号时使用配置的公众号
        this.body.put("SubAppId",
                ChannelType.WX.equals(channelType) ? StringUtils.defaultIfBlank(subAppId, HttpsMain.wxAppId) : subAppId);
    }

    /**
     * Arguments go to the constructor in the same order, so callers must keep this order, for
     * example openId before settleType.
     */
    public static ApiResult prePay(String merchantId, String outTradeNo, String body, Integer totalAmount,
                                   String channelType, String openId, String settleType, String attach,
                                   String subAppId) {
        return new PrePay(merchantId, outTradeNo, body, totalAmount, channelType, openId, settleType, attach,
                subAppId).result("预下单出错");
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
