/*
 * Closes (freezes) a merchant through the bank's freeze API method. The constructor builds the
 * whole request body up front from the merchant id, freeze reason and trade number, plus the ISV
 * organization id. The static freeze method creates one instance, sends it with call() and turns
 * the response map into an ApiResult.
 */
package com.zentaro.bkmerchant.merchant;

import com.alibaba.fastjson.JSONObject;
import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.util.RespUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关闭商户请求。
 */
public class Freeze extends AbstractReq{
	
	private static final Logger log = LoggerFactory.getLogger(Freeze.class);
	
    private String isvOrgId;                        // M     28    ISV机构号，同company_id的值
    private Map<String,String> body;
    
    public Freeze(String merchantId, String freezeReason, String outTradeNo) {
        super("ant.mybank.merchantprod.merchant.freeze");
		// Read at construction, so each request carries whatever value HttpsMain.IsvOrgId holds at
		// that moment.
		isvOrgId = HttpsMain.IsvOrgId;
        body = new HashMap<String,String>();
        body.put("IsvOrgId",isvOrgId);
        body.put("MerchantId",merchantId);
        body.put("FreezeReason", freezeReason);
        body.put("OutTradeNo", outTradeNo);
        
    }
    
    
    
    /**
     * 关闭商户
     * 
     * @param merchantId 商户ID
     * @param freezeReason 关闭原因
     * @param outTradeNo 商户请求流水号
     * @return
     */
    public static ApiResult freeze(String merchantId, String freezeReason, String outTradeNo) {
    	Freeze freeze = new Freeze(merchantId, freezeReason, outTradeNo);
    	try {
			Map<String, Object> result = freeze.call();
			ApiResult apiResult = RespUtils.convertTo(result);
	    	log.debug(JSONObject.toJSONString(apiResult, true));
	    	return apiResult;
		} catch (Exception e) {
			// The exception is only logged here; control then falls through to the failure result
			// below.
			log.error("[网商银行][接口出错]" + e);
		}
	    return new ApiResult(false, null, "关闭商户出错");
        
    }
    


	

	@Override
	public Map<String, String> getBody() {
		return body;
	}
}
