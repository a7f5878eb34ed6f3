/*
 * Holds the gateway settings as public static fields that the request classes read, and sends
 * bodies with HttpURLConnection. httpsReq posts XML as UTF-8, and upload builds a
 * multipart/form-data body in memory. Both go through post, which writes the bytes and returns the
 * reply decoded as UTF-8.
 */
package com.zentaro.bkmerchant.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * 网商银行网关地址、机构配置及 HTTP 请求（由 BKPayConfig 写入配置）
 */
public class HttpsMain {
    public static String reqUrl;     // 网关地址
    public static String uploadUrl;  // 图片上传地址
    public static String IsvOrgId;   // ISV机构号
    public static String appId;      // ISV应用id
    public static String wxAppId;    // 微信公众号appid
    public static String version;    // 接口版本

    /**
     * POST 报文，返回应答报文
     */
    public static String httpsReq(String url, String xml) throws IOException {
        return post(url, "application/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * multipart/form-data 上传：表单字段及图片（Picture）
     */
    public static String upload(String url, Map<String, String> form, byte[] picture) throws IOException {
        // A random UUID as the boundary makes a clash with field values or picture bytes very
        // unlikely. Each part opens with --boundary, and the body closes with --boundary-- after
        // the picture.
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : form.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                    + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // The picture is always the last part, named Picture, after every form field; field values
        // are written raw as UTF-8.
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"Picture\"; filename=\"picture\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(picture);
        out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return post(url, "multipart/form-data; boundary=" + boundary, out.toByteArray());
    }

    /**
     * For a 4xx or 5xx status, getInputStream throws IOException. Callers such as
     * AbstractReq.result turn that into a failed ApiResult.
     */
    private static String post(String url, String contentType, byte[] data) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        // The output stream is closed before the reply is read, so the complete body has been
        // written before the response is requested.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(data);
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
