/*
 * Holds ten product id strings, 11001 to 11010, each in a public static field named after its
 * value. The fields are not final, so any code can reassign them.
 */
package com.quatelin.dating.credit.payment;

public class ProductIds {
    public static String sku11001 = "11001";
    public static String sku11002 = "11002";
    public static String sku11003 = "11003";
    public static String sku11004 = "11004";
    public static String sku11005 = "11005";
    public static String sku11006 = "11006";
    public static String sku11007 = "11007";
    public static String sku11008 = "11008";
    public static String sku11009 = "11009";
    public static String sku11010 = "11010";
}
