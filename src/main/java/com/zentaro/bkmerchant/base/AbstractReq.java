/*
 * Base of the request classes: a subclass passes a function name to the constructor and supplies a
 * body map, and call turns them into XML with XmlUtil.format, signs it, posts it to
 * HttpsMain.reqUrl, verifies the reply's signature and parses it with the same function. result
 * wraps call, converting the parsed map with RespUtils and turning any exception into a failed
 * ApiResult that carries the caller's message.
 */
package com.zentaro.bkmerchant.base;

import com.alibaba.fastjson.JSONObject;
import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.util.RespUtils;
import com.zentaro.bkmerchant.util.XmlSignUtil;
import com.zentaro.bkmerchant.util.XmlUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网商银行请求：组装报文、签名、发送、验签、解析
 */
public abstract class AbstractReq {

    private static final Logger log = LoggerFactory.getLogger(AbstractReq.class);

    protected final String function;

    public AbstractReq(String function) {
        this.function = function;
    }

    public abstract Map<String, String> getBody();

    /**
     * The reply is parsed with the same function that built the request, so a subclass that
     * overrides call must still route the reply through read.
     */
    public Map<String, Object> call() throws Exception {
        String param = XmlSignUtil.sign(new XmlUtil().format(getBody(), function));
        log.info("[网商银行][请求参数]\n{}", param);
        return read(HttpsMain.httpsReq(HttpsMain.reqUrl, param));
    }

    /**
     * 验签并解析应答报文
     */
    protected Map<String, Object> read(String response) throws Exception {
        log.info("[网商银行][应答结果]\n{}", response);
        // A reply whose signature fails is rejected before parsing, so unverified content never
        // reaches the caller.
        if (!XmlSignUtil.verify(response)) {
            throw new Exception("验签失败");
        }
        return new XmlUtil().parse(response, function);
    }

    /**
     * 调用接口并转换为 ApiResult，出错时返回 errorMsg
     */
    protected ApiResult result(String errorMsg) {
        try {
            ApiResult apiResult = RespUtils.convertTo(call());
            log.debug(JSONObject.toJSONString(apiResult, true));
            return apiResult;
        } catch (Exception e) {
            log.error("[网商银行][接口出错]" + e);
            return new ApiResult(false, null, errorMsg);
        }
    }
}
