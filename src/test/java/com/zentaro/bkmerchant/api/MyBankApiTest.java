/*
 * Runs every MyBankApi call end to end against the gateway program in stubs/, which start launches
 * as a separate JVM on a free port before any test. The static process, context and settings are
 * shared by all tests. Each test calls the API, passes the result through ok to require success,
 * and checks the data map. That map is the gateway's echo of the request body plus RespInfo and
 * the few fields the gateway adds. The gateway keeps no state, so tests can run in any order, but
 * wrongSignaturesFail changes static keys and must restore them.
 */
package com.zentaro.bkmerchant.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.config.BKPayConfig;
import com.zentaro.bkmerchant.constant.BizTypeEnum;
import com.zentaro.bkmerchant.constant.ChannelType;
import com.zentaro.bkmerchant.models.BankCardParam;
import com.zentaro.bkmerchant.models.FeeParam;
import com.zentaro.bkmerchant.models.MerchantApply;
import com.zentaro.bkmerchant.models.MerchantDetailWithoutBankCard;
import com.zentaro.bkmerchant.models.RefundDTO;
import com.zentaro.bkmerchant.models.SiteInfo;
import com.zentaro.bkmerchant.util.XmlSignUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.io.support.ResourcePropertySource;

/**
 * Each call of MyBankApi against the stand-in gateway (stubs/), set up as a caller does: a Spring context
 * that loads BKPayConfig with the stand-in's settings, pointed at the port that the stand-in took.
 */
class MyBankApiTest {
    /**
     * Merchant id used by most calls; the gateway echoes it back, so assertions can compare
     * against it.
     */
    static final String MCH = "226801000000000001";
    static Process gateway;
    static AnnotationConfigApplicationContext context;
    static ResourcePropertySource settings;

    @BeforeAll
    static void start() throws Exception {
        // Launches the gateway in source-file mode with the compiled library on its class path, so
        // target/classes must be built first. Port 0 lets it bind any free loopback port, and its
        // stderr goes to this process's stderr.
        gateway = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "target/classes", "stubs/Gateway.java", "stubs/gateway.properties", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the gateway prints its first stdout line, which ends with the bound port.
        // If the process dies first, readLine returns null and the substring below throws.
        String started = new BufferedReader(new InputStreamReader(gateway.getInputStream())).readLine();
        settings = new ResourcePropertySource("file:stubs/gateway.properties");
        context = new AnnotationConfigApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(settings);
        // Adding this source first, after the settings, puts it ahead of them: stub.port resolves
        // from here and the rest from gateway.properties, both before system properties and
        // environment. The port is the text after the last space, e.g. "listening on port 51234"
        // gives 51234.
        context.getEnvironment().getPropertySources().addFirst(
                new MapPropertySource("port", Map.of("stub.port", started.substring(started.lastIndexOf(' ') + 1))));
        context.register(BKPayConfig.class);
        // refresh must come after the sources are added, so that BKPayConfig sees them while the
        // context is created.
        context.refresh();
    }

    @AfterAll
    static void stop() {
        // Closes the context before killing the gateway process.
        context.close();
        gateway.destroy();
    }

    static Map<String, Object> ok(ApiResult result) {
        // On failure, the API's message becomes the assertion message.
        assertTrue(result.isSuccess(), result.getMsg());
        return result.getData();
    }

    /**
     * A complete apply that the library accepts. Tests that need a bad one change single fields on
     * a fresh copy.
     */
    static MerchantApply apply() {
        MerchantApply apply = new MerchantApply();
        apply.setOutMerchantId("10001");
        apply.setMerchantName("测试书店");
        apply.setMerchantType("02");
        apply.setDealType("01");
        apply.setSupportPrepayment("N");
        apply.setSettleMode("01");
        apply.setMerchantDetail(MerchantDetailWithoutBankCard.builder().alias("书店").build());
        apply.setSiteInfo(Collections.singletonList(new SiteInfo("01", "https://shop.example")));
        apply.setFeeParamList(Collections.singletonList(new FeeParam(ChannelType.WX, "01", "0.0038")));
        apply.setBankCardParam(BankCardParam.builder().bankCardNo("6222000000000000").build());
        apply.setOutTradeNo("REG1");
        return apply;
    }

