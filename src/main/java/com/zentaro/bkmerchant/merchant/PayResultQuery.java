/*
 * Queries a merchant's settlement payment records for one date through the bank's payResultQuery
 * API method. The constructor fills the request body with the ISV organization id, merchant id,
 * pay date and query mode. The static query method sends it and converts the response map into an
 * ApiResult. On success it also decodes the Base64 result list before logging the whole response.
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

import org.apache.commons.codec.binary.Base64;

/**
 *[功能说明] 账单打款记录查询。获取商户打款记录。
 */
public class PayResultQuery extends AbstractReq{
	private static final Logger log = LoggerFactory.getLogger(PayResultQuery.class); 
	private String isvOrgId = HttpsMain.IsvOrgId; // M     28    ISV机构号，同company_id的值
	private Map<String,String> body ;

    public PayResultQuery(String merchantId, String payDate, String queryMode) {
        super("ant.mybank.bkmerchantsettle.payResultQuery");
		body = new HashMap<String,String>();
        body.put("IsvOrgId",isvOrgId);                 //ISV公司ID
        body.put("MerchantId",merchantId);                //商户ID
        body.put("PayDate",payDate);          //格式yyyyMMdd
        body.put("QueryMode",queryMode);                     //查询模式
	}
	
	/**
	 * 
	 * @param merchantId    商户ID         M
	 * @param payDate       date（更新日期）
	 * @param queryMode     查询模式
	 * @return
	 */
	public static ApiResult query(String merchantId, String payDate, String queryMode) {
		PayResultQuery payResultQuery = new PayResultQuery(merchantId, payDate, queryMode);
		try {
			Map<String, Object> rst = payResultQuery.call();
			ApiResult apiResult = RespUtils.convertTo(rst);
			if (apiResult.isSuccess()) {
				// ResultList 为 Base64 编码，解码后写回用于日志
				rst.put("ResultList", new String(Base64.decodeBase64((String) rst.get("ResultList")),"UTF-8"));
			}
			log.info("[商户信息][打款记录]\n" + JSONObject.toJSONString(rst, true));
			return apiResult;
		} catch (Exception e) {
			// Every exception ends here without logging and is reported as a failure, including
			// one from decoding ResultList after an otherwise successful call.
			return new ApiResult(false, null, "查找商户打款信息出错");
		}
		
	}
	
	@Override
	public Map<String, String> getBody() {
		return body;
	}
}
