/*
 * Holds a site type and URL and encodes them as the Base64 text of a JSON object with the keys
 * SiteType and SiteUrl.
 */
package com.zentaro.bkmerchant.models;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.apache.commons.codec.binary.Base64;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SiteInfo {
    private static final Logger log = LoggerFactory.getLogger(SiteInfo.class);
    private String siteType;
    private String siteUrl;

    /**
     * Logs the JSON at debug level, then Base64-encodes its bytes; getBytes uses the platform
     * default charset, so non-ASCII URLs encode differently across platforms.
     */
    public String genJsonBase64() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("SiteType", siteType);
        obj.put("SiteUrl", siteUrl);
        log.debug(obj.toString());
        return Base64.encodeBase64String(obj.toString().getBytes());
    }
}
