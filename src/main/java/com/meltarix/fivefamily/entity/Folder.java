/*
 * Groups the images of one folder under a name and a cover image.
 */
package com.meltarix.fivefamily.entity;

import java.util.List;

/**
 * One folder of pictures for the image selector; cover is its first picture.
 */
public class Folder {

    public String name;
    public Image cover;
    public List<Image> images;
}
