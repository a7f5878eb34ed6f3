package com.zentaro.bkmerchant.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

//商户详细信息（不含银行卡）
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MerchantDetailWithoutBankCard {
    private String alias;               // 商户简称
    private String contactMobile;       // 联系人手机号
    private String contactName;         // 联系人姓名
    private String province;            // 省份
    private String city;                // 城市
    private String district;            // 区
    private String address;             // 详细地址
    private String servicePhoneNo;      // 客服电话
    private String email;               // 邮箱
    private String legalPerson;         // 法人
    private String principalMobile;     // 负责人手机号
    private String principalCertType;   // 负责人证件类型，见 PrincipalCertType
    private String principalCertNo;     // 负责人证件号
    private String principalPerson;     // 负责人
    private String bussAuthNum;         // 营业执照号
    private String certPhotoA;          // 证件正面照片
    private String certPhotoB;          // 证件反面照片
    private String licensePhoto;        // 营业执照照片

    // 首字母大写键名的 JSON，再做 Base64 编码
    public String genJsonBase64() {
        return PascalJson.base64(this);
    }
}
