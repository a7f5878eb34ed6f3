/*
 * Turns a bank response map into an ApiResult by reading the status, code and message from its
 * RespInfo entry, logging the whole response as pretty-printed JSON.
 */
package com.zentaro.bkmerchant.util;

import com.alibaba.fastjson.JSONObject;
import com.zentaro.bkmerchant.api.ApiResult;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RespUtils {

    private static final Logger log = LoggerFactory.getLogger(RespUtils.class);
    public static final String RESP_INFO = "RespInfo";
    public static final String RESULT_STATUS = "ResultStatus";
    public static final String RESULT_MSG = "ResultMsg";
    public static final String RESULT_CODE = "ResultCode";

    /**
     * The response must hold a RespInfo map with a String ResultStatus, or the cast or equals call
     * throws.
     */
    public static ApiResult convertTo(Map<String, Object> response) {
        Map<String, Object> respInfo = (Map<String, Object>) response.get(RESP_INFO);
        log.info("[网商银行][结果解析]\r\n" + JSONObject.toJSONString(response, true));
        String resultStatus = (String) respInfo.get(RESULT_STATUS);
        String resultCode = (String) respInfo.get(RESULT_CODE);
        String resultMsg = (String) respInfo.get(RESULT_MSG);

        // S means success with no message. F passes on the response's own ResultMsg. U gets a
        // fixed error text.
        if (resultStatus.equals("S")) {
            return new ApiResult(true, response, null);

        } else if (resultStatus.equals("F")) {
            // 业务错误
             log.error("[网上银行][接口失败][业务错误]\r\n" + JSONObject.toJSONString(response, true));
             return new ApiResult(false, response, resultMsg);

        } else if (resultStatus.equals("U")) {
            // 未知
            log.error("[网上银行][接口失败][未知错误]\n" + JSONObject.toJSONString(response, true));
            return new ApiResult(false, response, "网商银行内部错误");

        } else {
            // Any other status drops the response body and returns a generic error.
            return new ApiResult(false, null, "服务器出错");
        }
    }
}
