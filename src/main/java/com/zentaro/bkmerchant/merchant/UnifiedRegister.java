/*
 * Builds a merchant onboarding request for the bank gateway and sends it. The static entry points
 * take a MerchantApply, map its raw codes to enums and construct an instance with a gateway
 * function name. They then run the inherited call() and convert the reply through RespUtils. The
 * constructor stores every field and fills the body map in one pass, and getBody hands that map to
 * AbstractReq. Site info is serialized here as Base64-encoded JSON with capitalized keys, while
 * merchant detail, fee params and bank card use their own genJsonBase64 helpers.
 */
package com.zentaro.bkmerchant.merchant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.constant.DealTypeEnum;
import com.zentaro.bkmerchant.constant.MccEnum;
import com.zentaro.bkmerchant.constant.MerchantTypeEnum;
import com.zentaro.bkmerchant.constant.OnlineMccEnum;
import com.zentaro.bkmerchant.constant.SettleModeEnum;
import com.zentaro.bkmerchant.constant.SupportPrepaymentEnum;
import com.zentaro.bkmerchant.models.BankCardParam;
import com.zentaro.bkmerchant.models.FeeParam;
import com.zentaro.bkmerchant.models.MerchantApply;
import com.zentaro.bkmerchant.models.MerchantDetailWithoutBankCard;
import com.zentaro.bkmerchant.models.SiteInfo;
import com.zentaro.bkmerchant.util.RespUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance serves one request: body is assigned only in the constructor, and the class has no
 * setters.
 */
public class UnifiedRegister extends AbstractReq {

    private static final Logger log = LoggerFactory.getLogger(UnifiedRegister.class);

    /**
     * Gateway function names for the AbstractReq constructor; unifiedRegister always sends the
     * second one.
     */
    public static final String ANT_MYBANK_MERCHANTPROD_MERCHANT_REGISTER = "ant.mybank.merchantprod.merchant.register";
    public static final String ANT_MYBANK_MERCHANTPROD_MERCHANT_UNIFIED_REGISTER = "ant.mybank.merchantprod.merchant.unified.register";

    /**
     * Field initializers run after super(function) and before the constructor body, so this
     * already holds HttpsMain.IsvOrgId when it is put into body.
     */
    private String isvOrgId = HttpsMain.IsvOrgId;                                            //合作方机构ID
    private String outMerchantId;                                    //外部商户ID
    private String merchantName;                                   //外部商户名称
    private MerchantTypeEnum merchantType;                             //商户主体类型
    private DealTypeEnum dealType;      //支持交易方式
    private SupportPrepaymentEnum supportPrepayment;                   //是否支持预付卡
    private SettleModeEnum settleMode;                                 //结算模式
    private MccEnum mcc;                            //行业信息
    private OnlineMccEnum onlineMcc;                           //网络交易行业信息
    private MerchantDetailWithoutBankCard merchantDetail;    //商户详细信息
    private List<SiteInfo> siteInfo;                     //站点信息列表
    private String tradeTypeList;                  //交易类型列表
    private String payChannelList;                  //支付渠道列表
    private String deniedPayToolList;               //禁止使用的付款工具
    private List<FeeParam> feeParamList;                  //费率参数
    private BankCardParam bankCardParam;        //结算账户信息

    private String authCode;             //授权码
    private String outTradeNo;                    //外部交易号
    private String partnerType;
    /**
     * Keys are the gateway's capitalized field names; HashMap allows null values, so optional
     * parts absent from the apply are stored as null entries.
     */
    private Map<String, String> body;

    /**
     * Thin wrapper that fixes the function name and delegates all building, sending and error
     * handling to register.
     */
    public static ApiResult unifiedRegister(MerchantApply ma) {
        return register(ma, ANT_MYBANK_MERCHANTPROD_MERCHANT_UNIFIED_REGISTER);
    }

    // 注册与统一注册的报文相同，仅接口名不同
    static ApiResult register(MerchantApply ma, String function) {
        // The looked-up enums are dereferenced in the constructor, so a lookup that yields null
        // throws there. Construction sits outside the try, so such exceptions reach the caller
        // instead of becoming a failed ApiResult.
        UnifiedRegister unifiedRegister = new UnifiedRegister(
                ma.getOutMerchantId(),
                ma.getMerchantName(),
                MerchantTypeEnum.getEnum(ma.getMerchantType()),
                DealTypeEnum.getEnum(ma.getDealType()),
                SupportPrepaymentEnum.getEnum(ma.getSupportPrepayment()),
                SettleModeEnum.getEnum(ma.getSettleMode()),
                MccEnum.getEnum(ma.getMcc()),
                OnlineMccEnum.getEnum(ma.getOnlineMcc()),
                ma.getMerchantDetail(),
                ma.getSiteInfo(),
                ma.getTradeTypeList(),
                ma.getPayChannelList(),
                ma.getDeniedPayToolList(),
                ma.getFeeParamList(),
                ma.getBankCardParam(),
                ma.getAuthCode(),
                ma.getOutTradeNo(),
                ma.getPartnerType(),
                function
        );
        // Any exception from sending the request or converting the reply is logged at info level
        // and returned as an ApiResult with success false, null data and a fixed message.
        try {
            return RespUtils.convertTo(unifiedRegister.call());
        } catch (Exception e) {
            log.info("[网商银行][申请入驻]\n" + e);
            return new ApiResult(false, null, "申请入驻出错");
        }
    }

