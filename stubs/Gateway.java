// A stand-in for MyBank's (网商银行) merchant gateway, which can't be reached from here: not the bank.
// It refuses a function that the bank has not, verifies each request's signature with the ISV's public key (a bad one is answered F / SGW12016 / 验签错误),
// and answers a response signed with its bank key that echoes the request's body fields with RespInfo S,
// plus what the library reads back: an OrderNo for a register, a PhotoUrl for an upload, a ResultList for
// payResultQuery. GET /notice?OutTradeNo=&MerchantId=&TotalAmount= returns the signed prePayNotice of that
// order, paid. It keeps no state. It runs on the library's own XmlUtil and XmlSignUtil, with the keys swapped.
// Run after `mvn compile`: java -cp target/classes stubs/Gateway.java [settings file] [port, 0 for a free one]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zentaro.bkmerchant.util.XmlSignUtil;
import com.zentaro.bkmerchant.util.XmlUtil;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Gateway {

    // the bank's functions that the library calls; any other is answered F / SGW31004
    static final Set<String> FUNCTIONS = Set.of("ant.mybank.merchantprod.sendsmscode",
            "ant.mybank.merchantprod.merchant.uploadphoto", "ant.mybank.merchantprod.merchant.register",
            "ant.mybank.merchantprod.merchant.unified.register", "ant.mybank.merchantprod.merchant.register.query",
            "ant.mybank.merchantprod.merchant.updateMerchant", "ant.mybank.merchantprod.merchant.query",
            "ant.mybank.merchantprod.merchant.freeze", "ant.mybank.merchantprod.merchant.unfreeze",
            "ant.mybank.merchantprod.merchant.addMerchantConfig", "ant.mybank.bkmerchantsettle.payResultQuery",
            "ant.mybank.bkmerchanttrade.prePay", "ant.mybank.bkmerchanttrade.pay", "ant.mybank.bkmerchanttrade.payQuery",
            "ant.mybank.bkmerchanttrade.payClose", "ant.mybank.bkmerchanttrade.refund",
            "ant.mybank.bkmerchanttrade.refundQuery", "ant.mybank.bkmerchanttrade.payCancel");

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(args.length > 0 ? args[0] : "stubs/gateway.properties"))) {
            settings.load(in);
        }
        // the gateway signs as the bank and verifies the ISV
        XmlSignUtil.RSA_privateKey = settings.getProperty("stub.bank.private.key");
        XmlSignUtil.bank_RSA_publicKey = settings.getProperty("stub.isv.public.key");
        int port = Integer.parseInt(args.length > 1 ? args[1] : settings.getProperty("stub.port"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Gateway::handle);
        server.start();
        System.out.println("stand-in gateway listening on port " + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String answer = path.equals("/notice") ? notice(exchange.getRequestURI().getRawQuery())
                    : path.equals("/upload") ? upload(exchange) : request(exchange);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String request(HttpExchange exchange) throws Exception {
        String xml = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new TreeMap<>();
        new XmlUtil().parse(xml, null).forEach((name, value) -> fields.put(name, String.valueOf(value)));
        String function = xml.replaceFirst("(?s).*<Function>(.*?)</Function>.*", "$1");
        if (function.endsWith(".register")) {
            fields.put("OrderNo", UUID.randomUUID().toString().replace("-", ""));
        } else if (function.endsWith(".payResultQuery")) {
            String list = fields.entrySet().stream().map(field -> "\"" + field.getKey() + "\":\"" + field.getValue() + "\"")
                    .collect(Collectors.joining(",", "[{", "}]"));
            fields.put("ResultList", Base64.getEncoder().encodeToString(list.getBytes(StandardCharsets.UTF_8)));
        }
        return response(fields, function, XmlSignUtil.verify(xml));
    }

    // multipart/form-data: the form fields, the picture as part Picture, Signature over the other fields
    static String upload(HttpExchange exchange) throws Exception {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String data = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new TreeMap<>();
        int pictureSize = 0;
        for (String part : data.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) {
                continue;
            }
            String name = part.substring(0, start).replaceFirst("(?s).*? name=\"([^\"]*)\".*", "$1");
            String value = part.substring(start + 4, part.length() - 2);
            if (name.equals("Picture")) {
                pictureSize = value.length();
            } else {
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String signature = form.remove("Signature");
        boolean verified = XmlSignUtil.verifyForm(form, signature);
        form.put("PhotoUrl", "/photo/" + form.get("OutTradeNo") + "-" + pictureSize + "bytes");
        return response(form, form.get("Function"), verified);
    }

    static String notice(String query) throws Exception {
        Map<String, String> fields = new TreeMap<>();
        for (String pair : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        fields.put("Currency", "CNY");
        fields.put("TradeStatus", "succ");
        return XmlSignUtil.sign(new XmlUtil().format(fields, "ant.mybank.bkmerchanttrade.prePayNotice"));
    }

    // the request document made a response: the fields echoed, RespInfo added, signed with the bank key
    static String response(Map<String, String> fields, String function, boolean verified) throws Exception {
        String[] info = !FUNCTIONS.contains(function) ? new String[] {"F", "SGW31004", "网关交易类型不存在"}
                : verified ? new String[] {"S", "0000", ""} : new String[] {"F", "SGW12016", "验签错误"};
        String respInfo = "<RespInfo><ResultStatus>" + info[0] + "</ResultStatus><ResultCode>" + info[1]
                + "</ResultCode><ResultMsg>" + info[2] + "</ResultMsg></RespInfo>";
        String xml = new XmlUtil().format(fields, function)
                .replace("<request id=\"request\">", "<response id=\"response\">")
                .replace("</request>", "</response>")
                .replace("</body>", respInfo + "</body>");
        return XmlSignUtil.sign(xml);
    }
}
