/*
 * Holds payment channel codes as two-digit strings.
 */
package com.zentaro.bkmerchant.constant;

/**
 * 渠道
 */
public class ChannelType {
    public static final String ALI = "01";// 支付宝
    public static final String WX = "02";// 微信公众号
    public static final String ALI_ONLINE = "05";// 支付宝

    /**
     * Calls equals on val, so null input throws NullPointerException.
     */
    public static boolean contains(String val) {
        return val.equals(ALI) || val.equals(WX) || val.equals(ALI_ONLINE);
    }
}
