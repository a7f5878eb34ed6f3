/*
 * Serializes any value to JSON with fastjson and PascalCase keys, then Base64-encodes its UTF-8
 * bytes; for example, the field feeValue becomes the key FeeValue.
 */
package com.zentaro.bkmerchant.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

// 首字母大写键名的 JSON，再做 Base64 编码（网商银行报文中的 JSON 字段）
class PascalJson {
    private static final SerializeConfig CONFIG = new SerializeConfig();

    static {
        // The naming strategy is set in the static block, before any call can use the shared
        // CONFIG.
        CONFIG.propertyNamingStrategy = PropertyNamingStrategy.PascalCase;
    }

    static String base64(Object value) {
        return Base64.encodeBase64String(JSON.toJSONString(value, CONFIG).getBytes(StandardCharsets.UTF_8));
    }
}
