/*
 * Serializable holder of a single String data field, with no logic.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class MessageCodeBean implements Serializable {

    public String data;

}
