/*
 * Uploads a photo as a signed multipart form instead of signed XML. call merges the header fields
 * from XmlUtil.head with the body, drops null values, signs the form, downloads the picture from
 * picUrl and posts everything to HttpsMain.uploadUrl. The reply still goes through read for
 * signature checking and parsing.
 */
package com.zentaro.bkmerchant.merchant;

import com.zentaro.bkmerchant.base.AbstractReq;
import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.util.XmlSignUtil;
import com.zentaro.bkmerchant.util.XmlUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 图片上传：报文头与业务字段作为表单字段，图片为 Picture，表单签名为 Signature
 */
public class UploadPhoto extends AbstractReq {

    private Map<String, String> body = new HashMap<>();
    private String picUrl;

    public UploadPhoto(String photoType, String outTradeNo, String picUrl) {
        super("ant.mybank.merchantprod.merchant.uploadphoto");
        body.put("IsvOrgId", HttpsMain.IsvOrgId);
        body.put("PhotoType", photoType);
        body.put("OutTradeNo", outTradeNo);
        this.picUrl = picUrl;
    }

    @Override
    public Map<String, Object> call() throws Exception {
        Map<String, String> form = new XmlUtil().head(body, function);
        // Body entries overwrite header entries with the same key.
        form.putAll(body);
        // Nulls are removed before signing, so the signed string and the sent fields match and no
        // field goes out as the text null.
        form.values().removeIf(Objects::isNull);
        form.put("Signature", XmlSignUtil.signForm(form));
        byte[] picture;
        // The whole picture is read into memory from any URL that java.net.URL can open.
        try (InputStream in = new URL(picUrl).openStream()) {
            picture = in.readAllBytes();
        }
        return read(HttpsMain.upload(HttpsMain.uploadUrl, form, picture));
    }

    @Override
    public Map<String, String> getBody() {
        return body;
    }
}