    public UnifiedRegister(String outMerchantId, String merchantName,
                           MerchantTypeEnum merchantType, DealTypeEnum dealType,
                           SupportPrepaymentEnum supportPrepayment,
                           SettleModeEnum settleMode, MccEnum mcc,
                           OnlineMccEnum onlineMcc,
                           MerchantDetailWithoutBankCard merchantDetail,
                           List<SiteInfo> siteInfo, String tradeTypeList, String payChannelList,
                           String deniedPayToolList, List<FeeParam> feeParamList,
                           BankCardParam bankCardParam, String authCode, String outTradeNo,
                           String partnerType, String function) throws JSONException {
        // AbstractReq must receive the function name first, because a super call has to precede
        // all other statements.
        super(function);
        this.outMerchantId = outMerchantId;
        this.merchantName = merchantName;
        this.merchantType = merchantType;
        this.dealType = dealType;
        this.supportPrepayment = supportPrepayment;
        this.settleMode = settleMode;
        this.mcc = mcc;
        this.onlineMcc = onlineMcc;
        this.merchantDetail = merchantDetail;
        this.siteInfo = siteInfo;
        this.tradeTypeList = tradeTypeList;
        this.payChannelList = payChannelList;
        this.deniedPayToolList = deniedPayToolList;
        this.feeParamList = feeParamList;
        this.bankCardParam = bankCardParam;
        this.authCode = authCode;
        this.outTradeNo = outTradeNo;
        this.partnerType = partnerType;
        // The merchant type, deal type, prepayment, settle mode, MCC, online MCC and merchant
        // detail values are dereferenced without checks, so they must be non-null. Site info and
        // bank card are null-checked here, and the fee list is passed to FeeParam as is.
        body = new HashMap<>();
        body.put("IsvOrgId", isvOrgId);
        body.put("OutMerchantId", this.outMerchantId);
        body.put("MerchantName", this.merchantName);
        body.put("MerchantType", this.merchantType.getMchCode());
        body.put("DealType", this.dealType.getDealCode());
        body.put("SupportPrepayment", this.supportPrepayment.getSupCode());
        body.put("SettleMode", this.settleMode.getSettleCode());
        body.put("Mcc", this.mcc.getMccId());
        body.put("OnlineMcc", this.onlineMcc.getOnlineMccId());
        body.put("MerchantDetail", this.merchantDetail.genJsonBase64());
        // toJsonCapitalUppercase reads this.siteInfo, so it works only after the field is assigned
        // above.
        body.put("SiteInfo", this.siteInfo == null ? null : toJsonCapitalUppercase());
        body.put("TradeTypeList", this.tradeTypeList);
        body.put("PayChannelList", this.payChannelList);
        body.put("DeniedPayToolList", this.deniedPayToolList);
        body.put("FeeParamList", FeeParam.genJsonBase64(this.feeParamList));
        body.put("BankCardParam", this.bankCardParam == null ? null : this.bankCardParam.genJsonBase64());
        body.put("AuthCode", this.authCode);
        body.put("OutTradeNo", this.outTradeNo);
        body.put("PartnerType", this.partnerType);
    }

    // 站点信息转为首字母大写键名的 JSON，再做 Base64 编码
    private String toJsonCapitalUppercase() {
        List<Map<String, String>> container = Lists.newArrayList();
        this.siteInfo.forEach(e -> {
            Map<String, String> kv = Maps.newHashMap();
            kv.put("SiteType", e.getSiteType());
            kv.put("SiteUrl", e.getSiteUrl());
            container.add(kv);
        });
        String s = JSON.toJSONString(container);
        // getBytes uses the JVM default charset, which sets the bytes that get encoded for
        // non-ASCII URLs.
        return Base64.encodeBase64String(s.getBytes());
    }

    /**
     * Returns the same map built in the constructor rather than a copy, so changes made through it
     * alter this request.
     */
    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
