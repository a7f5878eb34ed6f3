/*
 * contains is true only for a code that MerchantTypeEnum.getEnum matches: "02" yes, "04" or null
 * no.
 */
package com.zentaro.bkmerchant.constant;

/**
 * 商户类型（编码见 MerchantTypeEnum）
 */
public class MerchantType {

    public static boolean contains(String val) {
        return MerchantTypeEnum.getEnum(val) != null;
    }
}
