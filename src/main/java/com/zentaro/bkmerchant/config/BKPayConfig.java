/*
 * Spring configuration that reads the bkpay.* properties into public instance fields and then
 * copies them into static fields of HttpsMain and XmlSignUtil, so static code can use them without
 * access to this bean.
 */
package com.zentaro.bkmerchant.config;

import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.util.XmlSignUtil;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class BKPayConfig {

    @Value("${bkpay.reqUrl}")
    public String reqUrl;
    @Value("${bkpay.uploadUrl}")
    public String uploadUrl;
    @Value("${bkpay.IsvOrgId}")
    public String IsvOrgId;
    @Value("${bkpay.appId}")
    public String appId;
    @Value("${bkpay.wechat.appid}")
    public String wxAppId;

    @Value("${bkpay.version}")
    public String version;
    /**
     * The two RSA keys go to XmlSignUtil rather than HttpsMain: this side's private key and the
     * bank's public key.
     */
    @Value("${bkpay.private.key}")
    public String RSA_privateKey;
    @Value("${bkpay.bank.public.key}")
    public String bank_RSA_publicKey;

    @PostConstruct
    public void initConfig() {
        HttpsMain.reqUrl = reqUrl;
        HttpsMain.uploadUrl = uploadUrl;
        HttpsMain.IsvOrgId = IsvOrgId;
        HttpsMain.appId = appId;
        HttpsMain.wxAppId = wxAppId;

        HttpsMain.version = version;
		XmlSignUtil.RSA_privateKey = RSA_privateKey;

		XmlSignUtil.bank_RSA_publicKey = bank_RSA_publicKey;
    }
}
