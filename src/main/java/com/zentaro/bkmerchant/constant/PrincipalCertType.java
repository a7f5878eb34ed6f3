/*
 * Lists accepted certificate type codes; contains throws NullPointerException on null.
 */
package com.zentaro.bkmerchant.constant;

/**
 * 证件类型
 */
public class PrincipalCertType {
	public static final String IDENTITY_CARD = "01";// 居民身份证

	public static boolean contains(String val) {
		return val.equals(IDENTITY_CARD);
	}
}
