package com.zentaro.bkmerchant.api;

import com.alibaba.fastjson.JSONObject;
import com.zentaro.bkmerchant.constant.BizTypeEnum;
import com.zentaro.bkmerchant.constant.MerchantType;
import com.zentaro.bkmerchant.merchant.AddMerchantConfig;
import com.zentaro.bkmerchant.merchant.Freeze;
import com.zentaro.bkmerchant.merchant.MerchantQuery;
import com.zentaro.bkmerchant.merchant.PayResultQuery;
import com.zentaro.bkmerchant.merchant.Register;
import com.zentaro.bkmerchant.merchant.RegisterQuery;
import com.zentaro.bkmerchant.merchant.Unfreeze;
import com.zentaro.bkmerchant.merchant.UnifiedRegister;
import com.zentaro.bkmerchant.merchant.UpdateMerchant;
import com.zentaro.bkmerchant.merchant.UploadPhoto;
import com.zentaro.bkmerchant.models.MerchantApply;
import com.zentaro.bkmerchant.models.RefundDTO;
import com.zentaro.bkmerchant.trade.PayCancel;
import com.zentaro.bkmerchant.trade.PayClose;
import com.zentaro.bkmerchant.trade.PayQuery;
import com.zentaro.bkmerchant.trade.PrePay;
import com.zentaro.bkmerchant.trade.ReceiveOrderResultNotify;
import com.zentaro.bkmerchant.trade.Refund;
import com.zentaro.bkmerchant.trade.RefundQuery;
import com.zentaro.bkmerchant.trade.ScanPay;
import com.zentaro.bkmerchant.trade.SendSmsCode;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网商银行通用
 */
public class MyBankApi {
    private static final Logger log = LoggerFactory.getLogger(MyBankApi.class);

    /**
     * 发送短信
     *
     * @param merchantId 机构ID
     * @param outTradeNo 订单号
     * @param bizTypeEnum
     * @param mobile
     * @return
     */
    public static ApiResult sendSmsCode(String merchantId,
                                        String outTradeNo,
                                        BizTypeEnum bizTypeEnum,
                                        String mobile) {
        return SendSmsCode.sendSmsCode(merchantId, outTradeNo, bizTypeEnum, mobile);
    }

    /**
     * 上传图片
     *
     * @param photoType 图片类型
     * @param outTradeNo 订单号
     * @param picUrl 图片URL
     * @return
     */
    public static ApiResult uploadPhoto(String photoType, String outTradeNo, String picUrl) {
        // Any exception from the upload is caught and logged here, and comes back as a failed
        // result with null data, so callers never see it thrown.
        UploadPhoto uploadPhoto = new UploadPhoto(photoType, outTradeNo, picUrl);
        try {
            Map<String, Object> result = uploadPhoto.call();
            return new ApiResult(true, result, null);
        } catch (Exception e) {
            // Concatenating the exception logs only its toString; no stack trace is written.
            log.error("[网商银行][上传图片]" + e);
            return new ApiResult(false, null, "上传图片出错");
        }
    }

    /**
     * 注册商户
     *
     * @param merchantApply
     * @return
     */
    public static ApiResult register(MerchantApply merchantApply) {
        // A non-null result is the first rule that failed, and Register is never called in that
        // case.
        ApiResult checkResult = checkMerchant(merchantApply);
        if (!Objects.isNull(checkResult)) {
            return checkResult;
        }
        return Register.register(merchantApply);
    }

    /**
     * 检验合法性
     *
     * @param merchantApply
     * @return
     */
    private static ApiResult checkMerchant(MerchantApply merchantApply) {
        // Null is rejected before the debug log, so the JSON dump never runs on a missing
        // application.
        if (merchantApply == null) {
            return ApiResult.createErrorResult("申请资料为空");
        }

        // The whole application is serialized at debug level before any field is checked.
        log.debug(JSONObject.toJSONString(merchantApply));

        if (StringUtils.isBlank(merchantApply.getOutMerchantId())) {
            return ApiResult.createErrorResult("机构ID为空");
        }
        // Blank values were rejected above, so this only sees non-empty text; any sign, decimal
        // point or space fails.
        if (!NumberUtils.isDigits(merchantApply.getOutMerchantId())) {
            return ApiResult.createErrorResult("机构ID格式错误");
        }
        if (StringUtils.isBlank(merchantApply.getMerchantName())) {
            return ApiResult.createErrorResult("机构名称为空");
        }
        // length() counts UTF-16 units, so each Chinese character counts as one, not as its
        // encoded byte size.
        if (merchantApply.getMerchantName().length() > MerchantApply.MERCHANT_NAME_CHAR_MAX_LENGTH) {
            return ApiResult.createErrorResult("商户名称过长，请控制在21个中文字内");
        }
        // The blank check comes first so that contains below is never given null or empty text.
        if (StringUtils.isBlank(merchantApply.getMerchantType())) {
            return ApiResult.createErrorResult("请选择商户类型");
        }
        if (!MerchantType.contains(merchantApply.getMerchantType())) {
            return ApiResult.createErrorResult("请选择正确的商户类型");
        }
        // Null means every check passed; callers treat any non-null result as the error to return.
        return null;
    }

    /**
     * 注册商户
     *
     * @param merchantApply
     * @return
     */
    public static ApiResult unifiedRegister(MerchantApply merchantApply) {
        // Same validation as register, so both registration paths reject the same inputs.
        ApiResult checkResult = checkMerchant(merchantApply);
        if (Objects.nonNull(checkResult)) {
            return checkResult;
        }
        return UnifiedRegister.unifiedRegister(merchantApply);
    }

