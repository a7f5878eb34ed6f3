/*
 * Builds a merchant-update request from a MerchantApply. Plain fields are copied as they are,
 * while site info, fee list, detail and bank card are sent as Base64-encoded PascalCase JSON.
 * update sends it through AbstractReq.result.
 */
package com.zentaro.bkmerchant.merchant;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.models.FeeParam;
import com.zentaro.bkmerchant.models.MerchantApply;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户信息修改：只发送申请中已填写的部分。
 */
public class UpdateMerchant extends AbstractReq {

    private Map<String, String> body = new HashMap<>();

    public UpdateMerchant(MerchantApply apply) {
        super("ant.mybank.merchantprod.merchant.updateMerchant");
        body.put("IsvOrgId", HttpsMain.IsvOrgId);
        // These keys are put even when the getter returns null, so the body can hold null values;
        // only the detail and the bank card are checked before they are added.
        body.put("MerchantId", apply.getMerchantId());
        body.put("OutTradeNo", apply.getOutTradeNo());
        body.put("MerchantName", apply.getMerchantName());
        body.put("DealType", apply.getDealType());
        body.put("SupportPrepayment", apply.getSupportPrepayment());
        body.put("SettleMode", apply.getSettleMode());
        body.put("Mcc", apply.getMcc());
        body.put("TradeTypeList", apply.getTradeTypeList());
        body.put("PayChannelList", apply.getPayChannelList());
        body.put("DeniedPayToolList", apply.getDeniedPayToolList());
        body.put("SiteInfo", apply.getSiteInfoBase64());
        // genJsonBase64 returns null for a null or empty list, so FeeParamList then maps to null.
        body.put("FeeParamList", FeeParam.genJsonBase64(apply.getFeeParamList()));
        // The null checks are needed because calling genJsonBase64 on a null detail or bank card
        // would throw NullPointerException.
        if (apply.getMerchantDetail() != null) {
            body.put("MerchantDetail", apply.getMerchantDetail().genJsonBase64());
        }
        if (apply.getBankCardParam() != null) {
            body.put("BankCardParam", apply.getBankCardParam().genJsonBase64());
        }
    }

    /**
     * @param apply 商户ID、请求流水号及要修改的信息
     * @return
     */
    public static ApiResult update(MerchantApply apply) {
        return new UpdateMerchant(apply).result("修改商户出错");
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
