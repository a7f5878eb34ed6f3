package com.zentaro.bkmerchant.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

//结算账户信息
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BankCardParam {
    private String bankCardNo;          // 银行卡号
    private String bankCertName;        // 持卡人姓名
    private String accountType;         // 账户类型：01 对私，02 对公
    private String contactLine;         // 联行号
    private String branchName;          // 开户支行名称
    private String branchProvince;      // 开户行省份
    private String branchCity;          // 开户行城市
    private String certType;            // 持卡人证件类型
    private String certNo;              // 持卡人证件号

    // 首字母大写键名的 JSON，再做 Base64 编码
    public String genJsonBase64() {
        return PascalJson.base64(this);
    }
}
