/*
 * Signs outgoing XML with the ISV private key and verifies incoming XML with the bank public key.
 * Both keys are Base64 strings in public static fields, decoded into key objects on every call.
 * sign and verify work on the first element below the root, marking its id attribute as an XML ID
 * so the reference can find it. signForm and verifyForm instead sign a sorted key=value string,
 * which UploadPhoto uses for forms.
 */
package com.zentaro.bkmerchant.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 报文签名（ISV私钥）与验签（网商银行公钥）：XML-DSig，RSA-SHA256，引用 request / response 元素
 */
public class XmlSignUtil {
    public static String RSA_privateKey;       // ISV私钥，Base64 PKCS#8
    public static String bank_RSA_publicKey;   // 网商银行公钥，Base64 X.509

    /**
     * APPEND_MODE decides where sign places the Signature element: inside the signed element with
     * AS_CHILDREN, otherwise beside it under its parent.
     */
    private static final int APPEND_MODE = XmlSignatureAppendMode.AS_BROTHER;
    private static final XMLSignatureFactory FACTORY = XMLSignatureFactory.getInstance("DOM");

    public static String sign(String xml) throws Exception {
        Document doc = XmlUtil.read(xml);
        Element signed = signedElement(doc);
        // The reference is # followed by the id attribute value, so the signed element must carry
        // an id. The enveloped transform removes the Signature from the digest when it sits inside
        // the signed element.
        Reference reference = FACTORY.newReference("#" + signed.getAttribute("id"),
                FACTORY.newDigestMethod(DigestMethod.SHA256, null),
                Collections.singletonList(FACTORY.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)),
                null, null);
        // Inclusive canonicalization and RSA-SHA256 over one reference; verify checks whatever
        // algorithms the received signature names.
        SignedInfo signedInfo = FACTORY.newSignedInfo(
                FACTORY.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                FACTORY.newSignatureMethod(SignatureMethod.RSA_SHA256, null), Collections.singletonList(reference));
        DOMSignContext context = new DOMSignContext(privateKey(),
                APPEND_MODE == XmlSignatureAppendMode.AS_CHILDREN ? signed : signed.getParentNode());
        FACTORY.newXMLSignature(signedInfo, null).sign(context);
        // Returns the whole document, which now contains the Signature element.
        return XmlUtil.write(doc);
    }

    public static boolean verify(String xml) throws Exception {
        Document doc = XmlUtil.read(xml);
        // Called only for its side effect of marking id as an ID attribute, without which the #id
        // reference cannot be resolved during validation.
        signedElement(doc);
        NodeList signatures = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
        // A document without a Signature element counts as not verified instead of raising an
        // exception.
        if (signatures.getLength() == 0) {
            return false;
        }
        // Only the first Signature in document order is checked.
        DOMValidateContext context = new DOMValidateContext(publicKey(), signatures.item(0));
        // validate checks both the signature value and the digest of every reference, so a change
        // to the signed element after signing fails.
        return FACTORY.unmarshalXMLSignature(context).validate(context);
    }

    /**
     * 表单签名：按字段名排序拼成 k=v&k=v，SHA256withRSA，Base64
     */
    public static String signForm(Map<String, String> form) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey());
        signature.update(content(form));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public static boolean verifyForm(Map<String, String> form, String sign) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(publicKey());
        signature.update(content(form));
        return signature.verify(Base64.getDecoder().decode(sign));
    }

    /**
     * TreeMap sorts keys in case-sensitive String order, so {b=2, A=1, a=3} becomes A=1&a=3&b=2.
     * Values are joined as they are, and a null becomes the text null.
     */
    private static byte[] content(Map<String, String> form) {
        return new TreeMap<>(form).entrySet().stream().map(field -> field.getKey() + "=" + field.getValue())
                .collect(Collectors.joining("&")).getBytes(StandardCharsets.UTF_8);
    }

    // 被签名的元素：document 下的 request 或 response
    private static Element signedElement(Document doc) {
        // getElementsByTagName("*") lists descendants in document order, so item(0) is the root's
        // first child element. A root with no child element gives null, and setIdAttribute then
        // throws NullPointerException.
        Element signed = (Element) doc.getDocumentElement().getElementsByTagName("*").item(0);
        signed.setIdAttribute("id", true);
        return signed;
    }

    /**
     * The key is decoded on each call, so malformed Base64 or key bytes throw from sign or
     * signForm.
     */
    private static PrivateKey privateKey() throws Exception {
        return KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_privateKey)));
    }

    /**
     * Likewise decoded on every verify call; a null key string fails there.
     */
    private static PublicKey publicKey() throws Exception {
        return KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(bank_RSA_publicKey)));
    }
}