    /**
     * 查询申请注册请求
     *
     * @param orderNo
     * @return
     */
    public static ApiResult requestQuery(String orderNo) {
        return RegisterQuery.query(orderNo);
    }

    /**
     * 修改商户
     *
     * @param apply
     * @return
     */
    public static ApiResult update(MerchantApply apply) {
        // Unlike register, an update is passed through without checkMerchant.
        return UpdateMerchant.update(apply);
    }

    /**
     * 查询商户
     *
     * @param merchantId
     * @return
     */
    public static ApiResult query(String merchantId) {
        return MerchantQuery.query(merchantId);
    }

    /**
     * 商户冻结
     *
     * @param merchantId
     * @param freezeReason
     * @return
     */
    public static ApiResult freeze(String merchantId, String freezeReason) {
        // A new random UUID is made on every call, so two calls, even a retry, never pass the same
        // value.
        return Freeze.freeze(merchantId, freezeReason, UUID.randomUUID().toString());
    }

    /**
     * 商户解冻
     *
     * @param merchantId
     * @param unfreezeReason
     * @return
     */
    public static ApiResult unFreeze(String merchantId, String unfreezeReason) {
        // A new random UUID is made on every call, as in freeze.
        return Unfreeze.unfreeze(merchantId, unfreezeReason, UUID.randomUUID().toString());
    }

    /**
     * 预付(生成二维码)
     *
     * @param merchantId 机构ID
     * @param outTradeNo 订单号
     * @param body 商品详情
     * @param totalAmount 总金额
     * @param channelType 支付渠道
     * @param openId 用户支付宝登录ID/微信公众账号或小程序APPID
     * @param settleType 分账规则
     * @param attach 支付备注
     * @param subAppId 公众号Id
     * @return
     */
    public static ApiResult prePay(String merchantId, String outTradeNo, String body,
                                   Integer totalAmount, String channelType, String openId,
                                   String settleType, String attach, String subAppId) {
        return PrePay.prePay(merchantId, outTradeNo, body, totalAmount, channelType, openId, settleType,
            attach, subAppId);
    }

    /**
     * 条码支付
     *
     * @param merchantId 机构ID
     * @param outTradeNo 订单号
     * @param body 商品详情
     * @param totalAmount 总金额
     * @param channelType 支付渠道
     * @param authCode 用户支付码
     * @param settleType 分账规则
     * @param attach 支付备注
     * @param subAppId 公众号Id
     * @param deviceCreateIp 设备创建IP
     * @return
     */
    public static ApiResult scanPay(String merchantId, String outTradeNo, String body,
                                    Integer totalAmount, String channelType, String authCode,
                                    String settleType, String attach, String subAppId,
                                    String deviceCreateIp) {
        return ScanPay.pay(merchantId, outTradeNo, body, totalAmount, channelType, authCode,
            settleType, attach, subAppId, deviceCreateIp);
    }

    /**
     * 支付统一查询
     *
     * @param merchantId 机构ID
     * @param outTradeNo 订单号
     * @return
     */
    public static ApiResult payQuery(String merchantId, String outTradeNo) {
        return PayQuery.payQuery(merchantId, outTradeNo);
    }

    /**
     * 支付订单关闭
     *
     * @param merchantId 机构ID
     * @param outTradeNo 订单号
     * @return
     */
    public static ApiResult payClose(String merchantId, String outTradeNo) {
        return PayClose.payClose(merchantId, outTradeNo);
    }

    /**
     * 退款申请
     *
     * @param dto
     * @return
     */
    public static ApiResult refund(RefundDTO dto) {
        return Refund.refund(dto);
    }

    /**
     * 退款查询
     *
     * @param merchantId 机构ID
     * @param outRefundNo 退款流水
     * @return
     */
    public static ApiResult refundQuery(String merchantId, String outRefundNo) {
        return RefundQuery.refundQuery(merchantId, outRefundNo);
    }

    /**
     * 支付结果撤销
     *
     * @param merchantId 机构ID
     * @param outTradeNo 订单号
     * @return
     */
    public static ApiResult payCancel(String merchantId, String outTradeNo) {
        return PayCancel.payCancel(merchantId, outTradeNo);
    }

    /**
     * 解析网商交易回调
     *
     * @param callBackString
     * @return
     */
    public static Map<String, Object> parseCallBack(String callBackString) {
        // Any parse failure gives null rather than an exception, so callers must check for null
        // before use.
        try {
            return ReceiveOrderResultNotify.orderResultNotify(callBackString);
        } catch (Exception e) {
            // Only the message is logged, so the stack trace of a bad callback is lost.
            log.error("[解析网商回调]" + e.getMessage());
            return null;
        }
    }

    /**
     * 配置商户目录
     *
     * @param merchantId 商户号
     * @param path 目录地址
     * @param outTradeNo 订单号
     * @return
     */
    public static ApiResult updatePath(String merchantId, String path, String outTradeNo) {
        return AddMerchantConfig.updatePath(merchantId, path, outTradeNo);
    }

    /**
     * 支付结果统一查询
     *
     * @param merchantId 机构ID
     * @param payDate 支付日期
     * @param queryMode 查询类型
     * @return
     */
    public static ApiResult payResultQuery(String merchantId, String payDate, String queryMode) {
        return PayResultQuery.query(merchantId, payDate, queryMode);
    }
}
