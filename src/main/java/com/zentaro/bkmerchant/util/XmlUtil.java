/*
 * Builds the XML request document sent to the bank gateway and reads the body fields back out of a
 * response or notice. format takes a flat form map and splits it into a head filled by head() and
 * a body of every other non-null field, then serializes it through write. parse goes the other
 * way: read parses the text, and fields walks the children of the first body element into a map,
 * recursing into any element that has child elements.
 */
package com.zentaro.bkmerchant.util;

import com.zentaro.bkmerchant.base.HttpsMain;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 网商银行报文组装与解析
 */
public class XmlUtil {
    /**
     * Names that belong in the head. format keeps them out of the body even when the form carries
     * them, and a ReqTime or ReqMsgId given in the form reaches the head through head() instead.
     */
    private static final List<String> HEAD = Arrays.asList(
            "Version", "Appid", "Function", "ReqTime", "ReqTimeZone", "ReqMsgId", "InputCharset", "SignType");

    /**
     * 组装请求报文：表单中的报文头字段放入 head，其余非空字段放入 body
     */
    public String format(Map<String, String> form, String function) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // The tree is document > request id="request" > head, body: the inner append roots the
        // document element, and the outer one adds request under it.
        Element request = append(doc, append(doc, doc, "document"), "request");
        request.setAttribute("id", "request");
        Element head = append(doc, request, "head");
        head(form, function).forEach((name, value) -> append(doc, head, name).setTextContent(value));
        Element body = append(doc, request, "body");
        form.forEach((name, value) -> {
            // Null values are dropped rather than written as empty elements. Body order follows
            // the form map's iteration order, so a TreeMap gives alphabetical fields.
            if (value != null && !HEAD.contains(name)) {
                append(doc, body, name).setTextContent(value);
            }
        });
        return write(doc);
    }

    /**
     * 报文头：表单未给出的 ReqTime、ReqMsgId 即时生成
     */
    public Map<String, String> head(Map<String, String> form, String function) {
        Map<String, String> head = new LinkedHashMap<>();
        head.put("Version", HttpsMain.version);
        head.put("Appid", HttpsMain.appId);
        head.put("Function", function);
        // Both defaults are computed even when the form supplies the value. The timestamp is
        // Timestamp.toString of the local clock, in yyyy-mm-dd hh:mm:ss.f form.
        head.put("ReqTime", form.getOrDefault("ReqTime", new Timestamp(System.currentTimeMillis()).toString()));
        head.put("ReqTimeZone", "UTC+8");
        head.put("ReqMsgId", form.getOrDefault("ReqMsgId", UUID.randomUUID().toString()));
        head.put("InputCharset", "UTF-8");
        head.put("SignType", "RSA");
        return head;
    }

    /**
     * 解析报文 body 的字段，嵌套元素（如 RespInfo）解析为嵌套 Map
     */
    public Map<String, Object> parse(String xml, String function) throws Exception {
        // The xml must contain a body element, or item(0) is null and fields fails. Only the first
        // body is read.
        return fields((Element) read(xml).getElementsByTagName("body").item(0));
    }

    private static Map<String, Object> fields(Element parent) {
        Map<String, Object> fields = new HashMap<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element element = (Element) node;
                // getElementsByTagName("*") counts all descendant elements. An element with any
                // child element, such as RespInfo, becomes a nested map and loses its loose text,
                // while a leaf gives its text. Repeated tag names keep only the last one, and the
                // HashMap keeps no order.
                boolean nested = element.getElementsByTagName("*").getLength() > 0;
                fields.put(element.getTagName(), nested ? fields(element) : element.getTextContent());
            }
        }
        return fields;
    }

    private static Element append(Document doc, Node parent, String name) {
        return (Element) parent.appendChild(doc.createElement(name));
    }

    static Document read(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Any DOCTYPE declaration makes parse throw, so a parsed message cannot bring in a DTD or
        // entity definitions.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    static String write(Document doc) throws Exception {
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }
}
