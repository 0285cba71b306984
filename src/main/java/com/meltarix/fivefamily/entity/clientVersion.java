/*
 * Bean of five private String fields for a client release: download URL, client, version, version
 * id and version name, each behind a getter and setter.
 */
package com.meltarix.fivefamily.entity;

public class clientVersion {

    /**
     * All five values, version_id included, are strings; each getter returns null until its setter
     * has run, and the setters accept any value without checks.
     */
    private String download_url;

    private String client;

    private String version;

    private String version_id;

    private String version_name;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClient() {
        return client;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_name() {
        return version_name;
    }

}
