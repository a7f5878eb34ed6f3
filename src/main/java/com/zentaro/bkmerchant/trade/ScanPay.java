/*
 * Builds a barcode-payment request that carries the customer's authCode and the device IP, with
 * the currency fixed to CNY. pay sends it through AbstractReq.result, so errors come back as a
 * failed ApiResult.
 */
package com.zentaro.bkmerchant.trade;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 条码支付（扫用户付款码）
 */
public class ScanPay extends AbstractReq {

    private Map<String, String> body = new HashMap<>();

    /**
     * The parameter body shadows the field, so the map is reached through this.body. Unlike
     * PrePay, subAppId is sent as given, with no default from HttpsMain.
     */
    public ScanPay(String merchantId, String outTradeNo, String body, Integer totalAmount, String channelType,
                   String authCode, String settleType, String attach, String subAppId, String deviceCreateIp) {
        super("ant.mybank.bkmerchanttrade.pay");
        this.body.put("IsvOrgId", HttpsMain.IsvOrgId);
        this.body.put("MerchantId", merchantId);
        this.body.put("OutTradeNo", outTradeNo);
        this.body.put("Body", body);
        // A null amount stays null, and 100 becomes "100".
        this.body.put("TotalAmount", Objects.toString(totalAmount, null));
        this.body.put("Currency", "CNY");
        this.body.put("ChannelType", channelType);
        this.body.put("AuthCode", authCode);
        this.body.put("SettleType", settleType);
        this.body.put("Attach", attach);
        this.body.put("SubAppId", subAppId);
        this.body.put("DeviceCreateIp", deviceCreateIp);
    }

    public static ApiResult pay(String merchantId, String outTradeNo, String body, Integer totalAmount,
                                String channelType, String authCode, String settleType, String attach,
                                String subAppId, String deviceCreateIp) {
        return new ScanPay(merchantId, outTradeNo, body, totalAmount, channelType, authCode, settleType, attach,
                subAppId, deviceCreateIp).result("条码支付出错");
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
