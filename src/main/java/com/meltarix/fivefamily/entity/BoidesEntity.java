/*
 * Holds the type of one body of a history message.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

/**
 * One body of a history message; type is "txt", "img", "audio" or "loc".
 */
public class BoidesEntity implements Serializable {

    private String type;

    public String getType() {
        return type;
    }
}
