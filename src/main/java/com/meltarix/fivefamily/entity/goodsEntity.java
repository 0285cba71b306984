/*
 * Carries one shop good's name, link and picture, passed in by a web page for sharing; values are
 * read only through the getters.
 */
package com.meltarix.fivefamily.entity;

/**
 * One shop good handed over by a web page to share: its name, link and picture.
 */
public class goodsEntity {

    private String name;
    private String url;
    private String img;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
