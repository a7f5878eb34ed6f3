/*
 * Sets a merchant's payment path through the bank's addMerchantConfig API method. The constructor
 * passes the method name to AbstractReq and seeds the request body with the ISV organization id.
 * updatePath then adds the trade number, path and merchant id, sends the request with call(), and
 * converts the response map into an ApiResult.
 */
package com.zentaro.bkmerchant.merchant;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.util.RespUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 商户支付路径配置
 * [功能说明] 商户配置支付路径信息。
 */
public class AddMerchantConfig extends AbstractReq{
    
    private static final Logger log = LoggerFactory.getLogger(AddMerchantConfig.class);
    
    private String isvOrgId = HttpsMain.IsvOrgId;   // M     28    ISV机构号，同company_id的值
    private String appid = HttpsMain.appId;         // M     32    ISV应用id
    private String outMerchantId;                   //       64    外部商户号。IsvOrgId和OutMerchantId唯一确定一个商户
    private String outTradeNo;                      // M     64    商户请求流水号（流水号不能重复使用）
    private String path;                            // M    256    商家支付路径
    private String subscribeAppid;                  //       256    商户号订阅的appId
    
    private Map<String,String> body = Maps.newHashMap();

	public AddMerchantConfig() {
		super("ant.mybank.merchantprod.merchant.addMerchantConfig");
		// Field initializers have already run once super(...) returns, so both body and isvOrgId
		// are set when this line executes.
		body.put("IsvOrgId", isvOrgId); 
		
	}
	
	/**
	 * 更新商户支付路径
	 * @return
	 */
	public static ApiResult updatePath(String merchantId, String path, String outTradeNo){
		AddMerchantConfig addMerchantConfig = new AddMerchantConfig();
		Map<String,String> body = addMerchantConfig.getBody();
		body.put("OutTradeNo", outTradeNo);					//商户请求流水号
		body.put("Path", path);
		body.put("MerchantId", merchantId);					//商户id
		
		
		try {
			// Any exception from sending or converting is caught below, so callers get a failed
			// ApiResult rather than an Exception.
			Map<String, Object> result = addMerchantConfig.call();
			ApiResult apiResult = RespUtils.convertTo(result);
			log.debug(JSONObject.toJSONString(apiResult, true));
			return apiResult;
		} catch (Exception e) {
			log.error("[网商银行][接口出错]" + e);
			return new ApiResult(false, null, "更新商户支付路径出错");
		}
		
	}
	
	
	/**
	 * Returns the instance's own map, not a copy, which is why updatePath can add entries to it
	 * directly after construction.
	 */
	@Override
	public Map<String, String> getBody() {
		return body;
	}

}
