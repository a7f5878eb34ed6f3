/*
 * Two integer mode codes, 1 and 2, for appending an XML signature.
 */
package com.zentaro.bkmerchant.util;

public class XmlSignatureAppendMode
{
    public static final int AS_CHILDREN = 1;
    public static final int AS_BROTHER = 2;
}
