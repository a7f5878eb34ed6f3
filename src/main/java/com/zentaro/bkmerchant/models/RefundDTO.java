/*
 * Carries the inputs of one refund request, which Refund.refund copies one by one into the signed
 * request form.
 */
package com.zentaro.bkmerchant.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the accessors and both constructors, and getters keep the field spellings, for
 * example getRefoundAmount and getDeviceCrateIp.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RefundDTO {
    /**
     * 原外部交易号
     */
    String outTradeNo;
    /**
     * 商户号
     */
    String merchantId;

    /**
     * 交易退款请求流水号
     */
    String outRefundNo;

    /**
     * 退款金额
     */
    Integer refoundAmount;

    /**
     * 退款原因
     */
    String refundReason;

    /**
     * 退款操作员
     */
    String operatorId;

    /**
     * 机具号
     */
    String deviceId;

    /**
     * 机具IP
     */
    String deviceCrateIp;
}
