/*
 * Read-only holder for the four share fields; it has only getters.
 */
package com.meltarix.fivefamily.entity;

/**
 * What the shop page hands over to share: title, text, link and picture.
 */
public class ShareEntity {

    private String title;
    private String content;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
