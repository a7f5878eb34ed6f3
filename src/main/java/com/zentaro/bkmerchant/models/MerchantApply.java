package com.zentaro.bkmerchant.models;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections.CollectionUtils;

//商家申请（收件人）
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MerchantApply {

    /**
     * Matches the 21-character limit noted on merchantName; nothing in this class checks or
     * truncates against it.
     */
    public static final int MERCHANT_NAME_CHAR_MAX_LENGTH = 21;


    // 子商户号（必填），控制在32字符以内
    private String outMerchantId;

    // 商家名称（必填），控制在21字符以内
    private String merchantName;

    // 商家小票名 （必填），控制在12字符以内
    private String merchantId;

    // 商家类型（必填）, ORDINARY_MERCHANT : 普通商户     SMALL_AND_MICRO_MERCHANT : 小微商户
    private String merchantType;

    // 交易类型（必填）,ALL_TRADE : 全部（线上+线下）,  ONLINE_TRADE : 线上交易, OFFLINE_TRADE: 线下交易
    private String dealType;

    // 是否支持预交易, T : 是, F: 否
    private String supportPrepayment;

    // 清算方式,  D1 : 付款后下个自然日结算, PT： 实时到账
    private String settleMode;

    // 商家行业mcc码 ,目前只支持小微商户的mcc码
    @Builder.Default
    private String mcc = "2016042200000148";

    // 线上行业mcc码
    @Builder.Default
    private String onlineMcc = "5734";

    // 商家信息 (必填, 不需要银行卡信息)
    private MerchantDetailWithoutBankCard merchantDetail;

    // 验证信息  (json string) , 详见 SiteInfo
    private List<SiteInfo> siteInfo;

    // 支持的交易类型(必填) PAY : 当面付,   PREPAY : 预下单 (默认是当面付)
    private String tradeTypeList;

    // 支持的支付方式(必填)   ALIPAY : 支付宝支付,  BANK_EXPRESS : 网银支付   QUICK_MSG : 快捷支付  (中间用,分割)
    private String payChannelList;

    // 不允许使用的支付工具 DISABLED_ALI_FORWARDPAY : 禁止网关, DISABLED_CREDIT : 禁止信用卡  DISABLED_ALIPAYACCOUNT : 禁止余额
    // DISABLED_BANK_DEBIT : 禁止借记卡 (可选参数，多个以逗号分隔)
    private String deniedPayToolList;

    //费率列表 （必填）
    private List<FeeParam> feeParamList;

    // 银行账户信息  （当payChannelList中有“BANK_EXPRESS”时 ， 非空）
    private BankCardParam bankCardParam;

    //授权码(必填),商家收件人授权的apptoken
    private String authCode;

    // 商户申请单号 (必填)
    private String outTradeNo;

    //合作者类型  (必填) ， 可选值:
    //    DEFAULT: 默认拓展合作伙伴;
    //    STORE: 平台已经签订机具或POS机租赁等协议的服务商，其同时也是拓展合作伙伴;
    //    AGENT: 渠道合作伙伴;
    //    IOT_STORE: IOT
    private String partnerType;

    //是否支持分期功能 可选值限定：
    //    T: 支持;
    //    F: 不支持; 默认为: F;
    private String supportStage;


    /**
     * Packs siteInfo as Base64 of a JSON array, e.g. one entry with type WEB and url a.com becomes
     * [{"SiteType":"WEB","SiteUrl":"a.com"}] before encoding. Being a getter, bean serializers
     * such as fastjson also emit it as siteInfoBase64.
     */
    public String getSiteInfoBase64() {
        if (CollectionUtils.isNotEmpty(this.siteInfo)) {
            List<Map<String, String>> container = Lists.newArrayList();
            this.siteInfo.forEach(e -> {
                // Only these two keys are copied, and HashMap leaves their order in the JSON
                // unfixed.
                Map<String, String> kv = Maps.newHashMap();
                kv.put("SiteType", e.getSiteType());
                kv.put("SiteUrl", e.getSiteUrl());
                container.add(kv);
            });
            // By default fastjson drops map entries whose value is null, so a missing type or url
            // omits its key.
            String s = JSON.toJSONString(container);
            return Base64.encodeBase64String(s.getBytes());
        }
        // An empty list gives null, the same as an unset one.
        return null;
    }
}
