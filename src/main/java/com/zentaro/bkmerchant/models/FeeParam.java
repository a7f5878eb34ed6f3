/*
 * Fee rate of one channel. genJsonBase64 turns a list into Base64 of PascalCase JSON through
 * PascalJson, with keys ChannelType, FeeType and FeeValue.
 */
package com.zentaro.bkmerchant.models;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.collections.CollectionUtils;

//费率
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FeeParam {
    private String channelType;   // 支付渠道，见 ChannelType
    private String feeType;       // 费率类型
    private String feeValue;      // 费率值

    // 费率列表转为首字母大写键名的 JSON，再做 Base64 编码
    public static String genJsonBase64(List<FeeParam> feeParamList) {
        // A null or empty list gives null, not an encoded empty array.
        if (CollectionUtils.isEmpty(feeParamList)) {
            return null;
        }
        return PascalJson.base64(feeParamList);
    }
}
