/*
 * Requests a refund of an earlier trade. It copies a RefundDTO into a request form, formats and
 * signs it as XML, sends it over HTTPS, then verifies and parses the signed reply into an
 * ApiResult. The two stages fail with different messages, so callers can tell bad input from a
 * failed call.
 */
package com.zentaro.bkmerchant.trade;

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.models.RefundDTO;
import com.zentaro.bkmerchant.util.RespUtils;
import com.zentaro.bkmerchant.util.XmlSignUtil;
import com.zentaro.bkmerchant.util.XmlUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class Refund {
    /**
     * The same function name is passed to both format and parse, so the request and the reply are
     * read under one function.
     */
    public final static String function = "ant.mybank.bkmerchanttrade.refund";

    public static ApiResult refund(RefundDTO dto){
        XmlUtil xmlUtil = new XmlUtil();
        Map<String, String> form = new HashMap<>();
       // A null dto throws NullPointerException on its first getter, which lands here and returns
       // the parameter-error result.
       try {
           form.put("Function", function);
           form.put("ReqTime", new Timestamp(System.currentTimeMillis()).toString());
           form.put("ReqMsgId", UUID.randomUUID().toString());
           form.put("MerchantId", dto.getMerchantId());
           form.put("OutTradeNo", dto.getOutTradeNo());
           form.put("OutRefundNo", dto.getOutRefundNo());
           form.put("IsvOrgId", HttpsMain.IsvOrgId);

           // String.valueOf on a null Integer gives the text "null" rather than throwing.
           form.put("RefundAmount", String.valueOf(dto.getRefoundAmount()));
           form.put("RefundReason", dto.getRefundReason());

           form.put("OperatorId", dto.getOperatorId());
           form.put("DeviceId", dto.getDeviceId());
           form.put("DeviceCreateIp", dto.getDeviceCrateIp());
       }catch (Exception e){
           log.error("[网上银行][退款][构建参数]" + e);
           return new ApiResult(false, null, "退款参数错误");
       }


        try {
            //组装请求参数XML
            String param = xmlUtil.format(form, function);
            param = XmlSignUtil.sign(param);
            log.info("[网商银行][退费参数]\n" + param);
            //请求服务
            String response = HttpsMain.httpsReq(HttpsMain.reqUrl, param);
            log.info("[网商银行][退费结果]\n" + response);

            // A bad signature is handled like a transport error and ends in the same failure
            // result.
            if (!XmlSignUtil.verify(response)) {
                throw new Exception("验签失败");
            }

            //解析返回参数
            Map<String, Object> resMap = xmlUtil.parse(response, function);

            return RespUtils.convertTo(resMap);

        } catch (Exception e) {
            log.error("[网上银行][退款][调用接口]" + e);
            return new ApiResult(false, null, "退款出错");
        }

    }
}
