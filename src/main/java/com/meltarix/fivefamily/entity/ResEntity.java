/*
 * Serializable container of an apiVersionEntity and a clientVersion, reached only through getters
 * and setters that store and return the values without checks; both are null until set.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class ResEntity implements Serializable {

    private apiVersionEntity apiVersion;
    private clientVersion clientVersion;

    public void setApiVersion(apiVersionEntity apiVersion) {
        this.apiVersion = apiVersion;
    }

    public apiVersionEntity getApiVersion() {
        return apiVersion;
    }

    public void setClientVersion(clientVersion clientVersion) {
        this.clientVersion = clientVersion;
    }

    public clientVersion getClientVersion() {
        return clientVersion;
    }

}
