/*
 * Bean with a String code and an int hasReferrer behind plain getters and setters; unlike most
 * beans here, it is not Serializable.
 */
package com.meltarix.fivefamily.entity;

public class MessageDataEntity {

    private String code;
    private int hasReferrer;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getHasReferrer() {
        return hasReferrer;
    }

    public void setHasReferrer(int hasReferrer) {
        this.hasReferrer = hasReferrer;
    }
}
