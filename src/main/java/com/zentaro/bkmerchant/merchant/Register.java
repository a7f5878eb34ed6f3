/*
 * register passes the application to UnifiedRegister together with that class's register-function
 * constant, so the request content is decided there.
 */
package com.zentaro.bkmerchant.merchant;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.models.MerchantApply;

/**
 * 商户入驻申请
 */
public class Register {

    public static ApiResult register(MerchantApply merchantApply) {
        return UnifiedRegister.register(merchantApply, UnifiedRegister.ANT_MYBANK_MERCHANTPROD_MERCHANT_REGISTER);
    }
}