    static String notice(String outTradeNo) throws Exception {
        // Relies on reqUrl's path being /gateway, because the gateway serves notices only at the
        // exact path /notice. Values are concatenated without encoding, which the plain values
        // here allow, and the gateway URL-decodes them.
        String url = HttpsMain.reqUrl.replace("/gateway", "/notice")
                + "?OutTradeNo=" + outTradeNo + "&MerchantId=" + MCH + "&TotalAmount=100";
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void sendSmsCode() {
        Map<String, Object> data = ok(MyBankApi.sendSmsCode(MCH, "SMS1", BizTypeEnum.MERCHANT_REGISTER, "13800000000"));
        assertEquals("04", data.get("BizType"));
        assertEquals("13800000000", data.get("Mobile"));
    }

    @Test
    void uploadPhoto() throws Exception {
        // Five bytes, because the gateway reports the Picture part's byte count; so the expected
        // PhotoUrl ends in -5bytes.
        Path picture = Files.write(Files.createTempFile("photo", ".jpg"), new byte[] {1, 2, 3, 4, 5});
        Map<String, Object> data = ok(MyBankApi.uploadPhoto("01", "UP1", picture.toUri().toString()));
        // RespInfo has child elements, so the parser returns it as a nested map.
        assertEquals("S", ((Map<?, ?>) data.get("RespInfo")).get("ResultStatus"));
        assertEquals("/photo/UP1-5bytes", data.get("PhotoUrl"));
    }

    @Test
    void register() {
        Map<String, Object> data = ok(MyBankApi.register(apply()));
        assertEquals("02", data.get("MerchantType"));
        // OrderNo is a dashless UUID that the gateway adds for any function ending in .register:
        // 36 characters minus 4 dashes gives 32.
        assertEquals(32, ((String) data.get("OrderNo")).length());
    }

    @Test
    void unifiedRegister() {
        Map<String, Object> data = ok(MyBankApi.unifiedRegister(apply()));
        // The gateway only echoes, so Mcc and OnlineMcc here are values the library puts into the
        // request itself.
        assertEquals("2016042200000148", data.get("Mcc"));
        assertEquals(32, ((String) data.get("OrderNo")).length());
        // built with the builder, without the bank card (no BANK_EXPRESS) and without site info
        MerchantApply built = MerchantApply.builder().outMerchantId("10002").merchantName("测试书店").merchantType("02")
                .dealType("01").supportPrepayment("N").settleMode("01").merchantDetail(apply().getMerchantDetail())
                .feeParamList(apply().getFeeParamList()).outTradeNo("REG2").build();
        data = ok(MyBankApi.unifiedRegister(built));
        assertEquals("2016042200000148", data.get("Mcc"));
        assertEquals("5734", data.get("OnlineMcc"));
        // An element absent from the echo means the library sent none for that field.
        assertFalse(data.containsKey("BankCardParam") || data.containsKey("SiteInfo"));
    }

    @Test
    void checkMerchantRefusesBadApplies() {
        assertEquals("申请资料为空", MyBankApi.register(null).getMsg());
        // Each row is outMerchantId, merchantName, merchantType and the expected message; the
        // 22-character name is one over the 21 allowed. The gateway produces none of these
        // messages, so they come from the library's own checks.
        String[][] cases = {{"", "测试", "02", "机构ID为空"}, {"10a", "测试", "02", "机构ID格式错误"},
            {"1", " ", "02", "机构名称为空"}, {"1", "名".repeat(22), "02", "商户名称过长，请控制在21个中文字内"},
            {"1", "测试", "", "请选择商户类型"}, {"1", "测试", "04", "请选择正确的商户类型"}};
        for (String[] c : cases) {
            MerchantApply apply = apply();
            apply.setOutMerchantId(c[0]);
            apply.setMerchantName(c[1]);
            apply.setMerchantType(c[2]);
            // Each case starts from a fresh apply(), so only the three fields of that row are bad.
            assertEquals(c[3], MyBankApi.unifiedRegister(apply).getMsg());
        }
    }

    @Test
    void requestQuery() {
        assertEquals("ORDER1", ok(MyBankApi.requestQuery("ORDER1")).get("OrderNo"));
    }

    @Test
    void updateSendsOnlyTheSetParts() {
        // Only merchantId, outTradeNo and merchantName are set, so the echo shows which parts
        // update puts into the request.
        MerchantApply apply = new MerchantApply();
        apply.setMerchantId(MCH);
        apply.setOutTradeNo("UPD1");
        apply.setMerchantName("新名称");
        Map<String, Object> data = ok(MyBankApi.update(apply));
        assertEquals(MCH, data.get("MerchantId"));
        assertEquals("新名称", data.get("MerchantName"));
        assertFalse(data.containsKey("BankCardParam"));
    }

    @Test
    void query() {
        assertEquals(MCH, ok(MyBankApi.query(MCH)).get("MerchantId"));
    }

    @Test
    void freeze() {
        assertEquals("违规", ok(MyBankApi.freeze(MCH, "违规")).get("FreezeReason"));
    }

    @Test
    void unFreeze() {
        assertEquals("整改完成", ok(MyBankApi.unFreeze(MCH, "整改完成")).get("UnfreezeReason"));
    }

    @Test
    void prePayFallsBackToTheWechatAppId() {
        Map<String, Object> data = ok(MyBankApi.prePay(MCH, "PRE1", "图书", 100, ChannelType.WX, "o1", null, null, null));
        assertEquals("100", data.get("TotalAmount"));
        assertEquals("CNY", data.get("Currency"));
        // With WX and a null last argument, the library fills SubAppId from HttpsMain.wxAppId. An
        // explicit value wins, and ALI gets none.
        assertEquals(HttpsMain.wxAppId, data.get("SubAppId"));
        assertEquals("wx-own", ok(MyBankApi.prePay(MCH, "PRE2", "图书", 1, ChannelType.WX, "o1", null, null, "wx-own"))
                .get("SubAppId"));
        assertNull(ok(MyBankApi.prePay(MCH, "PRE3", "图书", 1, ChannelType.ALI, "o1", null, null, null)).get("SubAppId"));
    }

    @Test
    void scanPay() {
        Map<String, Object> data = ok(MyBankApi.scanPay(MCH, "SCAN1", "图书", 100, ChannelType.ALI, "2800001", null,
                null, null, "10.0.0.8"));
        assertEquals("2800001", data.get("AuthCode"));
        assertEquals("10.0.0.8", data.get("DeviceCreateIp"));
    }

    @Test
    void payQuery() {
        assertEquals("PQ1", ok(MyBankApi.payQuery(MCH, "PQ1")).get("OutTradeNo"));
    }

    @Test
    void payClose() {
        assertEquals("PC1", ok(MyBankApi.payClose(MCH, "PC1")).get("OutTradeNo"));
    }

    @Test
    void refund() {
        Map<String, Object> data = ok(MyBankApi.refund(new RefundDTO("PAY1", MCH, "REF1", 100, "退货", null, null, null)));
        assertEquals("REF1", data.get("OutRefundNo"));
        assertEquals("100", data.get("RefundAmount"));
    }

    @Test
    void refundQuery() {
        assertEquals("REF1", ok(MyBankApi.refundQuery(MCH, "REF1")).get("OutRefundNo"));
    }

    @Test
    void payCancel() {
        assertEquals("PX1", ok(MyBankApi.payCancel(MCH, "PX1")).get("OutTradeNo"));
    }

    @Test
    void parseCallBackVerifiesTheBanksSignature() throws Exception {
        String notice = notice("PAY1");
        Map<String, Object> parsed = MyBankApi.parseCallBack(notice);
        assertEquals("100", parsed.get("TotalAmount"));
        assertEquals("succ", parsed.get("TradeStatus"));
        // Changing one amount in the signed notice breaks the bank signature, and parseCallBack
        // then returns null instead of fields.
        assertNull(MyBankApi.parseCallBack(notice.replace("<TotalAmount>100<", "<TotalAmount>1<")));
    }

    @Test
    void updatePath() {
        assertEquals("https://shop.example/pay/", ok(MyBankApi.updatePath(MCH, "https://shop.example/pay/", "PATH1"))
                .get("Path"));
    }

    @Test
    void payResultQuery() {
        // The gateway sends ResultList as Base64 of every body field as JSON. Asserting plain text
        // that holds PayDate checks that the library decodes it and sends the date as PayDate.
        String list = (String) ok(MyBankApi.payResultQuery(MCH, "20261211", "01")).get("ResultList");
        assertTrue(list.startsWith("[{") && list.contains("\"PayDate\":\"20261211\""), list);
    }

    @Test
    void wrongSignaturesFail() {
        String isvKey = XmlSignUtil.RSA_privateKey;
        String bankKey = XmlSignUtil.bank_RSA_publicKey;
        try {
            // a request not signed with the ISV's key: the gateway's F and its message reach the caller
            XmlSignUtil.RSA_privateKey = (String) settings.getProperty("stub.bank.private.key");
            ApiResult refused = MyBankApi.query(MCH);
            assertFalse(refused.isSuccess());
            assertEquals("验签错误", refused.getMsg());
            // an answer that the bank's key does not verify
            XmlSignUtil.RSA_privateKey = isvKey;
            // Now the library verifies answers against the ISV key, which the gateway's
            // bank-signed answer fails, so query reports its own error text instead.
            XmlSignUtil.bank_RSA_publicKey = (String) settings.getProperty("stub.isv.public.key");
            ApiResult unverified = MyBankApi.query(MCH);
            assertFalse(unverified.isSuccess());
            assertEquals("查询商户出错", unverified.getMsg());
        } finally {
            // The keys are static and shared with every other test in this JVM, so they are
            // restored even when an assertion fails.
            XmlSignUtil.RSA_privateKey = isvKey;
            XmlSignUtil.bank_RSA_publicKey = bankKey;
        }
    }
}
