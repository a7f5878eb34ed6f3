// The caller's part: a Spring context that loads BKPayConfig with the bkpay.* settings of the stand-in
// gateway (stubs/gateway.properties), then a few MyBankApi calls, each result printed.
// Start the stand-in first; the README gives both commands.

import com.zentaro.bkmerchant.api.ApiResult;
import com.zentaro.bkmerchant.api.MyBankApi;
import com.zentaro.bkmerchant.base.HttpsMain;
import com.zentaro.bkmerchant.config.BKPayConfig;
import com.zentaro.bkmerchant.constant.ChannelType;
import com.zentaro.bkmerchant.models.BankCardParam;
import com.zentaro.bkmerchant.models.FeeParam;
import com.zentaro.bkmerchant.models.MerchantApply;
import com.zentaro.bkmerchant.models.MerchantDetailWithoutBankCard;
import com.zentaro.bkmerchant.models.RefundDTO;
import com.zentaro.bkmerchant.models.SiteInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.support.ResourcePropertySource;

public class Example {

    public static void main(String[] args) throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Added first so these bkpay.* values take precedence over any other property source. It
        // must happen before refresh(), which is when BKPayConfig is built.
        context.getEnvironment().getPropertySources()
                .addFirst(new ResourcePropertySource("file:stubs/gateway.properties"));
        context.register(BKPayConfig.class);
        // From here on, HttpsMain holds the loaded settings. Every MyBankApi call below must come
        // after this line.
        context.refresh();

        MerchantApply apply = new MerchantApply();
        apply.setOutMerchantId("10001");
        apply.setMerchantName("示例书店");
        apply.setMerchantType("02");
        apply.setDealType("01");
        apply.setSupportPrepayment("N");
        apply.setSettleMode("01");
        apply.setMerchantDetail(MerchantDetailWithoutBankCard.builder().alias("书店").contactMobile("13800000000").build());
        apply.setSiteInfo(Collections.singletonList(new SiteInfo("01", "https://shop.example")));
        apply.setTradeTypeList("01,02");
        apply.setPayChannelList("01,02");
        apply.setFeeParamList(Collections.singletonList(new FeeParam(ChannelType.WX, "01", "0.0038")));
        apply.setBankCardParam(BankCardParam.builder().bankCardNo("6222000000000000").bankCertName("张三").build());
        // The request number is time-based so each run sends a new OutTradeNo. Two runs in the
        // same millisecond would produce the same number.
        apply.setOutTradeNo("REG" + System.currentTimeMillis());
        print("register", MyBankApi.register(apply));

        String merchantId = "226801000000000001";
        // One outTradeNo is shared by the pay, query, refund and notice steps below, so all four
        // refer to the same order.
        String outTradeNo = "PAY" + System.currentTimeMillis();
        print("prePay", MyBankApi.prePay(merchantId, outTradeNo, "图书", 100, ChannelType.WX, "openid-1", null, null, null));
        print("payQuery", MyBankApi.payQuery(merchantId, outTradeNo));
        print("refund", MyBankApi.refund(new RefundDTO(outTradeNo, merchantId, "REF" + outTradeNo, 100, "退货", null, null, null)));

        // the notice that the bank posts for the paid order, here fetched from the stand-in
        String noticeUrl = HttpsMain.reqUrl.replace("/gateway", "/notice")
                + "?OutTradeNo=" + outTradeNo + "&MerchantId=" + merchantId + "&TotalAmount=100";
        try (InputStream in = new URL(noticeUrl).openStream()) {
            System.out.println("parseCallBack: " + MyBankApi.parseCallBack(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        // Closed only after all calls, because the calls use the settings loaded above.
        context.close();
    }

    /**
     * On a failed call data is null, and the line shows it as "data=null".
     */
    private static void print(String call, ApiResult result) {
        System.out.println(call + ": success=" + result.isSuccess() + " msg=" + result.getMsg() + " data=" + result.getData());
    }
}
