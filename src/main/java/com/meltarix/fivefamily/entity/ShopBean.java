/*
 * Holder of an int result and a message string, with no logic.
 */
package com.meltarix.fivefamily.entity;

public class ShopBean {

    public int result;
    public String message;
}
